package c8;

import r.e_2;

public final class a_2<T, K> extends e_2 {
    /**
     * Passes 8 together with source to the r.e_2 constructor.
     */
    public a_2(h8.a_2 source) {
        super(8, source);
    }
}
