package app.remote.ui;

import app.ui.base.BaseDialog;
import m7.g_2;

/**
 * Runs only after the exit prompt is confirmed. It then does what an unprompted hot key does at
 * once.
 */
public final class ExitConfirmCallback extends BaseDialog.DialogCallback {
    public final HotKeyFragment fragment;
    public final HotKeyFragment.HotKeyViewHolder host;

    public ExitConfirmCallback(HotKeyFragment.HotKeyViewHolder host, HotKeyFragment fragment) {
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public final void onConfirm() {
        androidx.fragment.app.b_2 dialog = this.fragment.dialog;
        if (dialog != null) {
            dialog.e(false, false);
            this.host.getBean().doClick();
            return;
        }
        g_2.i("dialog");
        throw null;
    }
}
