package app.stream

import android.app.Activity
import android.content.Context

/** Base of the stream models: holds the screen they work for. */
open class BaseStreamModel(@JvmField val activity: Activity) {
    @JvmField
    val context: Context = activity
}
