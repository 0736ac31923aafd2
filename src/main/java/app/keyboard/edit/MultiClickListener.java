package app.keyboard.edit;

import app.dialog.NameInputDialog;
import app.remote.binding.EditKeyboardBinding;
import app.remote.ui.GestureTutorialDialog;
import app.remote.ui.SettingsCache;
import app.remote.ui.SettingsDialog;
import app.streamscreen.StreamPresenter;
import app.streamscreen.StreamView;
import app.stream.KeyboardController;
import app.dialog.InputDialog;
import app.ui.base.BaseDialog;
import app.ui.shortcut.GroupClickListener;
import app.ui.shortcut.PopupDismissListener;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cloud.quanerel.remote.R;

import com.cloud.stream.ui.stream.StreamActivity;
import com.cloud.stream.ui.view.ShortcutBarView;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/**
 * One click listener shared by several screens. The type picks how target is cast: 0
 * EditKeyboardDialog, 1 GestureTutorialDialog, 2 SettingsDialog, 3 StreamActivity, any other
 * ShortcutBarView. A target of the wrong class throws ClassCastException on the first click.
 */
public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public MultiClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        BaseDialog baseDialog;
        BaseDialog.DialogCallback dialogCallback;
        switch (this.type) {
            case 0:
                EditKeyboardDialog editKeyboardDialog = (EditKeyboardDialog) this.target;
                Intrinsics.checkNotNullParameter(editKeyboardDialog, "this$0");
                int id = view.getId();
                CompoundButton compoundButton = null;
                if (id == R.id.cancel) {
                    // Cancel closes at once unless refreshEmptyState() returns true and hasEdited
                    // is set. Only then is the save prompt shown instead.
                    if (!editKeyboardDialog.refreshEmptyState() || !editKeyboardDialog.hasEdited) {
                        editKeyboardDialog.dismiss();
                        return;
                    } else {
                        baseDialog = new BaseDialog();
                        baseDialog.message = view.getContext().getString(R.string.save_tips);
                        baseDialog.confirmText = view.getContext().getString(R.string.save);
                        dialogCallback = new EditKeyboardDialog.SaveDialogCallback(editKeyboardDialog);
                        baseDialog.callback = dialogCallback;
                        baseDialog.showIn(editKeyboardDialog.getActivity());
                        return;
                    }
                }
                if (id == R.id.save) {
                    BaseDialog nameInputDialog = new NameInputDialog();
                    // The name prompt is prefilled with the current keyboard name, and
                    // NameInputCallback writes the entered name back.
                    nameInputDialog.message = editKeyboardDialog.keyboardBean.getName();
                    nameInputDialog.callback = new NameInputCallback(editKeyboardDialog);
                    nameInputDialog.showIn(editKeyboardDialog.getActivity());
                    return;
                } else {
                    if (id == R.id.addTips) {
                        // addTips clears both the hot-key and rocker checks, then shows the add
                        // button. Each step is skipped on its own when the binding or view is
                        // null.
                        EditKeyboardBinding editKeyboardBinding = editKeyboardDialog.binding;
                        CompoundButton checkBox = editKeyboardBinding == null ? null : editKeyboardBinding.hotKeyCheck;
                        if (checkBox != null) {
                            checkBox.setChecked(false);
                        }
                        EditKeyboardBinding editKeyboardBinding2 = editKeyboardDialog.binding;
                        if (editKeyboardBinding2 != null) {
                            compoundButton = editKeyboardBinding2.rockerCheck;
                        }
                        if (compoundButton != null) {
                            compoundButton.setChecked(false);
                        }
                        EditKeyboardBinding editKeyboardBinding3 = editKeyboardDialog.binding;
                        View button = editKeyboardBinding3 == null ? null : editKeyboardBinding3.addButton;
                        if (button == null) {
                            return;
                        }
                        button.setVisibility(0);
                        return;
                    }
                    // Ids other than cancel, save, addTips and addRestore are ignored.
                    if (id != R.id.addRestore) {
                        return;
                    }
                    baseDialog = new BaseDialog();
                    baseDialog.message = view.getContext().getString(R.string.revert_tips);
                    baseDialog.confirmText = view.getContext().getString(R.string.revert);
                    dialogCallback = new EditKeyboardDialog.ClearDialogCallback(editKeyboardDialog);
                    baseDialog.callback = dialogCallback;
                    baseDialog.showIn(editKeyboardDialog.getActivity());
                    return;
                }
                case 1:
                    DialogFragment gestureTutorialDialog = (GestureTutorialDialog) this.target;
                    int initialFlags = GestureTutorialDialog.INITIAL_FLAGS;
                    Intrinsics.checkNotNullParameter(gestureTutorialDialog, "this$0");
                    if (view.getId() == R.id.closeTv) {
                        gestureTutorialDialog.dismiss();
                        return;
                    }
                    return;
                case 2:
                    SettingsDialog settingsDialog = (SettingsDialog) this.target;
                    int constNone = SettingsDialog.DEFAULT_VALUE;
                    Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                    int id2 = view.getId();
                    if (id2 == R.id.exitTv) {
                        SettingsCache.SettingsStore.SettingsListener settingsListener = settingsDialog.listener;
                        if (settingsListener != null) {
                            settingsListener.onClose();
                            return;
                        }
                        return;
                    }
                    if (id2 == R.id.closeTv) {
                        settingsDialog.dismiss();
                        return;
                    }
                    return;
                case 3:
                    StreamActivity streamActivity = (StreamActivity) this.target;
                    int defaultFlag = StreamActivity.defaultFlag;
                    Intrinsics.checkNotNullParameter(streamActivity, "this$0");
                    // Clicks are handled only while the presenter is a StreamPresenter; with any
                    // other presenter they do nothing.
                    if (streamActivity.getPresenter() instanceof StreamPresenter) {
                        int id3 = view.getId();
                        if (id3 == R.id.keyboardIv) {
                            KeyboardController keyboardController = ((StreamView) streamActivity.getPresenter().getView2()).getKeyboardModel();
                            // The toolbar keyboard toggle is unchecked before the keyboard dialog
                            // opens.
                            keyboardController.binding.keyboardToggle.setChecked(false);
                            new InputDialog().showIn(keyboardController.owner.getActivity());
                            return;
                        } else {
                            if (id3 == R.id.settingsIv) {
                                ((StreamPresenter) streamActivity.getPresenter()).showMenu();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                default:
                    ShortcutBarView shortcutBarView = (ShortcutBarView) this.target;
                    boolean pending = ShortcutBarView.pendingRefresh;
                    Intrinsics.checkNotNullParameter(shortcutBarView, "this$0");
                    PopupWindow popupWindow = shortcutBarView.popup;
                    // Each click toggles the group popup: an open popup is dismissed, otherwise a
                    // new one is built and shown.
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        LinearLayout linearLayout = new LinearLayout(shortcutBarView.getContext());
                        // 1 is LinearLayout.VERTICAL.
                        linearLayout.setOrientation(1);
                        linearLayout.setPadding(shortcutBarView.dp(6), shortcutBarView.dp(6), shortcutBarView.dp(6), shortcutBarView.dp(6));
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(Color.argb(247, 28, 29, 35));
                        gradientDrawable.setCornerRadius(shortcutBarView.dp(12));
                        gradientDrawable.setStroke(shortcutBarView.dp(1), Color.argb(20, 255, 255, 255));
                        linearLayout.setBackground(gradientDrawable);
                        // -2 is WRAP_CONTENT for both sides, and false makes the popup
                        // non-focusable.
                        PopupWindow popupWindow2 = new PopupWindow(linearLayout, -2, -2, false);
                        for (Pair pair : ShortcutBarView.keyGroups) {
                            String str = (String) pair.getFirst();
                            TextView textView = new TextView(shortcutBarView.getContext());
                            // The current group gets a check-mark prefix and the others a blank
                            // prefix of similar width, so the names line up roughly.
                            textView.setText((Intrinsics.areEqual(str, shortcutBarView.currentGroup) ? "✓  " : "     ") + shortcutBarView.localize(str));
                            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, and the gravity value 16 below
                            // is Gravity.CENTER_VERTICAL.
                            textView.setTextSize(2, 14.0f);
                            textView.setTextColor(Intrinsics.areEqual(str, shortcutBarView.currentGroup) ? shortcutBarView.highlightColor : Color.rgb(236, 238, 241));
                            textView.setGravity(16);
                            textView.setMinWidth(shortcutBarView.dp(150));
                            textView.setPadding(shortcutBarView.dp(10), 0, shortcutBarView.dp(16), 0);
                            textView.setOnClickListener(new GroupClickListener(shortcutBarView, str, popupWindow2));
                            // Each row is MATCH_PARENT wide and dp(40) high.
                            linearLayout.addView(textView, new LinearLayout.LayoutParams(-1, shortcutBarView.dp(40)));
                        }
                        // A transparent background together with outside-touchable lets a tap
                        // outside the popup dismiss it.
                        popupWindow2.setBackgroundDrawable(new ColorDrawable(0));
                        popupWindow2.setOutsideTouchable(true);
                        // setElevation exists only from API 21.
                        if (Build.VERSION.SDK_INT >= 21) {
                            popupWindow2.setElevation(shortcutBarView.dp(8));
                        }
                        popupWindow2.setOnDismissListener(new PopupDismissListener(shortcutBarView));
                        // measure(0, 0) asks for the unconstrained size, so the popup's width and
                        // height are known before it is shown and can feed the offsets below.
                        linearLayout.measure(0, 0);
                        TextView textView2 = shortcutBarView.groupLabel;
                        textView2.setTextColor(shortcutBarView.highlightColor);
                        textView2.setText(shortcutBarView.localize(shortcutBarView.currentGroup) + "  ▾");
                        // The x offset lines up the popup's right edge with the label's right
                        // edge. The negative y offset lifts the popup above the label with a
                        // dp(10) gap. Example: label 100x30, popup 150x200, dp(10)=10 gives x =
                        // -50 and y = -(30+200+10) = -240, so the popup's bottom sits 10 above the
                        // label's top.
                        popupWindow2.showAsDropDown(textView2, textView2.getWidth() - linearLayout.getMeasuredWidth(), -(textView2.getHeight() + linearLayout.getMeasuredHeight() + shortcutBarView.dp(10)));
                        // The popup is kept so the next click can dismiss it instead of opening a
                        // second one.
                        shortcutBarView.popup = popupWindow2;
                        return;
                    }
                    popupWindow.dismiss();
                    return;
            }
    }
}
