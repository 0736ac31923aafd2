/*
 * Reads, in pixels, the system status bar height for an activity. It also reads the navigation bar
 * height when a navigation bar is detected, and logs both. Detection depends on API level. From 30
 * up it asks the root window insets whether navigation bars are visible. From 23 to 29 it needs
 * insets to exist and a positive navigation_bar_height dimension. Below 23 it uses the framework's
 * config_showNavigationBar flag, or true when that flag is absent.
 */
package com.cloud.common.bean.h5

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.WindowInsets

data class StatusBarBean(
    var statusBarHeight: Int? = null,
    var navigationBarHeight: Int? = null
) {
    companion object {
        fun get(activity: Activity): StatusBarBean {
            val statusBarBean = StatusBarBean()
            statusBarBean.statusBarHeight = activity.resources.let { res ->
                res.getIdentifier("status_bar_height", "dimen", "android").let { id ->
                    res.getDimensionPixelSize(id)
                }
            }

            val hasNavBar: Boolean
            if (Build.VERSION.SDK_INT >= 30) {
                // rootWindowInsets is null before the decor view is attached, and that case counts
                // as no navigation bar.
                hasNavBar =
                    activity.window.decorView
                        .rootWindowInsets
                        ?.isVisible(WindowInsets.Type.navigationBars())
                        ?: false
            } else {
                //兼容30以下api接口
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val windowInsets: WindowInsets? =
                        activity.window.decorView.rootWindowInsets
                    // This branch rests on the resource value, not on current visibility: with
                    // insets present and navigation_bar_height of, say, 126 px, hasNavBar becomes
                    // true.
                    hasNavBar = if (windowInsets == null) false else {
                        val id: Int = activity.resources.getIdentifier(
                            "navigation_bar_height",
                            "dimen",
                            "android"
                        )
                        if (id > 0) {
                            val barHeight: Int =
                                activity.resources.getDimensionPixelSize(id)
                            barHeight > 0
                        } else false
                    }
                } else {
                    val id: Int = activity.resources.getIdentifier(
                        "config_showNavigationBar",
                        "bool",
                        "android"
                    )
                    hasNavBar = if (id != 0) activity.resources.getBoolean(id) else true
                }
            }
            // The height is read again from navigation_bar_height rather than from the insets. It
            // is 0 when hasNavBar is false or when the dimension itself is 0.
            statusBarBean.navigationBarHeight = if (hasNavBar) activity.resources.let { res ->
                res.getIdentifier("navigation_bar_height", "dimen", "android").let { id ->
                    res.getDimensionPixelSize(id)
                }
            } else 0
            Log.d(
                "StatusBarBean",
                "statusBarHeight=${statusBarBean.statusBarHeight} navigationBarHeight=${statusBarBean.navigationBarHeight}"
            )
            return statusBarBean
        }
    }
}
