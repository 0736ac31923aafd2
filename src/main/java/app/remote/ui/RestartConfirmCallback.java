/*
 * Confirm action of the restart prompt: on confirm it closes the settings dialog stored on
 * HotKeyFragment and then runs the hotkey's click action.
 */
package app.remote.ui;

import app.ui.base.BaseDialog;
import kotlin.jvm.internal.Intrinsics;

public final class RestartConfirmCallback extends BaseDialog.DialogCallback {
    public final HotKeyFragment fragment;
    public final HotKeyFragment.HotKeyViewHolder host;

    public RestartConfirmCallback(HotKeyFragment.HotKeyViewHolder host, HotKeyFragment fragment) {
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public final void onConfirm() {
        androidx.fragment.app.DialogFragment dialog = this.fragment.dialog;
        if (dialog != null) {
            dialog.dismiss();
            this.host.getBean().doClick();
            return;
        }
        // fragment.dialog is set in SettingsDialog.onCreate; if it is still null, this throws
        // UninitializedPropertyAccessException.
        Intrinsics.throwUninitializedPropertyAccessException("dialog");
        throw null;
    }
}
