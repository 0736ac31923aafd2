/*
 * A BaseDialog with its own layout that reads the trimmed text of dialog_content when confirm is
 * tapped.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import app.ui.base.BaseDialog;

import cloud.quanerel.remote.R;

/**
 * Asks for a keyboard layout's name, prefilled with message. Confirm hands the name to a
 * NameCallback.
 */
public class NameInputDialog extends BaseDialog {

    public NameInputDialog() {
        layoutRes = R.layout.dialog_name_input;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_confirm && callback instanceof NameCallback) {
            String name = ((TextView) findView(R.id.dialog_content)).getText().toString().trim();
            // The dialog is dismissed before the callback runs, so the callback sees it closed.
            dismiss();
            ((NameCallback) callback).onNameEntered(name);
            return;
        }
        // Other clicks, and confirm with a callback that is not a NameCallback, fall through to
        // BaseDialog.
        super.onClick(view);
    }

    public abstract static class NameCallback extends DialogCallback {
        public abstract void onNameEntered(String name);
    }
}
