package app.stream;

import app.appctx.ToastUtils;
import com.cloud.stream.ui.view.ModifierState;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

/**
 * Kind 0 shows a toast, 1 releases once keys, and 2 notifies modifier listeners.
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
                ToastUtils.show("Privacy Screen Eanbled.");
                break;
            case 1:
                ModifierState.releaseOnceKeys();
                break;
            case 2:
                // Every registered modifier listener is invoked in list order. Each entry must be
                // a Function0.
                for (Object listener : new ArrayList<>(ModifierState.listeners)) {
                    ((Function0) listener).invoke();
                }
                break;
        }
    }
}
