package app.page;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * The app's own web origin. Only its pages may call the bridge "dlc", stay inside the WebView and
 * hear toH5; every other URL, and a null one, is refused.
 */
public final class AppPages {
    public static final Set<String> ORIGINS = SetsKt.setOf("https://harborapp.example");

    public static boolean isAppPage(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        try {
            URI uri = new URI(url);
            if (uri.getScheme() == null || uri.getHost() == null || uri.getRawUserInfo() != null) {
                return false;
            }
            String origin = uri.getScheme().toLowerCase(Locale.ROOT) + "://" + uri.getHost().toLowerCase(Locale.ROOT)
                    + (uri.getPort() == -1 ? "" : ":" + uri.getPort());
            return ORIGINS.contains(origin);
        } catch (Exception e) {
            return false;
        }
    }
}
