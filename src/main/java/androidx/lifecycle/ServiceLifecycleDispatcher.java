/*
 * Feeds an owner's lifecycle events into its own LifecycleRegistry through runnables posted to the
 * front of a Handler's queue. The Handler is built with no looper argument, so it runs on the
 * looper of the thread that constructs this dispatcher.
 */
package androidx.lifecycle;

import android.os.Handler;

public final class ServiceLifecycleDispatcher {
    public final Handler handler;
    /**
     * The last posted runnable, or null before the first post; it may already have run.
     */
    public DispatchRunnable lastDispatchRunnable;
    public final LifecycleRegistry registry;

    public static final class DispatchRunnable implements Runnable {
        public final Lifecycle.Event event;
        public boolean wasExecuted = false;
        public final LifecycleRegistry registry;

        public DispatchRunnable(LifecycleRegistry lifecycleRegistry, Lifecycle.Event event) {
            this.registry = lifecycleRegistry;
            this.event = event;
        }

        @Override
        public final void run() {
            // wasExecuted makes each runnable dispatch only once, whether it runs directly or later from the
            // handler.
            if (!this.wasExecuted) {
                this.registry.handleLifecycleEvent(this.event);
                this.wasExecuted = true;
            }
        }
    }

    public ServiceLifecycleDispatcher(LifecycleOwner owner) {
        this.registry = new LifecycleRegistry(owner);
        this.handler = new Handler();
    }

    public final void postDispatchRunnable(Lifecycle.Event event) {
        DispatchRunnable dispatchRunnable = this.lastDispatchRunnable;
        // Flush the pending event first so events reach the registry in call order.
        if (dispatchRunnable != null) {
            // Running it early here is harmless: the handler still calls it later, and wasExecuted
            // turns that call into a no-op.
            dispatchRunnable.run();
        }
        this.lastDispatchRunnable = new DispatchRunnable(this.registry, event);
        this.handler.postAtFrontOfQueue(this.lastDispatchRunnable);
    }
}
