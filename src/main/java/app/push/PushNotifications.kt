/*
 * Registers the high-importance "pc_alerts" channel on API 26+, returning early if it already
 * exists. It also holds a counter shared across threads.
 */
package app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import cloud.quanerel.remote.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * PC-alert notification channel.
 */
object PushNotifications {

    @JvmStatic
    fun createAlertChannel(ctx: Context) {
        if (Build.VERSION.SDK_INT < 26) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (nm.getNotificationChannel("pc_alerts") != null) return
        nm.createNotificationChannel(
            NotificationChannel(
                "pc_alerts",
                ctx.getString(R.string.push_channel_name),
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = ctx.getString(R.string.push_channel_desc) }
        )
    }

    /**
     * Seeded with the current millis modulo 100000, so it starts between 0 and 99999. As an
     * AtomicInteger it can be incremented from several threads without losing updates.
     */
    val idCounter = AtomicInteger((System.currentTimeMillis() % 100000).toInt())
}
