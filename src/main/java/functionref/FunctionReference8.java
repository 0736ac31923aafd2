/*
 * Kotlin function reference fixed at arity 8, unbound or bound to a given receiver.
 */
package functionref;

import kotlin.jvm.internal.FunctionReference;

public final class FunctionReference8 extends FunctionReference {
    public FunctionReference8() {
        super(8);
    }

    public FunctionReference8(Object source) {
        super(8, source);
    }
}
