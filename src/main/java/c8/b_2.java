package c8;

import kotlin.jvm.internal.FunctionReference;

public final class b_2 extends FunctionReference {
    /**
     * Both constructors pass 8, with or without a source.
     */
    public b_2() {
        super(8);
    }

    public b_2(Object source) {
        super(8, source);
    }
}
