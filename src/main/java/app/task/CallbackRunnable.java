package app.task;

import android.app.job.JobParameters;
import android.util.Log;

import com.cloud.common.bean.event.StreamInfo;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import atomic.FutureCore;
import check.Preconditions;
import deferred.ObserverSet;
import json.JsonFormatException;
import lambda.BlockFunction;
import listener.Event;
import listener.Listener;
import ref.Ref;
import stream.StreamListener;
import app.stream.StreamModel;
import thread.Future;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    /**
     * Runs the action selected by type; target and arg are cast per case.
     */
    public void run() {
        switch (this.type) {
            case 0:
                BlockFunction block = (BlockFunction) target;
                Preconditions.checkParameter(block, "$block");
                Object it = this.arg;
                Preconditions.checkParameter(it, "$it");
                block.invoke(it);
                return;
            case 1:
                StreamModel streamModel = (StreamModel) target;
                String json = (String) arg;
                Preconditions.checkParameter(streamModel, "this$0");
                // Only a JsonFormatException is logged and swallowed; other exceptions propagate.
                try {
                    StreamInfo streamInfo = streamModel.gson.fromJson(json, StreamInfo.class);
                    StreamListener streamListener = streamModel.streamSession.listener;
                    Preconditions.checkExpression(streamInfo, "streamInfo");
                    streamListener.onStreamInfo(streamInfo);
                } catch (JsonFormatException je) {
                    Log.e("StreamModel", "Error parsing JSON", je);
                }
                return;
            case 2:
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) this.arg;
                // false tells the scheduler the job is done and needs no reschedule.
                service.jobFinished(params, false);
                return;
            case 3:
                ObserverSet observerSet = (ObserverSet) target;
                Ref value = (Ref) this.arg;
                synchronized(observerSet) {
                    Set targetSet;
                    Object ref;
                    // Without a pending set the Ref itself joins active; with one, its current
                    // value is queued in pending instead.
                    if (observerSet.pending == null) {
                        targetSet = observerSet.active;
                        ref = value;
                    } else {
                        targetSet = observerSet.pending;
                        ref = value.get();
                    }
                    targetSet.add(ref);
                }
                return;
            case 4:
                Map.Entry entry = (Map.Entry) target;
                Event event = (Event) arg;
                ((Listener) entry.getKey()).onEvent(event);
                return;
            default:
                // Type 5 runs a Callable and stores its result; any other type runs a Runnable and
                // stores the null marker.
                if (this.type == 5) {
                    Callable callable = (Callable) target;
                    Future.Slot slot = (Future.Slot) this.arg;
                    try {
                        Object result = callable.call();
                        Future future = ((Future.BoundSlot) slot).future;
                        // a null result is stored as the null marker
                        Object stored = result == null ? FutureCore.NULL_VALUE : result;
                        // The value field uses null to mean not yet set, so null results need the
                        // marker; only the first value set completes the future, later results are
                        // dropped.
                        if (FutureCore.helper.compareAndSetValue(future, null, stored)) {
                            FutureCore.complete(future);
                        }
                    } catch (Exception e) {
                        ((Future.BoundSlot) slot).fail(e);
                    }
                } else {
                    Runnable runnable = (Runnable) target;
                    Future.Slot slot2 = (Future.Slot) this.arg;
                    try {
                        runnable.run();
                        Future future2 = ((Future.BoundSlot) slot2).future;
                        Object nullValue = FutureCore.NULL_VALUE;
                        if (FutureCore.helper.compareAndSetValue(future2, null, nullValue)) {
                            FutureCore.complete(future2);
                        }
                    } catch (Exception e2) {
                        ((Future.BoundSlot) slot2).fail(e2);
                    }
                }
        }

    }

    public CallbackRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
