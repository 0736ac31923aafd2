package app.appctx

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/**
 * Short toasts from any thread: each is shown on the main thread.
 */
object ToastUtils {
    private lateinit var application: Application
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(message: String?) {
        handler.post { Toast.makeText(application, message, Toast.LENGTH_SHORT).show() }
    }
}
