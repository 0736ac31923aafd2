/*
 * Normalizes the language and owner values of open requests, and decides which URLs count as the
 * support page. normalizeLang trims, lowercases and keeps at most five characters, takes the first
 * split part, and keeps that only if supportedLangs contains it. normalizeOwner keeps the trimmed
 * lowercase value only when it fully matches a pattern. isSupportUrl accepts an https URL on a
 * single host, with no user info, explicit port or query, and a raw path that exactly equals the
 * support page path.
 */
package app.support;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class SupportUrls {
    public static final Set<String> supportedLangs = SetsKt.setOf(new String[]{"", "", "", "", "", ""});
    public static final Regex codeValidator = new Regex("");

    public static final String normalizeLang(String raw) {
        String lang = "";
        String prefix;
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            if (trimmed != null) {
                // Locale.ROOT keeps lowercasing the same on every device, so a Turkish locale
                // cannot change how 'I' maps.
                String lower = trimmed.toLowerCase(Locale.ROOT);
                // The five-character cap is applied before splitting, so a long value is cut
                // first.
                prefix = StringsKt.take(lower, 5);
            } else {
                prefix = "";
            }
        } else {
            prefix = "";
        }
        List parts = StringsKt.split(prefix, new char[]{}, false, 0);
        String first = (String) (parts.isEmpty() ? null : parts.get(0));
        if (first != null) {
            lang = first;
        }
        if (!Intrinsics.areEqual(lang, "") && !Intrinsics.areEqual(lang, "")) {
            if (!supportedLangs.contains(lang)) {
                lang = "";
            }
        } else {
            lang = "";
        }
        return lang;
    }

    public static final String normalizeOwner(String raw) {
        String owner = "";
        if (raw != null) {
            String trimmed = StringsKt.trim(raw).toString();
            if (trimmed != null) {
                String lower = trimmed.toLowerCase(Locale.ROOT);
                Pattern pattern = Pattern.compile("");
                // matches() requires the whole lowercased value to fit the pattern, not just a
                // prefix.
                if (pattern.matcher(lower).matches()) {
                    owner = lower;
                }
            }
        }
        return owner;
    }

    public static final boolean isSupportUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        try {
            URI uri = new URI(url);
            // Scheme and host are compared ignoring case. getPort() is -1 only when no port is
            // written, so even an explicit :443 is refused.
            if (!StringsKt.equals("https", uri.getScheme(), true) || !StringsKt.equals("harborapp.example", uri.getHost(), true) || uri.getRawUserInfo() != null || uri.getPort() != -1 || uri.getRawQuery() != null) {
                return false;
            }
            // The raw path must match exactly, so encoded or trailing-slash variants fail; the
            // fragment is not checked.
            return Intrinsics.areEqual(uri.getRawPath(), "/support/app.html");
        } catch (Exception e) {
            return false;
        }
    }
}
