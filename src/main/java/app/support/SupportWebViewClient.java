/*
 * Keeps the support WebView on the support page and starts the storage wipe after loads.
 * shouldOverrideUrlLoading lets support URLs load, hands main-frame https links to another app
 * through ACTION_VIEW and blocks everything else. onPageStarted closes the activity if any other
 * page begins loading. onPageFinished, while the activity has a pendingUrl, runs a script that
 * clears localStorage and sessionStorage and passes its result to ClearStorageCallback.
 */
package app.support;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cloud.common.support.SupportActivity;

import java.net.URI;

import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class SupportWebViewClient extends WebViewClient {
    public final SupportActivity activity;

    public SupportWebViewClient(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        boolean forMainFrame;
        boolean handled;
        String url;
        if (webResourceRequest != null) {
            Uri requestUri = webResourceRequest.getUrl();
            if (requestUri != null) {
                url = requestUri.toString();
            } else {
                url = null;
            }
        } else {
            url = null;
        }
        if (webResourceRequest != null) {
            forMainFrame = webResourceRequest.isForMainFrame();
        } else {
            // A missing request is treated as a main-frame navigation.
            forMainFrame = true;
        }
        // 1: support page, 2: external https page opened outside, 3: blocked
        int action = SupportUrls.isSupportUrl(url) ? 1 : (forMainFrame && url != null) ? isSecureHttpUrl(url) ? 2 : 3 : 3;
        if (action != 1) {
            if (action == 2) {
                try {
                    // normalizeScheme lowercases the scheme before the intent is sent. Failures
                    // such as no app to handle the URL are caught and dropped.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url).normalizeScheme()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
            }
            // Returning true for actions 2 and 3 stops the WebView from loading the URL itself.
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    private static boolean isSecureHttpUrl(String url) {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            return false;
        }
        // An opaque URI such as https:foo has no hierarchical part and no host, so it is refused.
        if (!StringsKt.equals("https", uri.getScheme(), true) || uri.isOpaque()) {
            return false;
        }
        String host = uri.getHost();
        return host != null && host.length() != 0;
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Checked again here because shouldOverrideUrlLoading does not run for loadUrl calls, so
        // this catches any non-support page that starts anyway.
        if (SupportUrls.isSupportUrl(url)) {
            super.onPageStarted(webView, url, bitmap);
            return;
        }
        Log.w("dlcsupport", "left the support page, closing");
        if (webView != null) {
            webView.stopLoading();
        }
        this.activity.finish();
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        SupportActivity supportActivity = this.activity;
        String pendingUrl = supportActivity.pendingUrl;
        // With no pending wipe, nothing runs after a load; the script runs only while pendingUrl
        // is set, and the callback clears it.
        if (pendingUrl == null || webView == null) {
            return;
        }
        webView.evaluateJavascript("(function(){try{localStorage.clear();sessionStorage.clear();return (localStorage.length===0&&sessionStorage.length===0&&location.origin==='https://harborapp.example')?'ok':'left'}catch(e){return 'error'}})()", new ClearStorageCallback(supportActivity, pendingUrl, webView));
    }
}
