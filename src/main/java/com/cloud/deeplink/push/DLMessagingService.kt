/*
 * Receives Firebase Cloud Messaging messages and routes them on the data field "kind". Attention
 * pushes are delegated to AttentionNotifier. Boot pushes become one tagged alert per device, and
 * support pushes become a single localized notification unless the support screen is resumed. Any
 * other message becomes a generic alert that opens PushTapActivity with all data fields copied
 * into its extras. Posting is wrapped so a SecurityException from missing notification permission
 * drops the notification quietly, and onNewToken stores a rotated token and tells the web layer.
 */
package com.cloud.deeplink.push

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.approval.AttentionSession
import cloud.quanerel.remote.R
import com.cloud.common.bean.h5.H5Request
import com.cloud.common.support.SupportActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.push.AttentionNotifier
import app.push.PushNotifications
import app.push.SupportChannel
import app.task.WebBridge
import app.support.MessageStrings
import java.util.Locale
import java.util.regex.Pattern

/**
 * Handles incoming FCM messages.
 *
 * Routed by data.kind:
 * 1. "term_attn" — handed to [AttentionNotifier].
 * 2. "term_boot" — a plain local alert for one device.
 * 3. "support" — a localized support notification, unless the support screen is showing.
 * 4. Anything else — a PC alert built from the notification payload or the data fields.
 */
class DLMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        if (data["kind"] == "term_attn") {
            // Attention pushes are handled entirely by the notifier, so none of the generic
            // handling below applies.
            AttentionNotifier.handlePush(this, data)
            return
        }
        if (data["kind"] == "term_boot") {
            // Only a valid device id is shown, and alert "0" suppresses the notification.
            val did = data["device_id"]?.takeIf {
                // Requires the same 6 to 12 digit device id format that the action screen
                // enforces.
                Pattern.compile("^[0-9]{6,12}$").matcher(it).matches() && data["alert"] != "0"
            }
            if (did != null) {
                // The channel is created before posting because on Android 8 and later a
                // notification on a missing channel is not shown.
                PushNotifications.createAlertChannel(this)
                val notification = NotificationCompat.Builder(this, "pc_alerts")
                    .setSmallIcon(R.drawable.ic_stat_alert)
                    .setContentTitle(getString(R.string.attn_boot_title))
                    .setContentText(getString(R.string.attn_boot_body))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setLocalOnly(true)
                    .setAutoCancel(true)
                    .setContentIntent(AttentionNotifier.contentIntent(this, did, null))
                    .build()
                try {
                    // Tag plus fixed id 7301 gives one boot alert per device: a repeat boot push
                    // for the same device replaces it, while different devices keep separate
                    // alerts.
                    NotificationManagerCompat.from(this).notify("attn-boot:$did", 7301, notification)
                } catch (_: SecurityException) {
                }
            }
            return
        }
        if (data["kind"] == "support") {
            // A count of zero or less means no support screen is resumed, so the notification is
            // only posted while the user is elsewhere.
            if (SupportActivity.resumedCount <= 0) {
                val lang = Locale.getDefault().language?.take(2)?.lowercase(Locale.ROOT) ?: ""
                // "vn" is mapped to "vi", and a language with no entry falls back to English; for
                // example "fr" shows the "en" strings if the map has no "fr".
                val (supportTitle, supportBody) = MessageStrings.messages[if (lang == "vn") "vi" else lang]
                    ?: MessageStrings.messages.getValue("en")
                SupportChannel.createSupportChannel(this)
                val supportIntent = Intent(this, PushTapActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("kind", "support")
                }
                // The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                // every support push; FLAG_IMMUTABLE exists only from API 23.
                val supportPi = PendingIntent.getActivity(
                    this,
                    7400,
                    supportIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or
                        if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
                )
                // Because the full notification is private, the lock screen shows only this
                // version, which holds just the app title.
                val publicVersion = NotificationCompat.Builder(this, "support")
                    .setSmallIcon(R.drawable.ic_stat_alert)
                    .setContentTitle("DeepLink")
                    .build()
                val supportNotification = NotificationCompat.Builder(this, "support")
                    .setSmallIcon(R.drawable.ic_stat_alert)
                    .setContentTitle(supportTitle)
                    .setContentText(supportBody)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .setPublicVersion(publicVersion)
                    .setGroup("deeplink-support")
                    .setAutoCancel(true)
                    .setContentIntent(supportPi)
                    .build()
                try {
                    val manager = NotificationManagerCompat.from(this)
                    manager.cancel(7400)
                    // The tag and id stay the same each time, so a new support push replaces the
                    // previous one instead of stacking.
                    manager.notify("deeplink-support", 7400, supportNotification)
                } catch (_: SecurityException) {
                }
            }
            return
        }
        // Without a title from either the notification or the data, nothing is shown; a missing
        // body becomes empty.
        val title = message.notification?.title ?: message.data["title"] ?: return
        val body = message.notification?.body ?: message.data["body"] ?: ""

        PushNotifications.createAlertChannel(this)
        val tapIntent = Intent(this, PushTapActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Every data field travels as an extra so PushTapActivity can build its payload from
            // the tap intent.
            data.forEach { (k, v) -> putExtra(k, v) }
        }
        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or
            if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
        // A fresh counter value serves as both request code and notification id, so alerts don't
        // replace each other and FLAG_UPDATE_CURRENT doesn't overwrite an earlier alert's extras.
        val requestCode = PushNotifications.idCounter.incrementAndGet()
        val pi = PendingIntent.getActivity(
            this,
            requestCode,
            tapIntent,
            pendingFlags
        )

        val notification = NotificationCompat.Builder(this, "pc_alerts")
            .setSmallIcon(R.drawable.ic_stat_alert)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()

        try {
            @Suppress("MissingPermission")
            NotificationManagerCompat.from(this).notify(null, requestCode, notification)
        } catch (_: SecurityException) {
        }
    }

    /**
     * Fires when FCM issues or rotates this install's token: stores it and notifies the web layer.
     */
    override fun onNewToken(token: String) {
        // The token is kept in the session first, so the web layer can read it when the 5003
        // request arrives.
        AttentionSession.fcmToken = token
        WebBridge.WebViewPoster.post(H5Request<Any>(5003, null))
    }
}
