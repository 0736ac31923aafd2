package androidx.lifecycle;

import android.os.Handler;

public final class t_2 {
    public final Handler b;
    public a_2 c;
    public final LifecycleRegistry a;

    public static final class a_2 implements Runnable {
        public final Lifecycle.Event l;
        public boolean m = false;
        public final LifecycleRegistry k;

        public a_2(LifecycleRegistry lifecycleRegistry, Lifecycle.Event event) {
            this.k = lifecycleRegistry;
            this.l = event;
        }

        @Override
        public final void run() {
            // m makes each runnable dispatch only once, whether it runs directly or later from the
            // handler.
            if (!this.m) {
                this.k.handleLifecycleEvent(this.l);
                this.m = true;
            }
        }
    }

    public t_2(LifecycleOwner owner) {
        this.a = new LifecycleRegistry(owner);
        this.b = new Handler();
    }

    public final void a(Lifecycle.Event event) {
        a_2 dispatchRunnable = this.c;
        // Flush the pending event first so events reach the registry in call order.
        if (dispatchRunnable != null) {
            dispatchRunnable.run();
        }
        this.c = new a_2(this.a, event);
        this.b.postAtFrontOfQueue(this.c);
    }
}
