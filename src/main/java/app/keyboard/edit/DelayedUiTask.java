package app.keyboard.edit;

import app.keyview.KeyEditable;
import app.remote.binding.EditKeyboardBinding;
import keyboardlayout.KeyboardLayoutBuilder;

import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cloud.stream.bean.KeyboardBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one of two UI steps for the dialog, chosen by type: 0 syncs the control-mode radio buttons,
 * and any other value rebuilds the key views and shows the add button.
 */
public final class DelayedUiTask implements Runnable {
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
                EditKeyboardDialog editKeyboardDialog2 = editKeyboardDialog;
                Intrinsics.checkNotNullParameter(editKeyboardDialog2, "this$0");
                EditKeyboardBinding editKeyboardBinding = editKeyboardDialog2.binding;
                // With move-key mode on, the mouse radio is checked, otherwise the rocker radio.
                // With no binding, nothing is checked.
                if (editKeyboardDialog2.moveKeyEnabled) {
                    if (editKeyboardBinding == null) {
                        radioButton = null;
                    } else {
                        radioButton = editKeyboardBinding.addKey;
                    }
                    if (radioButton != null) {
                        RadioButton radioButton2 = radioButton;
                        radioButton2.setChecked(true);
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
                    RadioButton radioButton2 = radioButton;
                    radioButton2.setChecked(true);
                    return;
                }
                return;
            default:
                EditKeyboardDialog editKeyboardDialog3 = editKeyboardDialog;
                Intrinsics.checkNotNullParameter(editKeyboardDialog3, "this$0");
                EditKeyboardBinding editKeyboardBinding2 = editKeyboardDialog3.binding;
                // Keys are rendered before the loop below, so the children it walks are the
                // freshly built key views.
                KeyboardLayoutBuilder.renderKeys(editKeyboardBinding2 == null ? null : editKeyboardBinding2.configLayout, KeyboardBean.get(editKeyboardDialog3.keyboardBean));
                EditKeyboardBinding editKeyboardBinding3 = editKeyboardDialog3.binding;
                ViewGroup viewGroup = editKeyboardBinding3 != null ? editKeyboardBinding3.configLayout : null;
                // Every child is cast to KeyEditable, so this layout must hold only KeyEditable
                // views. With zero children the loop is skipped.
                int childCount = viewGroup.getChildCount();
                if (childCount > 0) {
                    int index = 0;
                    while (true) {
                        int next = index + 1;
                        KeyEditable keyEditable = (KeyEditable) viewGroup.getChildAt(index);
                        keyEditable.bindTouchListener(editKeyboardDialog3.touchListener);
                        if (next >= childCount) {
                            break;
                        }
                        index = next;
                    }
                }
                TextView addTips = null;
                EditKeyboardBinding editKeyboardBinding4 = editKeyboardDialog3.binding;
                if (editKeyboardBinding4 != null) {
                    addTips = editKeyboardBinding4.addTips;
                }
                if (addTips != null) {
                    // 0 is View.VISIBLE.
                    addTips.setVisibility(0);
                    return;
                }
                return;
        }
    }
}
