/*
 * Turns activity callbacks into process-wide counts on a ProcessLifecycleOwner. It sends the
 * owner's registry ON_STOP when the last started activity stops, and ON_START when the first one
 * starts again after that. Starts are counted by an ActivityPostCallbacks registered for each
 * activity in onActivityPreCreated, while pauses and stops are counted down here, and all of them
 * share the owner's counters and flags. onActivityPreCreated is only dispatched from API 29, so
 * below that onActivityCreated hands the owner's initializationListener to the activity's report
 * fragment instead.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

public final class ProcessLifecycleCallbacks extends EmptyActivityLifecycleCallbacks {
    final ProcessLifecycleOwner this$0;

    public ProcessLifecycleCallbacks(ProcessLifecycleOwner process) {
        this.this$0 = process;
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.registerActivityLifecycleCallbacks(new ActivityPostCallbacks(this));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (Build.VERSION.SDK_INT < 29) {
            ReportFragment resumedActivityListener = (ReportFragment) activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            resumedActivityListener.processListener = this.this$0.initializationListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ProcessLifecycleOwner process = this.this$0;
        // With two resumed activities the first pause leaves 1 and schedules nothing; only the
        // second, which reaches 0, does.
        int i = process.resumedCounter - 1;
        process.resumedCounter = i;
        if (i == 0) {
            // Only the pause that brings resumedCounter to zero schedules delayedPauseRunnable, and it
            // runs 700 ms later rather than at once.
            process.handler.postDelayed(process.delayedPauseRunnable, 700);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ProcessLifecycleOwner process = this.this$0;
        int i = process.startedCounter - 1;
        process.startedCounter = i;
        // ON_STOP goes out only when the last stop brings startedCounter to zero and pauseSent is set.
        // stopSent records that it was sent.
        if (i == 0 && process.pauseSent) {
            process.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            process.stopSent = true;
        }
    }

    public final class ActivityPostCallbacks extends EmptyActivityLifecycleCallbacks {
        final ProcessLifecycleCallbacks this$1;

        public ActivityPostCallbacks(ProcessLifecycleCallbacks processActivityCallbacks) {
            this.this$1 = processActivityCallbacks;
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            // Resumes go to the owner's activityResumed rather than being counted here as starts
            // are.
            this.this$1.this$0.activityResumed();
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            ProcessLifecycleOwner process = this.this$1.this$0;
            int i = process.startedCounter + 1;
            process.startedCounter = i;
            // Only the start that takes the count from 0 to 1 can send ON_START; a start that
            // takes it from 1 to 2 sends nothing.
            if (i == 1 && process.stopSent) {
                process.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                process.stopSent = false;
            }
        }
    }
}
