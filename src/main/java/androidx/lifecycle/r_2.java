package androidx.lifecycle;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Activity callbacks that keep pause, stop and start counts in process and send start and stop
 * events when those counts cross zero or one.
 */
public final class r_2 extends b_2 {
    final q_2 this$0;

    public r_2(q_2 process) {
        this.this$0 = process;
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        // This pre-create hook and per-activity callback registration both exist only from API 29.
        activity.registerActivityLifecycleCallbacks(new a(this));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Releases before API 29 get the same hookup through the tagged fragment instead.
        if (Build.VERSION.SDK_INT < 29) {
            int i = s_2.l;
            s_2 resumedActivityListener = (s_2) activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            resumedActivityListener.k = this.this$0.r;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        q_2 process = this.this$0;
        int i = process.l - 1;
        process.l = i;
        if (i == 0) {
            // Only the pause that brings l to zero schedules q, and q runs 700 ms later rather
            // than at once.
            process.o.postDelayed(process.q, 700);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        q_2 process = this.this$0;
        int i = process.k - 1;
        process.k = i;
        // ON_STOP goes out only when the last stop brings k to zero and m is set. n records that
        // it was sent.
        if (i == 0 && process.m) {
            process.p.d(e_2.b_2.ON_STOP);
            process.n = true;
        }
    }

    public final class a extends b_2 {
        final r_2 this$1;

        public a(r_2 processActivityCallbacks) {
            this.this$1 = processActivityCallbacks;
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            this.this$1.this$0.a();
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            q_2 process = this.this$1.this$0;
            int i = process.k + 1;
            process.k = i;
            // ON_START is sent only on the first start after an ON_STOP from here, so repeated
            // starts don't repeat it.
            if (i == 1 && process.n) {
                process.p.d(e_2.b_2.ON_START);
                process.n = false;
            }
        }
    }
}
