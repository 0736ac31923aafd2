package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.TitleBarBindingImpl;

/**
 * View references for the web screen (layout activity_web): the included title bar and the web
 * view.
 */
public abstract class WebActivityBinding extends ViewDataBinding {

    public final TitleBarBindingImpl titleBar;

    public final WebView webview;

    public WebActivityBinding(DataBindingComponent bindingComponent, View root, TitleBarBindingImpl titleBar, WebView webview) {
        super(bindingComponent, root, 0);
        this.titleBar = titleBar;
        this.webview = webview;
    }
}
