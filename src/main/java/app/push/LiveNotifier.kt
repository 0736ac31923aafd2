/*
 * Maintains one tagged, swipeable, low-priority status notification summarizing attention counts
 * per device. showLiveNotification reads snapshots from AttentionPrefs and either cancels the
 * notification, leaves it alone while dismissed with nothing newer, or posts an inbox-style
 * notification. That notification has up to three device lines, a count of the rest, a redacted
 * public version, a tap intent for the first listed device and a delete intent to
 * AttnLiveDismissReceiver. It is synchronized, so concurrent calls cannot interleave the dismissal
 * check with notify.
 */
package app.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.approval.AttentionPrefs
import cloud.quanerel.remote.R
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object LiveNotifier {

    /**
     * notify and both cancel calls must use this same tag and id pair to replace or remove the one
     * notification. The id also serves as the content PendingIntent's request code.
     */
    private const val NOTIF_ID = 7302
    private const val NOTIF_TAG = "attn-live"
    private const val DISMISS_REQ_CODE = 7303
    private const val NOTIF_CHANNEL = "agent_status"
    private const val MAX_LINES = 3

    fun formatCounts(ctx: Context, c: AttentionPrefs.Counts): String =
        ctx.getString(R.string.attn_live_counts, c.working, c.needs, c.done)

    /** Shows / updates / cancels the live notification per current attention state. */
    @Synchronized
    fun showLiveNotification(ctx: Context) {
        val nm = NotificationManagerCompat.from(ctx)
        if (!AttentionPrefs.isEnabled(ctx)) {
            nm.cancel(NOTIF_TAG, NOTIF_ID)
            return
        }
        val now = System.currentTimeMillis()
        val active = AttentionPrefs.filterRecentSorted(
            AttentionPrefs.loadLiveSnapshots(ctx),
            now,
        )
        if (active.isEmpty()) {
            nm.cancel(NOTIF_TAG, NOTIF_ID)
            return
        }

        val livePrefs = ctx.getSharedPreferences("dl_attn_live", Context.MODE_PRIVATE)
        // While the dismissed flag is set, nothing is posted until hasNewerThanSeen finds a
        // snapshot newer than the recorded dismissals. Then the dismissals are cleared and the
        // notification reappears.
        if (livePrefs.getBoolean("dismissed", false)) {
            if (!AttentionPrefs.hasNewerThanSeen(active, AttentionPrefs.getDismissed(ctx))) {
                return  // still dismissed, nothing new since
            }
            AttentionPrefs.clearDismissals(ctx)
        }

        // On API 26+ the channel must exist before notify, or the notification is not shown.
        ensureChannel(ctx)

        val shown = active.take(MAX_LINES)
        val style = NotificationCompat.InboxStyle()
        shown.forEach { s ->
            val suffix = s.device.takeLast(4)
            val line = "PC \u00b7\u00b7" + suffix + ": " + formatCounts(ctx, s.counts)
            style.addLine(line)
        }
        // With five active snapshots, three lines are shown and the summary reports the remaining
        // two.
        if (active.size > shown.size) {
            style.setSummaryText(ctx.getString(R.string.attn_live_more, active.size - shown.size))
        }

        val publicVersion = NotificationCompat.Builder(ctx, NOTIF_CHANNEL).apply {
            setSmallIcon(R.drawable.ic_stat_alert)
            setContentTitle(ctx.getString(R.string.attn_live_public))
        }.build()

        // The timestamp is the newest across all active snapshots, not only the shown ones.
        val whenMs = active.maxOf { it.ts }
        // shown cannot be empty here, because an empty active list returned earlier.
        val tapDevice = shown.first().device

        val builder = NotificationCompat.Builder(ctx, NOTIF_CHANNEL).apply {
            setSmallIcon(R.drawable.ic_stat_alert)
            setContentTitle(ctx.getString(R.string.attn_live_title))
            setContentText(formatCounts(ctx, AttentionPrefs.sumCounts(active)))
            setStyle(style)
            setWhen(whenMs)
            setShowWhen(true)
            setPriority(NotificationCompat.PRIORITY_LOW)
            setCategory(NotificationCompat.CATEGORY_STATUS)
            setOngoing(false) // swipeable
            setOnlyAlertOnce(true)
            setDefaults(0)
            // On a secure lock screen only publicVersion shows, which carries just a generic
            // title.
            setVisibility(Notification.VISIBILITY_PRIVATE)
            setPublicVersion(publicVersion)
            setLocalOnly(true)
        }

        val tap = Intent(ctx, com.cloud.deeplink.push.PushTapActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("device_id", tapDevice)
            putExtra("kind", "term_inbox")
        }
        // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing PendingIntent, so a tap opens the device that is currently listed first.
        val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0)
        builder.setContentIntent(PendingIntent.getActivity(ctx, NOTIF_ID, tap, piFlags))

        val dismiss = PendingIntent.getBroadcast(
            ctx,
            DISMISS_REQ_CODE,
            Intent(ctx, com.cloud.deeplink.push.AttnLiveDismissReceiver::class.java),
            if (android.os.Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            else PendingIntent.FLAG_UPDATE_CURRENT,
        )
        // Swiping the notification away sends this broadcast.
        builder.setDeleteIntent(dismiss)

        // A SecurityException from notify is swallowed, and the notification is then not shown.
        try {
            nm.notify(NOTIF_TAG, NOTIF_ID, builder.build())
        } catch (_: SecurityException) {
        }
    }

    fun ensureChannel(ctx: Context) {
        if (android.os.Build.VERSION.SDK_INT < 26) return
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left as it is.
        if (nm.getNotificationChannel(NOTIF_CHANNEL) != null) return
        nm.createNotificationChannel(
            NotificationChannel(
                NOTIF_CHANNEL,
                ctx.getString(R.string.attn_live_channel),
                NotificationManager.IMPORTANCE_LOW,
            ).also {
                it.description = ctx.getString(R.string.attn_live_channel_desc)
                it.setShowBadge(false)
            },
        )
    }
}
