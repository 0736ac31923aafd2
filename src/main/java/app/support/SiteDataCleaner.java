/*
 * Removes stored web data for the support site. It first deletes the origin's WebStorage data,
 * then expires each cookie readable on the listed site URLs, and then flushes the cookie store.
 * Each step sits in its own try block whose failure is caught and dropped, so a storage error does
 * not stop cookie removal, and the method never throws.
 */
package app.support;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.util.List;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SiteDataCleaner {
    public static final SiteDataCleaner INSTANCE = new SiteDataCleaner();
    public static final List<String> siteUrls = CollectionsKt.listOf(new String[]{"https://harborapp.example/", "https://harborapp.example/gameapi/", "https://harborapp.example/gameapi/api/chat/"});

    public static void clearSiteData() {
        try {
            WebStorage.getInstance().deleteOrigin("https://harborapp.example");
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String siteUrl : siteUrls) {
                String cookie = cookieManager.getCookie(siteUrl);
                if (cookie != null) {
                    for (String part : (List<String>) StringsKt.split(cookie, new char[]{}, false, 0)) {
                        // Each cookie pair is reduced to its name, the trimmed text before '='; a
                        // part without '=' is used whole, and blank names are skipped.
                        String name = StringsKt.trim(StringsKt.substringBefore(part, '=', part)).toString();
                        if (name.length() != 0) {
                            // expire the cookie on every path it may have been set for
                            for (String path : (List<String>) CollectionsKt.listOf(new String[]{"/", "/gameapi", "/gameapi/api/chat"})) {
                                // A host-only and a Domain variant are both written, because a
                                // cookie set with a Domain attribute is not replaced by one
                                // without it. That is 3 paths × 2 = 6 expiring writes per name per
                                // URL.
                                cookieManager.setCookie(siteUrl, name + "=; Max-Age=0; Path=" + path);
                                cookieManager.setCookie(siteUrl, name + "=; Max-Age=0; Path=" + path + "; Domain=harborapp.example");
                            }
                        }
                    }
                }
            }
            cookieManager.flush();
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
