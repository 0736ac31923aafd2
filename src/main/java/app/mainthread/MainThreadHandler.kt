/*
 * Builds an asynchronous Handler for a Looper, whose messages are not held back by synchronization
 * barriers. MainHandler wraps the main-looper Handler in a HandlerContext.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

/**
 * 主线程兼容 Handler（使用 Android 内置 Handler 实现）。
 * 用于创建异步 Handler。
 */
class MainThreadHandler {

    companion object {
        @Volatile private var choreographer: Choreographer? = null

        /**
         * Any exception while building the handler leaves MainHandler null instead of failing
         * class initialization.
         */
        val MainHandler: HandlerDispatcher? = runCatching {
            HandlerContext(createHandler(Looper.getMainLooper()))
        }.getOrNull()

        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            // From API 28 the public Handler.createAsync factory is called through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val method = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                return method.invoke(null, looper) as Handler
            }
            // Older versions try the hidden constructor that takes an async flag, passed as true.
            // If that constructor is absent, a plain synchronous Handler is returned.
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.java)
            } catch (e: NoSuchMethodException) {
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        }
    }
}
