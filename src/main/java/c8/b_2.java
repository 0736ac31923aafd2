package c8;

import r.e_2;

public final class b_2 extends e_2 {
    /**
     * Both constructors pass 8, with or without a source.
     */
    public b_2() {
        super(8);
    }

    public b_2(h8.a_2 source) {
        super(8, source);
    }
}
