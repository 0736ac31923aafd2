/*
 * Runs one of two context-bound tasks. Type 0 opens the support screen for a parsed open request.
 * Every other type lets an EnhancedIntentService handle an intent and then completes a
 * TaskCompletionSource. Fields are cast per branch, and the constructor takes type as its last
 * argument, unlike the other runnables here.
 */
package app.task;

import android.content.Context;
import android.content.Intent;

import com.cloud.common.support.SupportActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.EnhancedIntentService;

import app.support.OpenRequestParser;
import app.version.AppVersion;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ContextRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object context;
    public final Object extra;

    public void run() {
        switch (this.type) {
            case 0: {
                WebBridge bridge = (WebBridge) target;
                Context ctx = (Context) context;
                OpenRequestParser.OpenRequest req = (OpenRequestParser.OpenRequest) extra;
                Intrinsics.checkNotNullParameter(bridge, "this$0");
                Intrinsics.checkNotNullParameter(ctx, "$context");
                Intrinsics.checkNotNullParameter(req, "$req");
                try {
                    // Support opens with the request's code, lang and owner plus the current
                    // AppVersion.version. Any exception is swallowed because the failure result is
                    // discarded.
                    SupportActivity.Controller.startSupport(ctx, req.code, AppVersion.version, req.lang, req.owner);
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                break;
            }
            default: {
                EnhancedIntentService service = (EnhancedIntentService) target;
                Intent handlerIntent = (Intent) context;
                TaskCompletionSource<Void> completer = (TaskCompletionSource<Void>) extra;
                // getClass() throws NullPointerException on a null service before the intent is
                // handled.
                service.getClass();
                try {
                    service.handleIntent(handlerIntent);
                } finally {
                    // Completing in finally releases anyone waiting on the task even when
                    // handleIntent throws; that exception still propagates afterwards.
                    completer.setResult(null);
                }
                break;
            }
        }
    }

    public ContextRunnable(Object target, Object context, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.context = context;
        this.extra = extra;
    }
}
