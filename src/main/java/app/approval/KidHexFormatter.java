package app.approval;

import java.util.Arrays;

public final class KidHexFormatter extends m7.h_2 implements l7.l {
    public static final KidHexFormatter INSTANCE = new KidHexFormatter();
    public KidHexFormatter() { super(1); }
    /**
     * Each kid byte becomes two lowercase hex digits, compared as text with key.kid.
     */
    @Override public Object c(Object p) {
        final byte b = ((Number) p).byteValue();
        Object[] args = {b};
        return String.format("%02x", Arrays.copyOf(args, 1));
    }
}
