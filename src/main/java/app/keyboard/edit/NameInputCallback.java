package app.keyboard.edit;

import app.dialog.NameInputDialog;
import app.remote.ui.SettingsCache;

/**
 * Applies a confirmed name to the edited keyboard. Order: set the name, set muted, dismiss, then
 * flag configChanged.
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
        SettingsCache.muted = true;
        // The owner's callback runs from its onDestroy, after the layout is saved.
        editKeyboardDialog.dismiss();
        editKeyboardDialog.configChanged = true;
    }
}
