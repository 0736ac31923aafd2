/*
 * Connects a SavedStateRegistry to its owner's lifecycle and to the saved-instance Bundle.
 * performRestore must be called once, while the lifecycle is still INITIALIZED, and reads the
 * registry's bundle from a fixed key. performSave later writes that same key with each provider's
 * state.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import collection.IterableMap;

import java.util.Map;

public final class SavedStateRegistryController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry savedStateRegistry;

    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        this.savedStateRegistry = new SavedStateRegistry();
    }

    public final void performRestore(Bundle savedState) {
        Lifecycle lifecycle = this.owner.getLifecycle();
        // The cast needs the owner's lifecycle to be a LifecycleRegistry, and a restore after the
        // owner has moved past INITIALIZED throws.
        if (((LifecycleRegistry) lifecycle).state == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.owner));
            SavedStateRegistry registry = this.savedStateRegistry;
            // A second restore on the same registry throws, since the first one sets isRestored to
            // true.
            if (!registry.isRestored) {
                // With no saved state, registry.restoredState keeps whatever it held.
                if (savedState != null) {
                    registry.restoredState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }
                lifecycle.addObserver(new SavedStateRegistry$1(registry));
                registry.isRestored = true;
                return;
            }
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public final void performSave(Bundle outState) {
        SavedStateRegistry registry = this.savedStateRegistry;
        registry.getClass();
        Bundle components = new Bundle();
        // Restored state is copied first so that keys with no registered provider survive; a
        // provider's putBundle then overwrites its own key, so restored {a, b} with a provider for
        // b saves the old a and a fresh b.
        Bundle lastState = registry.restoredState;
        if (lastState != null) {
            components.putAll(lastState);
        }
        IterableMap iterator = registry.components;
        IterableMap.EntryIterator entries = iterator.new EntryIterator();
        iterator.iterators.put(entries, Boolean.FALSE);
        while (entries.hasNext()) {
            Map.Entry map = (Map.Entry) entries.next();
            components.putBundle((String) map.getKey(), ((SavedStateRegistry.SavedStateProvider) map.getValue()).saveState());
        }
        // This is the same key that performRestore reads back on restore.
        outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
