package functionref;

import kotlin.jvm.internal.FunctionReference;

public final class BoundFunctionReference8<T, K> extends FunctionReference {
    /**
     * Passes 8 together with source to the FunctionReference constructor.
     */
    public BoundFunctionReference8(Object source) {
        super(8, source);
    }
}
