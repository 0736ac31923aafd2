/*
 * Holds a value that the initializer computes on the first getValue. A volatile read serves later
 * calls without locking, and the recheck under the lock means concurrent first callers run the
 * initializer once.
 */
package kotlinstd;

import java.io.Serializable;

public final class SynchronizedLazyImpl<T> implements Serializable {
    public volatile Object value;
    public kotlin.jvm.functions.Function0<? extends T> initializer;
    public final Object lock;

    public SynchronizedLazyImpl(kotlin.jvm.functions.Function0 initializer) {
        this.initializer = initializer;
        this.value = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        this.lock = this;
    }

    public final T getValue() {
        Object value = this.value;
        Object uninitialized = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        if (value != uninitialized) {
            return (T) value;
        }
        synchronized (this.lock) {
            value = this.value;
            if (value == uninitialized) {
                kotlin.jvm.functions.Function0<? extends T> initializer = this.initializer;
                kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                value = initializer.invoke();
                this.value = value;
                // Happens only after value is stored, so a throwing initializer leaves it in place
                // for a retry.
                this.initializer = null;
            }
        }
        return (T) value;
    }

    public final String toString() {
        return this.value != kotlin.UNINITIALIZED_VALUE.INSTANCE ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
