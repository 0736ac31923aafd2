/*
 * Presenter for the web page screen. onStart takes the URL from the hosting WebActivity's info
 * field, and WebPageFragment reads it from here. onResume creates the fragment's bridge and
 * publishes its WebView into WebBridge.webViewRef.
 */
package app.task;

import android.webkit.WebView;

import app.ui.base.BasePresenter;
import app.ui.base.BaseView;

import com.cloud.common.activity.WebActivity;

import java.lang.ref.SoftReference;

import kotlin.jvm.internal.Intrinsics;

public final class WebPageDelegate extends BasePresenter {

    public String url;

    @Override
    public final BaseView createView() {
        return new WebPageFragment();
    }

    @Override
    public final void onResume() {
        BaseView currentView = this.getView();
        WebPageFragment h5Fragment;
        if (currentView instanceof WebPageFragment) {
            h5Fragment = (WebPageFragment) currentView;
        } else {
            h5Fragment = null;
        }

        if (h5Fragment != null) {
            // creates the bridge if it does not exist yet
            h5Fragment.bridge.getValue();
            WebView webView = h5Fragment.getBinding().webview;
            Intrinsics.checkNotNullExpressionValue(webView, "d.webview");
            // Refreshed on every resume, replacing any reference to an earlier WebView.
            WebBridge.webViewRef = new SoftReference<>(webView);
        }
    }

    @Override
    public final void onStart() {
        // The cast throws if the presenter's activity is not a WebActivity.
        this.url = ((WebActivity) this.getActivity()).info;
    }

    /**
     * When false, WebPageFragment makes the navigation bar transparent and hides its title bar.
     */
    public static boolean immersionEnabled = true;
}
