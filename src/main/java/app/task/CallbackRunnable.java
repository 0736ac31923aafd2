/*
 * Dispatches one of four callbacks chosen by type, each casting its target and argument to fixed
 * types. It can invoke a function on a value, parse stream statistics JSON into StreamInfo for the
 * session's stats listener, tell a JobInfoSchedulerService its job finished, or deliver an Event
 * to the handler stored as a map entry's key. Type 3 and unknown types do nothing.
 */
package app.task;

import android.app.job.JobParameters;
import android.util.Log;

import com.cloud.common.bean.event.StreamInfo;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.gson.JsonSyntaxException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import stream.StreamListener;
import app.stream.StreamModel;

import java.util.Map;

public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public void run() {
        switch (this.type) {
            case 0:
                Function1 block = (Function1) target;
                // checkNotNullParameter throws on a null block or a null argument before invoke
                // runs.
                Intrinsics.checkNotNullParameter(block, "$block");
                Object it = this.arg;
                Intrinsics.checkNotNullParameter(it, "$it");
                block.invoke(it);
                return;
            case 1:
                StreamModel streamModel = (StreamModel) target;
                String json = (String) arg;
                Intrinsics.checkNotNullParameter(streamModel, "this$0");
                // Only a JsonSyntaxException is logged and swallowed; other exceptions propagate.
                try {
                    // For null or empty JSON, Gson returns null, and the not-null check that
                    // follows then throws instead of calling the listener.
                    StreamInfo streamInfo = streamModel.gson.fromJson(json, StreamInfo.class);
                    StreamListener streamListener = streamModel.streamSession.statsListener;
                    Intrinsics.checkNotNullExpressionValue(streamInfo, "streamInfo");
                    streamListener.onStreamInfo(streamInfo);
                } catch (JsonSyntaxException je) {
                    Log.e("StreamModel", "Error parsing JSON", je);
                }
                return;
            case 2:
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) this.arg;
                // Passing false tells the scheduler not to reschedule the job.
                service.jobFinished(params, false);
                return;
            case 4:
                Map.Entry entry = (Map.Entry) target;
                Event event = (Event) arg;
                ((EventHandler) entry.getKey()).handle(event);
                return;
        }

    }

    public CallbackRunnable(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
