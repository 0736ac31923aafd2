/*
 * Routes navigation and reports page events for the fragment's WebView. Page starts and history
 * updates copy the URL into the fragment's bridge, so bridge calls are checked against the page
 * now shown. When a page finishes, status-bar values go to the page through
 * WebBridge.WebViewPoster. Main-frame navigations always go through openUri, which loads app pages
 * in the WebView and hands other URIs to an external app. Errors are only logged.
 */
package app.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import app.page.AppPages;

import com.cloud.common.bean.h5.H5Request;
import com.cloud.common.bean.h5.StatusBarBean;

import kotlin.ResultKt;

public final class BridgeWebViewClient extends WebViewClient {

    public final WebPageFragment fragment;

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ((WebBridge) this.fragment.bridge.getValue()).currentUrl = url;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        FragmentActivity act = this.fragment.getPresenter().getActivity();
        // Request 3003 carries status-bar values taken from the presenter's activity; it is
        // dropped when WebBridge.webViewRef is unset or cleared.
        WebBridge.WebViewPoster.post(
                new H5Request<StatusBarBean>(
                        3003,
                        StatusBarBean.Companion.get(act)
                )
        );
        Log.d("dlcwebconsole", "Page loaded: " + url);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        StringBuilder msg = new StringBuilder("Error code: ");
        msg.append(error != null ? error.getErrorCode() : null);
        msg.append(", description: ");
        msg.append(error != null ? error.getDescription() : null);
        Log.e("dlcweb", msg.toString());
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if (Build.VERSION.SDK_INT >= 23) {
            StringBuilder msg = new StringBuilder("HTTP error code: ");

            Integer statusCode = errorResponse != null ? errorResponse.getStatusCode() : null;
            msg.append(statusCode);
            Log.e("dlcwebconsole", msg.toString());
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null && !request.isForMainFrame()) {
            // sub-frames may only load app pages
            Uri requestUrl = request.getUrl();
            String target = requestUrl != null ? requestUrl.toString() : null;
            // Returning false lets the WebView load an app page inside the frame itself; true
            // cancels any other frame URL.
            return !AppPages.isAppPage(target);
        } else {
            // Main-frame and null requests always return true, which cancels the WebView's own
            // load; openUri then either loads the URI itself or hands it to another app.
            openUri(view, request != null ? request.getUrl() : null);
            return true;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This older callback has no frame information, so every URL it receives goes through
        // openUri.
        openUri(view, url != null ? Uri.parse(url) : null);
        return true;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // Keeps currentUrl in step for history updates as well as for page starts.
        super.doUpdateVisitedHistory(view, url, isReload);
        ((WebBridge) this.fragment.bridge.getValue()).currentUrl = url;
    }

    // app pages stay in the WebView, anything else is handed to an external app
    public final void openUri(WebView view, Uri uri) {
        if (uri == null) {
            return;
        }
        String target = uri.toString();

        if (AppPages.isAppPage(target)) {
            if (view != null) {
                view.loadUrl(uri.toString());
            }

        } else {
            try {
                FragmentActivity activity = this.fragment.getPresenter().getActivity();
                activity.startActivity(
                        new Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable e) {
                // If the activity cannot start, for example because no app handles the URI, the
                // exception is wrapped and discarded, so nothing is opened and nothing is logged.
                ResultKt.createFailure(e);
            }

        }
    }

    /**
     * The fragment gives access to both the bridge whose currentUrl is updated and the presenter
     * whose activity opens external URIs.
     */
    public BridgeWebViewClient(WebPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

}
