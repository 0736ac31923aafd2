/*
 * Runs one of two UI updates on an EditKeyboardDialog when run() is called, chosen by the integer
 * type given at construction. Type 0 re-checks the editing-mode radio button. Any other value
 * renders the dialog's keyboard into configLayout, attaches the dialog's touch listener to every
 * rendered child and shows addTips. The dialog's binding, moveKeyEnabled, keyboardBean and
 * touchListener are read inside run(), so their values at that moment decide the result, not their
 * values at construction.
 */
package app.keyboard.edit;

import app.keyview.KeyEditable;
import app.remote.binding.EditKeyboardBinding;
import keyboardlayout.KeyboardLayoutBuilder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cloud.stream.bean.KeyboardBean;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedUiTask implements Runnable {
    /**
     * Only 0 selects the radio branch; every other value, negatives included, takes the default
     * render branch.
     */
    public final int type;
    public final EditKeyboardDialog dialog;

    public DelayedUiTask(EditKeyboardDialog editKeyboardDialog, int type) {
        this.type = type;
        this.dialog = editKeyboardDialog;
    }

    @Override
    public final void run() {
        RadioButton radioButton;
        EditKeyboardDialog editKeyboardDialog = this.dialog;
        switch (this.type) {
            case 0:
                // Fails with an exception when the task was built with a null dialog, before any
                // view is touched.
                Intrinsics.checkNotNullParameter(editKeyboardDialog, "this$0");
                EditKeyboardBinding editKeyboardBinding = editKeyboardDialog.binding;
                // With move-key mode on, the addKey radio is checked, otherwise editResize.
                // With no binding, nothing is checked.
                if (editKeyboardDialog.moveKeyEnabled) {
                    if (editKeyboardBinding == null) {
                        radioButton = null;
                    } else {
                        radioButton = editKeyboardBinding.addKey;
                    }
                    if (radioButton != null) {
                        radioButton.setChecked(true);
                        return;
                    }
                    return;
                }
                if (editKeyboardBinding == null) {
                    radioButton = null;
                } else {
                    radioButton = editKeyboardBinding.editResize;
                }
                if (radioButton != null) {
                    radioButton.setChecked(true);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(editKeyboardDialog, "this$0");
                EditKeyboardBinding binding = editKeyboardDialog.binding;
                // Rendering comes before the loop below, so the loop visits whatever children
                // renderKeys leaves in configLayout. The bean passed is derived from the dialog's
                // keyboardBean through KeyboardBean.get.
                KeyboardLayoutBuilder.renderKeys(binding == null ? null : binding.configLayout, KeyboardBean.get(editKeyboardDialog.keyboardBean));
                ViewGroup viewGroup = binding != null ? binding.configLayout : null;
                int childCount = viewGroup.getChildCount();
                // Works as a do-while guarded by childCount > 0: with 3 children it visits indices
                // 0, 1 and 2, then stops when next reaches 3. Each child is cast to KeyEditable,
                // so a child of any other view type throws ClassCastException.
                if (childCount > 0) {
                    int index = 0;
                    while (true) {
                        int next = index + 1;
                        KeyEditable keyEditable = (KeyEditable) viewGroup.getChildAt(index);
                        // Every key shares the dialog's one touch listener instance.
                        keyEditable.bindTouchListener(editKeyboardDialog.touchListener);
                        if (next >= childCount) {
                            break;
                        }
                        index = next;
                    }
                }
                TextView addTips = null;
                if (binding != null) {
                    addTips = binding.addTips;
                }
                if (addTips != null) {
                    addTips.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
