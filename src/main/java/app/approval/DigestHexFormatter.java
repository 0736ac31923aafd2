/*
 * Formats one byte as two lowercase hex digits for the joinToString call in deriveKid, which joins
 * the first 8 digest bytes into a 16-character kid.
 */
package app.approval;

import java.util.Arrays;

public final class DigestHexFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final DigestHexFormatter INSTANCE = new DigestHexFormatter();
    public DigestHexFormatter() { super(1); }
    @Override public Object invoke(Object p) {
        // Negative bytes still print as two digits: -1 becomes "ff".
        final byte b = ((Number) p).byteValue();
        Object[] args = {b};
        return String.format("%02x", Arrays.copyOf(args, 1));
    }
}
