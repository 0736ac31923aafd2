/*
 * Holds the process's Application in a lateinit field and offers static helpers for drawables,
 * dimensions, screen size and dp-to-pixel conversion. AppContext.init or DisplayHelper.init must
 * run before getDrawable, getDimension or DisplayHelper.dpToPx, because those read the field and
 * throw if it is unset. The screen-size helpers and AppContext.dpToPx take their own Context
 * instead.
 */
package app.appctx

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.WindowManager

object AppContext {
    lateinit var context: Application

    @JvmStatic
    fun init(application: Application) {
        context = application
    }

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = context.getDrawable(id)

    @JvmStatic
    fun getDimension(id: Int): Float = context.resources.getDimension(id)

    @JvmStatic
    fun getScreenWidth(context: Context) = DisplayHelper.getScreenWidth(context)
    @JvmStatic
    fun getScreenHeight(context: Context) = DisplayHelper.getScreenHeight(context)

    @JvmStatic
    fun dpToPx(dp: Float, context: Context?): Int {
        // With a null context the density is 0, so any dp yields 0. Adding 0.5 before truncating
        // rounds positive values to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        val density = if (context != null) context.resources.displayMetrics.density else 0f
        return (dp * density + 0.5f).toInt()
    }

    object DisplayHelper {
        @JvmStatic
        fun init(context: Application) {
            AppContext.context = context
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            // The system service is looked up through the application context, so any Context
            // works as the argument.
            val manager =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            manager.defaultDisplay.getMetrics(metrics)
            return metrics.widthPixels
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int {
            val manager =
                context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            manager.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }

        @JvmStatic
        fun dpToPx(dp: Float): Int {
            // Same rounding as AppContext.dpToPx, but it reads the shared field, so it needs an
            // earlier init call.
            val density = AppContext.context.resources.displayMetrics.density
            return (dp * density + 0.5f).toInt()
        }
    }
}
