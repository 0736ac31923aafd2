package app.support;

import java.net.URI;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import m7.g_2;

import app.split.j_2;
import app.split.k_2;

public final class SupportUrls {
    public static final Set<String> supportedLangs = b4.a_2.x(new String[]{"", "", "", "", "", ""});
    public static final t7.c_2 codeValidator = new t7.c_2("");

    public static final String normalizeLang(String str) {
        String lang = "";
        String prefix;
        if (str != null) {
            String trimmed = j_2.R(str).toString();
            if (trimmed != null) {
                String lower = trimmed.toLowerCase(Locale.ROOT);
                prefix = k_2.S(5, lower);
            } else {
                prefix = "";
            }
        } else {
            prefix = "";
        }
        List parts = j_2.M(prefix, new char[]{});
        String first = (String) (parts.isEmpty() ? null : parts.get(0));
        if (first != null) {
            lang = first;
        }
        if (!g_2.a(lang, "") && !g_2.a(lang, "")) {
            if (!supportedLangs.contains(lang)) {
                lang = "";
            }
        } else {
            lang = "";
        }
        return lang;
    }

    public static final String normalizeOwner(String str) {
        String owner = "";
        if (str != null) {
            String trimmed = j_2.R(str).toString();
            if (trimmed != null) {
                String lower = trimmed.toLowerCase(Locale.ROOT);
                Pattern compile = Pattern.compile("");
                if (compile.matcher(lower).matches()) {
                    owner = lower;
                }
            }
        }
        return owner;
    }

    public static final boolean isSupportUrl(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        try {
            URI uri = new URI(str);
            if (!t7.g_2.A("https", uri.getScheme()) || !t7.g_2.A("harborapp.example", uri.getHost()) || uri.getRawUserInfo() != null || uri.getPort() != -1 || uri.getRawQuery() != null) {
                return false;
            }
            return g_2.a(uri.getRawPath(), "/support/app.html");
        } catch (Exception e) {
            return false;
        }
    }
}
