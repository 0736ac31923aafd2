package app.stream;

import app.appctx.Toaster;
import app.collections.CollectionUtils;
import app.functions.Action;
import com.cloud.stream.ui.view.ModifierState;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.Iterator;

/**
 * Kind 0 shows a toast, 1 releases once keys, and 2 notifies modifier listeners. Any other kind
 * only reads a static field.
 */
public final class OverlayTask implements Runnable {
    public final int kind;

    public OverlayTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Toaster.ToastUtils.show("Privacy Screen Eanbled.");
                break;
            case 1:
                ModifierState.releaseOnceKeys();
                break;
            case 2:
                // Every registered modifier listener is invoked in list order. Each entry must be
                // an Action.
                Iterable allModifiers = CollectionUtils.toList(ModifierState.listeners);
                Iterator i = allModifiers.iterator();

                while (i.hasNext()) {
                    Action listener = (Action) i.next();
                    listener.invoke();
                }
                break;
            default:
                // value is not used
                int ignored = AlarmManagerSchedulerBroadcastReceiver.a;
        }
    }
}
