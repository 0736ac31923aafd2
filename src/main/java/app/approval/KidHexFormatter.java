/*
 * Formats one byte as two lowercase hex digits, so decodeAndVerify can render blob bytes 1–8 as a
 * kid string to compare with key.kid.
 */
package app.approval;

import java.util.Arrays;

public final class KidHexFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final KidHexFormatter INSTANCE = new KidHexFormatter();
    public KidHexFormatter() { super(1); }
    @Override public Object invoke(Object p) {
        final byte b = ((Number) p).byteValue();
        Object[] args = {b};
        // The output must match DigestHexFormatter's, or derived kids never compare equal.
        return String.format("%02x", Arrays.copyOf(args, 1));
    }
}
