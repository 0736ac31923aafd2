package c7;

import java.io.Serializable;

public final class e_2<T> implements Serializable {
    public volatile Object l;
    public kotlin.jvm.functions.Function0<? extends T> k;
    public final Object m;

    public e_2(kotlin.jvm.functions.Function0 initializer) {
        this.k = initializer;
        this.l = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        this.m = this;
    }

    /**
     * Double-checked: once set, the volatile read skips the lock. If the initializer throws, the
     * sentinel stays and the next call retries.
     */
    public final T a() {
        Object value = this.l;
        Object uninitialized = kotlin.UNINITIALIZED_VALUE.INSTANCE;
        if (value != uninitialized) {
            return (T) value;
        }
        synchronized (this.m) {
            value = this.l;
            if (value == uninitialized) {
                kotlin.jvm.functions.Function0<? extends T> initializer = this.k;
                kotlin.jvm.internal.Intrinsics.checkNotNull(initializer);
                value = initializer.invoke();
                this.l = value;
                // Drops the initializer once its value is stored.
                this.k = null;
            }
        }
        return (T) value;
    }

    public final String toString() {
        return ((this.l != kotlin.UNINITIALIZED_VALUE.INSTANCE ? 1 : 0) != 0 ? String.valueOf(a()) : "Lazy value not initialized yet.");
    }
}
