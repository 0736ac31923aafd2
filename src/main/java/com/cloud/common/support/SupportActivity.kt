package com.cloud.common.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import app.support.SiteDataCleaner
import app.support.SupportWebViewClient

/**
 * The support chat: a WebView on the support page, kept there by SupportWebViewClient. Bridge
 * 5020 opens it (startSupport) and 5021 closes every one (finishAll).
 */
class SupportActivity : Activity() {
    /** Set while the page's storage must be cleared before the page is shown to a new owner. */
    @JvmField
    var pendingUrl: String? = null

    @JvmField
    var owner: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        open.add(this)
        owner = intent.getStringExtra("owner") ?: ""
        val url = SUPPORT_PAGE + "#code=" + Uri.encode(intent.getStringExtra("code") ?: "") +
            "&lang=" + Uri.encode(intent.getStringExtra("lang") ?: "") +
            "&v=" + Uri.encode(intent.getStringExtra("version") ?: "")
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = SupportWebViewClient(this)
        setContentView(webView)
        // Another owner than the one kept: the site's cookies and storage are dropped, and the
        // first load only wipes the page's storage (ClearStorageCallback), which then keeps the
        // new owner and loads the page again.
        if (owner != getSharedPreferences("dl_support", MODE_PRIVATE).getString("owner", "")) {
            SiteDataCleaner.clearSiteData()
            pendingUrl = url
        }
        webView.loadUrl(url)
    }

    override fun onResume() {
        super.onResume()
        resumedCount++
    }

    override fun onPause() {
        super.onPause()
        resumedCount--
    }

    override fun onDestroy() {
        open.remove(this)
        super.onDestroy()
    }

    companion object Controller {
        const val SUPPORT_PAGE = "https://harborapp.example/support/app.html"

        /** How many support screens are in front; the push service shows no support alert then. */
        @JvmField
        var resumedCount = 0

        private val open = ArrayList<SupportActivity>()

        @JvmStatic
        fun startSupport(context: Context, code: String, version: String?, lang: String, owner: String) {
            val intent = Intent(context, SupportActivity::class.java)
                .putExtra("code", code).putExtra("version", version)
                .putExtra("lang", lang).putExtra("owner", owner)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun finishAll(context: Context) {
            ArrayList(open).forEach { it.finish() }
        }
    }
}
