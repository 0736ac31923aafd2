package app.push

import android.content.Context
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import cloud.quanerel.remote.R
import com.cloud.deeplink.push.AttnActionActivity

/**
 * Shows the relay's verified answer to an Approve (choice 1) or Deny (choice 2) on the UI thread.
 * An accepted answer drops the stored action and its notification; then the activity finishes.
 */
class AttnResultRunnable(
    val result: Pair<Boolean, String>?,
    val choice: Int,
    val app: Context,
    val device: String,
    val attn: String,
    val activity: AttnActionActivity,
) : Runnable {
    override fun run() {
        val msg = if (result?.first == true) {
            app.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).edit().remove("act:$device:$attn").apply()
            NotificationManagerCompat.from(app).cancel(AttentionNotifier.attnTag(device, attn), 7301)
            if (choice == 1) R.string.attn_act_done_approve else R.string.attn_act_done_deny
        } else {
            R.string.attn_act_failed
        }
        Toast.makeText(app, msg, Toast.LENGTH_LONG).show()
        activity.finish()
    }
}
