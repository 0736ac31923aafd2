/*
 * A DialogFragment base that builds a themed dialog from a layout, fills in optional message,
 * confirm text and cancel visibility, and routes confirm and cancel clicks to a DialogCallback.
 * The framework calls onAttach first, which stores the context that onCreateDialog later uses to
 * build the Dialog. onCreateView then inflates layoutRes into contentView, which
 * setClickListenerById and findView both read, so they only work once that step has run.
 * Subclasses set the public fields before the dialog is shown, may call setupDialog from onCreate,
 * and customise the view in setupContent.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cloud.quanerel.remote.R;

public class BaseDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    /**
     * Set in onAttach and read by onCreateDialog, so it is null until the fragment is attached.
     */
    public Context context;
    public DialogCallback callback;
    public String message;
    public String confirmText;
    public boolean cancelVisible = true;
    /**
     * Read in onCreateView, so a subclass must change it before the view is created.
     */
    public int layoutRes = R.layout.dialog_base;
    /**
     * Used both by setupDialog and as the Dialog theme in onCreateDialog.
     */
    public int styleRes = R.style.base_dialog;
    public View contentView;

    public final void show(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null || !dialog.isShowing()) {
            // Calls the parent show directly, so the tag here is the class's simple name, not the
            // fixed tag the override below uses.
            super.show(fm, getClass().getSimpleName());
        }
    }

    /**
     * Hook run at the end of onCreateView, after the standard texts and listeners are applied, so
     * a subclass can override them.
     */
    public void setupContent() {
    }

    /**
     * Called from a subclass's onCreate: the dialog takes styleRes as its theme.
     */
    public final void setupDialog() {
        setStyle(STYLE_NORMAL, this.styleRes);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with styleRes, and every dialog gets the same window animation and
        // this class as its key listener.
        Dialog dialog = new Dialog(this.context, this.styleRes);
        Window window = dialog.getWindow();
        window.getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.setOnKeyListener(this);
        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        this.context = context;
        // The cast means attaching to a context that is not an Activity throws ClassCastException.
        Activity activity = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated root has no parent here, and contentView must be assigned before the
        // helpers below, because they search inside it.
        this.contentView = layoutInflater.inflate(this.layoutRes, null);
        // Missing confirm or cancel views are skipped by setClickListenerById, so a layout may
        // omit either.
        setClickListenerById(R.id.dialog_confirm);
        setClickListenerById(R.id.dialog_cancel);
        String message = this.message;
        if (message != null) {
            ((TextView) findView(R.id.dialog_content)).setText(message);
        }
        String confirmText = this.confirmText;
        if (confirmText != null) {
            ((TextView) findView(R.id.dialog_confirm)).setText(confirmText);
        }
        // The cancel view is optional, and when present it is hidden or shown from cancelVisible.
        if (findView(R.id.dialog_cancel) != null) {
            findView(R.id.dialog_cancel).setVisibility(this.cancelVisible ? View.VISIBLE : View.GONE);
        }
        setupContent();
        return this.contentView;
    }

    public final void setClickListenerById(int id) {
        View view = this.contentView.findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public final void showIn(FragmentActivity fragmentActivity) {
        if (fragmentActivity != null) {
            show(fragmentActivity.getSupportFragmentManager());
        }
    }

    // Always uses the fixed tag "shutdownDialog", whatever tag is passed.
    @Override
    public final void show(FragmentManager fm, String tag) {
        super.show(fm, "shutdownDialog");
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findView(int id) {
        return (T) this.contentView.findViewById(id);
    }

    /**
     * Only the confirm and cancel ids reach the callback, and any other view a subclass registers
     * just dismisses. A null callback is allowed.
     */
    @Override
    public void onClick(View view) {
        // A click on any view other than dialog dismisses before the callback. A click on dialog
        // does so only while the dialog is cancelable.
        if (view.getId() != R.id.dialog || isCancelable()) {
            dismiss();
        }
        int id = view.getId();
        if (id == R.id.dialog_cancel) {
            DialogCallback dialogCallback = this.callback;
            if (dialogCallback != null) {
                dialogCallback.onCancel();
            }
        } else if (id == R.id.dialog_confirm) {
            DialogCallback dialogCallback = this.callback;
            if (dialogCallback != null) {
                dialogCallback.onConfirm();
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Only the back key is handled: it dismisses even when the dialog is not cancelable and
        // consumes the event, while other keys return false so default handling proceeds.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dismiss();
        return true;
    }

    /**
     * Both methods are no-ops, so a caller overrides only the outcome it cares about.
     */
    public static class DialogCallback {
        public void onCancel() {
        }

        public void onConfirm() {
        }
    }
}
