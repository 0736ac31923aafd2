/*
 * Handles bridge action 3001 by opening a PageBean's URL with an external ACTION_VIEW intent,
 * after checking it. The URL must parse as a java.net.URI and be hierarchical, with a scheme and a
 * non-empty host. Its scheme must be in SchemeWhitelist, or be deeplink with the host open in any
 * case. Refused URLs are logged. An allowed URL is started from the Context of the WebView in
 * WebBridge.webViewRef, and nothing happens when that reference is unset or cleared.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.cloud.common.bean.h5.PageBean;

import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PageOpener extends Lambda implements Function1 {

    public static final PageOpener INSTANCE = new PageOpener();

    @Override
    public final Object invoke(Object value) {
        PageBean info = (PageBean) value;
        Intrinsics.checkNotNullParameter(info, "it");
        String uriStr = info.getUrl();

        // true when the URL is null, empty or only whitespace. For example, " " counts as blank,
        // since both Java whitespace and Unicode space characters count.
        boolean blank = uriStr == null || kotlin.text.StringsKt.isBlank(uriStr);

        boolean allowed;
        if (!blank) {
            boolean schemeAllowed;
            schemeCheck: {
                URI uri;
                try {
                    uri = new URI(uriStr);
                } catch (Exception e) {
                    schemeAllowed = false;
                    break schemeCheck;
                }
                String scheme = uri.getScheme();
                if (scheme != null) {
                    // Locale.ROOT makes "HTTPS" match "https" on every device locale.
                    String lowerScheme = scheme.toLowerCase(Locale.ROOT);
                    if (!uri.isOpaque()) {
                        String host = uri.getHost();
                        if (host != null && host.length() != 0) {
                            // web schemes are always allowed, the app's own scheme only for the "open" host
                            boolean matched;
                            if (SchemeWhitelist.ALLOWED_SCHEMES.contains(lowerScheme)) {
                                matched = true;
                            } else if (Intrinsics.areEqual(lowerScheme, "deeplink")) {
                                matched = kotlin.text.StringsKt.equals(host, "open", true);
                            } else {
                                matched = false;
                            }

                            schemeAllowed = matched;
                            break schemeCheck;
                        }
                    }
                }

                // Reached when the scheme or host is missing or the URI is opaque.
                schemeAllowed = false;
            }

            allowed = schemeAllowed;
        } else {
            allowed = false;
        }

        openPage: {

                if (!allowed) {
                    Log.w("dlcweb", "startPage refused: scheme not allowed");
                    break openPage;
                }



            Context context = null;
            // The WebView is the one published by WebPageDelegate.onResume; if it is gone, the
            // allowed URL is dropped without logging.
            SoftReference softReference = WebBridge.webViewRef;
            WebView webView;
            if (softReference != null) {
                webView = (WebView) softReference.get();
            } else {
                webView = null;
            }
            if (webView != null) {
                context = webView.getContext();
            }

            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(info.getUrl()).normalizeScheme()).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context != null) {
                context.startActivity(intent);
            }
        }
        return Unit.INSTANCE;
    }

    public PageOpener() {
        super(1);
    }

}
