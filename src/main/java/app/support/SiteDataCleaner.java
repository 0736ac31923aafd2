package app.support;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.util.List;

import app.split.j_2;

public final class SiteDataCleaner {
    public static final SiteDataCleaner INSTANCE = new SiteDataCleaner();
    public static final List<String> siteUrls = j5.b_2.m(new String[]{"https://harborapp.example/", "https://harborapp.example/gameapi/", "https://harborapp.example/gameapi/api/chat/"});

    public static void clearSiteData() {
        try {
            WebStorage.getInstance().deleteOrigin("https://harborapp.example");
        } catch (Throwable th) {
            c7.d_2.a(th);
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String siteUrl : siteUrls) {
                String cookie = cookieManager.getCookie(siteUrl);
                if (cookie != null) {
                    for (String part : (List<String>) j_2.M(cookie, new char[]{})) {
                        String name = j_2.R(j_2.Q(part, '=')).toString();
                        if (name.length() != 0) {
                            // expire the cookie on every path it may have been set for
                            for (String path : (List<String>) j5.b_2.m(new String[]{"/", "/gameapi", "/gameapi/api/chat"})) {
                                cookieManager.setCookie(siteUrl, name + "=; Max-Age=0; Path=" + path);
                                cookieManager.setCookie(siteUrl, name + "=; Max-Age=0; Path=" + path + "; Domain=harborapp.example");
                            }
                        }
                    }
                }
            }
            cookieManager.flush();
        } catch (Throwable th2) {
            c7.d_2.a(th2);
        }
    }
}
