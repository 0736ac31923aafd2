/*
 * Key for elements that share a base key: it keeps the root of the key chain and a function that
 * tries to view an element as type E.
 */
package context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

public abstract class ContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key<E> {
    public final Function1<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key<?> topKey;

    public ContextKey(CoroutineContext.Key<B> baseKey, Function1<? super CoroutineContext.Element, ? extends E> safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        this.safeCast = (Function1<CoroutineContext.Element, E>)safeCast;
        // Chained keys collapse to one root: for K2 built on K1, where K1 is built on plain key B,
        // K2.topKey is K1.topKey, which is B.
        this.topKey = baseKey instanceof ContextKey ? ((ContextKey<?, ?>)baseKey).topKey : baseKey;
    }

    public final E tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        // The result is whatever safeCast returns.
        return this.safeCast.invoke(element);
    }
}
