/*
 * Runnable that performs one fixed action chosen by the kind given at construction; a kind other
 * than the two values handled makes run do nothing.
 */
package app.stream;

import app.appctx.ToastUtils;
import com.cloud.stream.ui.view.ModifierState;

/**
 * Kind 0 shows a toast and kind 1 releases once keys.
 */
public final class ScreenTask implements Runnable {
    public final int kind;

    public ScreenTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ToastUtils.show("Privacy Screen Disabled.");
                break;
            case 1:
                ModifierState.releaseOnceKeys();
                break;
        }
    }
}
