package context;

import checks.Preconditions;

import functions.PathBuilder;

public abstract class ContextKey<B extends CoroutineContext.Element, E extends B> implements CoroutineContext.Key2<E> {
    public final PathBuilder<CoroutineContext.Element, E> safeCast;
    public final CoroutineContext.Key2<?> topKey;

    public ContextKey(CoroutineContext.Key2<B> baseKey, PathBuilder<? super CoroutineContext.Element, ? extends E> safeCast) {
        Preconditions.checkNotNullParameter(baseKey, "baseKey");
        this.safeCast = (PathBuilder<CoroutineContext.Element, E>)safeCast;
        // Nested keys collapse to the first base key that is not a ContextKey, so every key
        // derived along one chain shares the same topKey.
        this.topKey = baseKey instanceof ContextKey ? ((ContextKey<?, ?>)baseKey).topKey : baseKey;
    }

    public final E tryCast(CoroutineContext.Element element) {
        Preconditions.checkNotNullParameter(element, "element");
        // The unchecked cast adds no runtime check; the result is whatever safeCast returns.
        return (E)this.safeCast.apply(element);
    }
}
