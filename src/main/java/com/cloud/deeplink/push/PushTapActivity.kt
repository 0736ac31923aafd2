package com.cloud.deeplink.push

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.approval.AttentionSession
import com.cloud.common.bean.h5.H5Request
import com.cloud.deeplink.MainActivity
import app.task.WebBridge

/**
 * Receives a tap on a push notification. Stores the notification's payload, then either
 * notifies the attached WebView or starts [MainActivity].
 */
class PushTapActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null payload means the intent carried nothing to store.
        val payload = AttentionSession.buildPayload(intent)
        val hasPayload = payload != null
        if (payload != null) AttentionSession.setPendingPayload(payload)
        val webView = WebBridge.webViewRef?.get()
        // When the WebView is attached, 5005 is posted only if a payload was stored. Otherwise
        // MainActivity is launched in a new task.
        if (webView?.isAttachedToWindow == true) {
            if (hasPayload) {
                WebBridge.WebViewPoster.post(H5Request<Any>(5005, null))
            }
        } else {
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Always finishes, since this activity has no UI of its own.
        finish()
    }
}
