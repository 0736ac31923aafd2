/*
 * Base for context entries that are single elements: each instance is a context that holds only
 * itself, under the key fixed at construction. fold applies the operation once to this element.
 * get returns this element only when the key asked for equals its own, and minusKey then yields
 * the empty context. plus hands off to ContextDefaults.plus, where merging and replacement by key
 * happen.
 */
package context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

public abstract class ContextElement implements CoroutineContext.Element {
    private final CoroutineContext.Key<?> key;

    @Override 
    public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        Intrinsics.checkNotNullParameter(operation, "operation");
        return operation.invoke(initial, this);
    }

    /**
     * Adding the empty context returns this element as it is, because ContextDefaults.plus
     * compares against EmptyCoroutineContext.INSTANCE first.
     */
    public CoroutineContext plus(CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return CoroutineContext.ContextDefaults.plus(this, context);
    }

    public ContextElement(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override 
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        return CoroutineContext.Element.ElementDefaults.get(this, key);
    }

    @Override 
    public CoroutineContext.Key<?> getKey() {
        return this.key;
    }

    @Override 
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        return CoroutineContext.Element.ElementDefaults.minusKey(this, key);
    }
}
