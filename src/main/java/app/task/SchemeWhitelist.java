/*
 * Holds the lowercase schemes that PageOpener accepts for any host.
 */
package app.task;

import java.util.Set;

public final class SchemeWhitelist {
    public static final Set<String> ALLOWED_SCHEMES;

    static {
        ALLOWED_SCHEMES = kotlin.collections.SetsKt.setOf("http", "https");
    }

}
