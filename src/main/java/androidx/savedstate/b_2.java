package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.e_2;
import androidx.lifecycle.k_2;

import collection.IterableMap;

import java.util.Map;

public final class b_2 {
    public final c_2 a;
    public final a_2 b;

    public b_2(c_2 owner) {
        this.a = owner;
        this.b = new a_2();
    }

    public final void a(Bundle savedState) {
        e_2 lifecycle = this.a.getLifecycle();
        // Restoring is allowed only while the lifecycle is still INITIALIZED. A second restore
        // throws even in that state.
        if (((k_2) lifecycle).b == e_2.c_2.INITIALIZED) {
            lifecycle.a(new Recreator(this.a));
            a_2 registry = this.b;
            if (!registry.c) {
                // With no saved state, registry.b keeps whatever it held.
                if (savedState != null) {
                    registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }
                lifecycle.a(new SavedStateRegistry$1(registry));
                registry.c = true;
                return;
            }
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public final void b(Bundle outState) {
        a_2 registry = this.b;
        registry.getClass();
        Bundle components = new Bundle();
        Bundle lastState = registry.b;
        if (lastState != null) {
            // Copy the last restored bundle first so keys with no current provider survive.
            // Providers then overwrite matching keys.
            components.putAll(lastState);
        }
        IterableMap iterator = registry.a;
        IterableMap.EntryIterator entries = iterator.new EntryIterator();
        iterator.iterators.put(entries, Boolean.FALSE);
        while (entries.hasNext()) {
            Map.Entry map = (Map.Entry) entries.next();
            components.putBundle((String) map.getKey(), ((a_2.b_2) map.getValue()).a());
        }
        // This is the same key that a reads back on restore.
        outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
