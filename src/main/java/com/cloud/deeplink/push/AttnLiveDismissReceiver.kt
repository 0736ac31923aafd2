package com.cloud.deeplink.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.approval.AttentionPrefs

/**
 * Fires when the user swipe-dismisses the merged live notification. Marks it dismissed
 * and stores each listed device's current count as its dismissed watermark.
 */
class AttnLiveDismissReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        // Nothing is recorded while the feature is disabled.
        if (!AttentionPrefs.isEnabled(app)) return
        val ed = app.getSharedPreferences("dl_attn_live", Context.MODE_PRIVATE).edit().putBoolean("dismissed", true)
        // Each device's pending count at dismissal is stored under "dism:<device>". It is written
        // in the same apply as the dismissed flag.
        AttentionPrefs.loadLiveSnapshots(app).forEach { ed.putInt("dism:${it.device}", it.counts.needs) }
        ed.apply()
    }
}
