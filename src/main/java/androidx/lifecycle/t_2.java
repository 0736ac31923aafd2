package androidx.lifecycle;

import android.os.Handler;

public final class t_2 {
    public final Handler b;
    public a_2 c;
    public final k_2 a;

    public static final class a_2 implements Runnable {
        public final e_2.b_2 l;
        public boolean m = false;
        public final k_2 k;

        public a_2(k_2 lifecycleRegistry, e_2.b_2 event) {
            this.k = lifecycleRegistry;
            this.l = event;
        }

        @Override
        public final void run() {
            // m makes each runnable dispatch only once, whether it runs directly or later from the
            // handler.
            if (!this.m) {
                this.k.d(this.l);
                this.m = true;
            }
        }
    }

    public t_2(j_2 owner) {
        this.a = new k_2(owner);
        this.b = new Handler();
    }

    public final void a(e_2.b_2 event) {
        a_2 dispatchRunnable = this.c;
        // Flush the pending event first so events reach the registry in call order.
        if (dispatchRunnable != null) {
            dispatchRunnable.run();
        }
        this.c = new a_2(this.a, event);
        this.b.postAtFrontOfQueue(this.c);
    }
}
