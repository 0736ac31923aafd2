package app.keyboard.edit;

import app.dialog.NameInputDialog;
import app.remote.ui.SettingsCache;
import app.ui.base.BaseDialog;

/**
 * Applies a confirmed name to the edited keyboard. Order: set the name, set mute, run the owner's
 * callback, dismiss, then flag configChanged.
 */
public final class NameInputCallback extends NameInputDialog.NameCallback {
    public final EditKeyboardDialog owner;

    public NameInputCallback(EditKeyboardDialog editKeyboardDialog) {
        this.owner = editKeyboardDialog;
    }

    @Override
    public final void onNameEntered(String name) {
        EditKeyboardDialog editKeyboardDialog = this.owner;
        editKeyboardDialog.keyboardBean.setName(name);
        // mute is set before the owner's callback runs.
        SettingsCache.mute = true;
        BaseDialog.DialogCallback dialogCallback = editKeyboardDialog.callback;
        if (dialogCallback != null) {
            dialogCallback.onConfirm();
        }
        editKeyboardDialog.dismiss();
        editKeyboardDialog.configChanged = true;
    }
}
