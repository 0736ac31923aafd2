package c7;

import java.io.Serializable;

public final class e_2<T> implements Serializable {
    public volatile Object l;
    public l7.a_2<? extends T> k;
    public final Object m;

    public e_2(l7.a_2 initializer) {
        this.k = initializer;
        this.l = b4.a_2.Q;
        this.m = this;
    }

    /**
     * Double-checked: once set, the volatile read skips the lock. If the initializer throws, the
     * sentinel stays and the next call retries.
     */
    public final T a() {
        Object value = this.l;
        b4.a_2 uninitialized = b4.a_2.Q;
        if (value != uninitialized) {
            return (T) value;
        }
        synchronized (this.m) {
            value = this.l;
            if (value == uninitialized) {
                l7.a_2<? extends T> initializer = this.k;
                m7.g_2.c(initializer);
                value = initializer.d();
                this.l = value;
                // Drops the initializer once its value is stored.
                this.k = null;
            }
        }
        return (T) value;
    }

    public final String toString() {
        return ((this.l != b4.a_2.Q ? 1 : 0) != 0 ? String.valueOf(a()) : "Lazy value not initialized yet.");
    }
}
