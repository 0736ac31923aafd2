/*
 * Registers the "support" notification channel on API 26+, with high importance, private
 * lock-screen visibility and a localized name and description.
 */
package app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import cloud.quanerel.remote.R

/**
 * 支持通道推送的 Android 通知渠道。
 * `IMPORTANCE_HIGH` + `VISIBILITY_PRIVATE`。
 */
object SupportChannel {
    fun createSupportChannel(ctx: Context) {
        if (Build.VERSION.SDK_INT < 26) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // There is no existence check, so this runs on every call. For a channel that already
        // exists, Android updates the name and description but keeps the importance the user set.
        nm.createNotificationChannel(
            NotificationChannel(
                "support",
                ctx.getString(R.string.support_channel_name),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply {
                description = ctx.getString(R.string.support_channel_desc)
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }
        )
    }
}
