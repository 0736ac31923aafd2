package c8;

import kotlin.jvm.internal.FunctionReference;

public final class a_2<T, K> extends FunctionReference {
    /**
     * Passes 8 together with source to the r.e_2 constructor.
     */
    public a_2(Object source) {
        super(8, source);
    }
}
