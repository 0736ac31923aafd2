package app.approval;

import java.util.Arrays;

public final class DigestHexFormatter extends m7.h_2 implements l7.l {
    public static final DigestHexFormatter INSTANCE = new DigestHexFormatter();
    public DigestHexFormatter() { super(1); }
    /**
     * Formats one byte as two lowercase hex digits, so byte -1 gives "ff".
     */
    @Override public Object c(Object p) {
        final byte b = ((Number) p).byteValue();
        Object[] args = {b};
        return String.format("%02x", Arrays.copyOf(args, 1));
    }
}
