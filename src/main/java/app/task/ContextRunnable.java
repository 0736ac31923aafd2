package app.task;

import android.content.Context;
import android.content.Intent;

import com.cloud.common.support.SupportActivity;
import com.google.firebase.messaging.EnhancedIntentService;

import async.Completer;
import check.Preconditions;
import app.support.OpenRequestParser;
import util.Results;
import app.version.AppVersion;

public final class ContextRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object context;
    public final Object extra;

    /**
     * Runs the action selected by type; target, context and extra are cast to the types that case
     * needs.
     */
    public void run() {
        switch (this.type) {
            case 0: {
                WebBridge bridge = (WebBridge) target;
                Context ctx = (Context) context;
                OpenRequestParser.OpenRequest req = (OpenRequestParser.OpenRequest) extra;
                Preconditions.checkParameter(bridge, "this$0");
                Preconditions.checkParameter(ctx, "$context");
                Preconditions.checkParameter(req, "$req");
                try {
                    SupportActivity.Controller.startSupport(ctx, req.code, AppVersion.version, req.lang, req.owner);
                } catch (Throwable t) {
                    Results.failure(t);
                }
                break;
            }
            default: {
                EnhancedIntentService service = (EnhancedIntentService) target;
                Intent handlerIntent = (Intent) context;
                Completer<Void> completer = (Completer<Void>) extra;
                // Throws on a null service before any intent handling starts.
                service.getClass();
                try {
                    service.handleIntent(handlerIntent);
                } finally {
                    completer.complete(null);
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
