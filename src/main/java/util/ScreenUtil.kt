package util

import android.app.Activity

/** Size of the screen an activity is shown on, in pixels. */
class ScreenUtil {
    companion object {
        fun getWidth(activity: Activity): Int = activity.resources.displayMetrics.widthPixels

        fun getHeight(activity: Activity): Int = activity.resources.displayMetrics.heightPixels
    }
}
