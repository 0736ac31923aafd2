/*
 * Handles the value returned by the storage-clearing script that
 * SupportWebViewClient.onPageFinished runs, and decides whether the support page may load. It acts
 * only while the activity's pendingUrl still equals the URL it was built with. It then clears that
 * marker so the result is handled once, and either closes the activity or saves the activity's
 * owner in shared preferences and loads the page.
 */
package app.support;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cloud.common.support.SupportActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ClearStorageCallback implements ValueCallback {
    public final SupportActivity activity;
    public final String url;
    public final WebView webView;

    public ClearStorageCallback(SupportActivity supportActivity, String url, WebView webView) {
        this.activity = supportActivity;
        this.url = url;
        this.webView = webView;
    }

    @Override
    public final void onReceiveValue(Object value) {
        String result = (String) value;
        SupportActivity supportActivity = this.activity;
        String pageUrl = this.url;
        WebView view = this.webView;
        // only react to the result of the storage wipe that is still pending
        if (Intrinsics.areEqual(supportActivity.pendingUrl, pageUrl)) {
            supportActivity.pendingUrl = null;
            // Any result other than the one expected ends the session instead of showing the page
            // over storage that may remain.
            if (!Intrinsics.areEqual(result, "")) {
                Log.w("dlcsupport", "could not drop the stored chat, closing");
                supportActivity.finish();
                return;
            }
            Context context = supportActivity.getApplicationContext();
            String owner = supportActivity.owner;
            // The owner is written before loadUrl, and apply() saves it asynchronously without
            // blocking the UI thread.
            context.getSharedPreferences("dl_support", Context.MODE_PRIVATE).edit().putString("owner", owner).apply();
            view.loadUrl(pageUrl);
        }
    }
}
