/*
 * Defines a fixed set of eight reserved kind names, from rebooted to takeover.
 */
package app.approval;

import java.util.Set;

public final class ReservedKinds {

    public static final Set<String> RESERVED_KINDS = kotlin.collections.SetsKt.setOf(new String[]{
            "rebooted", "keychain", "login", "resource", "cost", "security", "exec", "takeover"
    });
}
