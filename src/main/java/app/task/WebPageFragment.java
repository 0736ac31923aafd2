/*
 * Builds the web page screen when attached to an activity. It inflates the layout with data
 * binding and shows the title bar's left image with TitleLeftListener. It configures the WebView,
 * registers the lazily created WebBridge under the JavaScript name dlc, and installs
 * BridgeWebViewClient and WebConsoleChromeClient. It then loads the URL held by the
 * WebPageDelegate presenter. getBinding throws until attach has set the binding.
 */
package app.task;

import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import app.ui.base.BaseView;
import app.ui.base.TitleLeftListener;
import app.ui.binding.WebActivityBinding;

import cloud.quanerel.remote.R;

import com.gyf.immersionbar.ImmersionBar;

import kotlin.jvm.internal.Intrinsics;

public final class WebPageFragment extends BaseView {

    public WebActivityBinding binding;

    @Override
    public final void attach(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(activity, R.layout.activity_web);
        Intrinsics.checkNotNullExpressionValue(contentBinding, "setContentView(activity, R.layout.activity_web)");
        this.binding = (WebActivityBinding) contentBinding;
        ImageView titleLeft = this.getBinding().titleBar.titleLeft;
        Intrinsics.checkNotNullExpressionValue(titleLeft, "d.titleBar.titleLeft");

        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(new TitleLeftListener());

        WebSettings webSettings = this.getBinding().webview.getSettings();
        Intrinsics.checkNotNullExpressionValue(webSettings, "d.webview.settings");
        // JavaScript must be on for app pages and the dlc bridge. File URLs may still load, but
        // their scripts cannot read other files or cross-origin URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // With multiple windows off, window.open and target=_blank links load in this same
        // WebView.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // The package can be null, in which case the log shows null.
        PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
        Log.d("dlcwebconsole", "Current WebView version: " + (webViewPackage != null ? webViewPackage.versionName : null));

        // getValue creates the bridge on first use; BridgeWebViewClient and
        // WebPageDelegate.onResume later read this same instance.
        WebBridge webBridge = (WebBridge) this.bridge.getValue();
        this.getBinding().webview.addJavascriptInterface(webBridge, "dlc");

        // The client keeps this fragment so it can reach the bridge's currentUrl and the
        // presenter's activity.
        BridgeWebViewClient webViewClient = new BridgeWebViewClient(this);
        this.getBinding().webview.setWebViewClient(webViewClient);

        WebConsoleChromeClient chromeClient = new WebConsoleChromeClient();
        this.getBinding().webview.setWebChromeClient(chromeClient);

        // The cast assumes the presenter is a WebPageDelegate; a null or empty url is logged and
        // nothing is loaded.
        String url = ((WebPageDelegate) this.getPresenter()).url;

        if (url == null || url.length() == 0) {
            Log.e("WebH5View", "URL is empty or null.");
        } else {
            this.getBinding().webview.loadUrl(url);
        }

        if (!WebPageDelegate.immersionEnabled) {
            ImmersionBar bar = ImmersionBar.with(this.getPresenter().getActivity());

            Intrinsics.checkNotNull(bar);

            bar.transparentNavigationBar();

            // init applies the transparent navigation bar before the title bar is hidden.
            bar.init();
            View titleRoot = this.getBinding().titleBar.getRoot();
            Intrinsics.checkNotNullExpressionValue(titleRoot, "d.titleBar.root");
            titleRoot.setVisibility(View.GONE);
        }
    }

    public final WebActivityBinding getBinding() {
        WebActivityBinding current = this.binding;
        if (current == null) {
            // Throws an UninitializedPropertyAccessException naming d if attach has not set the
            // binding yet.
            Intrinsics.throwUninitializedPropertyAccessException("d");
        }

        return current;
    }

    /**
     * One WebBridge per fragment, created on the first getValue with Kotlin's synchronized lazy
     * default.
     */
    public final kotlin.Lazy bridge = kotlin.LazyKt.lazy(WebBridgeFactory.INSTANCE);

}
