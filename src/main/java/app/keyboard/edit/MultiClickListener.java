/*
 * Handles clicks for five different screens through one class. The constructor's type decides
 * which class target is cast to and which branch of onClick runs: 0 the keyboard editor dialog, 1
 * the gesture tutorial, 2 the settings dialog, 3 the stream activity, any other value the shortcut
 * bar. Inside a branch the clicked view's id picks the action, and ids a branch does not list do
 * nothing. A type that does not match the target's class fails with ClassCastException at the
 * cast.
 */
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Must agree with target's runtime class, since it alone selects the cast.
     */
    public final int type;
    /**
     * Held as Object and cast separately in each branch.
     */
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
                    // refreshEmptyState is evaluated on every cancel click, before hasEdited is
                    // checked. The dialog closes at once when either value is false; only when
                    // both are true does a save prompt appear.
                    if (!editKeyboardDialog.refreshEmptyState() || !editKeyboardDialog.hasEdited) {
                        editKeyboardDialog.dismiss();
                        return;
                    } else {
                        baseDialog = new BaseDialog();
                        baseDialog.message = view.getContext().getString(R.string.save_tips);
                        baseDialog.confirmText = view.getContext().getString(R.string.save);
                        // Confirming the save prompt is handled by SaveDialogCallback bound to
                        // this editor dialog.
                        dialogCallback = new EditKeyboardDialog.SaveDialogCallback(editKeyboardDialog);
                        baseDialog.callback = dialogCallback;
                        baseDialog.showIn(editKeyboardDialog.getActivity());
                        return;
                    }
                }
                if (id == R.id.save) {
                    BaseDialog nameInputDialog = new NameInputDialog();
                    // The name prompt opens with the keyboard's current name as its message, and
                    // NameInputCallback applies whatever name is confirmed.
                    nameInputDialog.message = editKeyboardDialog.keyboardBean.getName();
                    nameInputDialog.callback = new NameInputCallback(editKeyboardDialog);
                    nameInputDialog.showIn(editKeyboardDialog.getActivity());
                    return;
                } else {
                    if (id == R.id.addTips) {
                        // addTips unchecks addRocker and addMouse, then makes addTips visible.
                        // Each step is skipped separately when the binding or that view is null.
                        EditKeyboardBinding editKeyboardBinding = editKeyboardDialog.binding;
                        CompoundButton checkBox = editKeyboardBinding == null ? null : editKeyboardBinding.addRocker;
                        if (checkBox != null) {
                            checkBox.setChecked(false);
                        }
                        if (editKeyboardBinding != null) {
                            compoundButton = editKeyboardBinding.addMouse;
                        }
                        if (compoundButton != null) {
                            compoundButton.setChecked(false);
                        }
                        View button = editKeyboardBinding == null ? null : editKeyboardBinding.addTips;
                        if (button == null) {
                            return;
                        }
                        button.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Ids other than cancel, save, addTips and addRestore end here without effect.
                    if (id != R.id.addRestore) {
                        return;
                    }
                    baseDialog = new BaseDialog();
                    baseDialog.message = view.getContext().getString(R.string.revert_tips);
                    baseDialog.confirmText = view.getContext().getString(R.string.revert);
                    // Restore always asks first; only confirming through ClearDialogCallback acts
                    // on the editor dialog.
                    dialogCallback = new EditKeyboardDialog.ClearDialogCallback(editKeyboardDialog);
                    baseDialog.callback = dialogCallback;
                    baseDialog.showIn(editKeyboardDialog.getActivity());
                    return;
                }
                case 1:
                    DialogFragment gestureTutorialDialog = (GestureTutorialDialog) this.target;
                    Intrinsics.checkNotNullParameter(gestureTutorialDialog, "this$0");
                    // Only closeTv dismisses the tutorial.
                    if (view.getId() == R.id.closeTv) {
                        gestureTutorialDialog.dismiss();
                        return;
                    }
                    return;
                case 2:
                    SettingsDialog settingsDialog = (SettingsDialog) this.target;
                    Intrinsics.checkNotNullParameter(settingsDialog, "this$0");
                    int settingsViewId = view.getId();
                    // exitTv forwards to the listener's onClose and does not dismiss the settings
                    // dialog itself. With no listener set, the click does nothing. closeTv only
                    // dismisses.
                    if (settingsViewId == R.id.exitTv) {
                        SettingsCache.SettingsStore.SettingsListener settingsListener = settingsDialog.listener;
                        if (settingsListener != null) {
                            settingsListener.onClose();
                            return;
                        }
                        return;
                    }
                    if (settingsViewId == R.id.closeTv) {
                        settingsDialog.dismiss();
                        return;
                    }
                    return;
                case 3:
                    StreamActivity streamActivity = (StreamActivity) this.target;
                    Intrinsics.checkNotNullParameter(streamActivity, "this$0");
                    // Clicks are ignored unless the presenter is a StreamPresenter. The
                    // presenter's view is then cast to StreamView without a check.
                    if (streamActivity.getPresenter() instanceof StreamPresenter) {
                        int streamViewId = view.getId();
                        if (streamViewId == R.id.keyboardIv) {
                            KeyboardController keyboardController = ((StreamView) streamActivity.getPresenter().getView()).getKeyboardModel();
                            // The keyboard toggle is unchecked before the text input dialog opens
                            // in the controller owner's activity.
                            keyboardController.binding.keyboardToggle.setChecked(false);
                            new InputDialog().showIn(keyboardController.owner.getActivity());
                            return;
                        } else {
                            if (streamViewId == R.id.settingsIv) {
                                ((StreamPresenter) streamActivity.getPresenter()).showMenu();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                default:
                    ShortcutBarView shortcutBarView = (ShortcutBarView) this.target;
                    Intrinsics.checkNotNullParameter(shortcutBarView, "this$0");
                    PopupWindow popupWindow = shortcutBarView.popup;
                    // A click while the popup is showing only dismisses it. Otherwise a new popup
                    // is built on each open, so the check mark always reflects the current group.
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        LinearLayout linearLayout = new LinearLayout(shortcutBarView.getContext());
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setPadding(shortcutBarView.dp(6), shortcutBarView.dp(6), shortcutBarView.dp(6), shortcutBarView.dp(6));
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // Alpha 247 of 255 gives a nearly opaque dark fill, and the stroke's alpha
                        // of 20 gives a faint white outline.
                        gradientDrawable.setColor(Color.argb(247, 28, 29, 35));
                        gradientDrawable.setCornerRadius(shortcutBarView.dp(12));
                        gradientDrawable.setStroke(shortcutBarView.dp(1), Color.argb(20, 255, 255, 255));
                        linearLayout.setBackground(gradientDrawable);
                        // false makes the popup non-focusable.
                        PopupWindow groupPopup = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                        // Builds one row per entry of keyGroups, using only each pair's first
                        // value as the group name. The current group's row gets a check mark and
                        // highlightColor. Other rows get leading spaces and a light grey. areEqual
                        // compares names without failing on null.
                        for (Pair pair : ShortcutBarView.keyGroups) {
                            String groupName = (String) pair.getFirst();
                            TextView textView = new TextView(shortcutBarView.getContext());
                            textView.setText((Intrinsics.areEqual(groupName, shortcutBarView.currentGroup) ? "✓  " : "     ") + shortcutBarView.localize(groupName));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
                            textView.setTextColor(Intrinsics.areEqual(groupName, shortcutBarView.currentGroup) ? shortcutBarView.highlightColor : Color.rgb(236, 238, 241));
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setMinWidth(shortcutBarView.dp(150));
                            textView.setPadding(shortcutBarView.dp(10), 0, shortcutBarView.dp(16), 0);
                            // Each row's listener receives the bar, that row's group name and the
                            // popup being built.
                            textView.setOnClickListener(new GroupClickListener(shortcutBarView, groupName, groupPopup));
                            linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, shortcutBarView.dp(40)));
                        }
                        // A background drawable, here fully transparent, is set together with
                        // setOutsideTouchable(true) so that touches outside the popup can close
                        // it.
                        groupPopup.setBackgroundDrawable(new ColorDrawable(0));
                        groupPopup.setOutsideTouchable(true);
                        // setElevation exists only from API 21, so older devices show the popup
                        // without elevation.
                        if (Build.VERSION.SDK_INT >= 21) {
                            groupPopup.setElevation(shortcutBarView.dp(8));
                        }
                        groupPopup.setOnDismissListener(new PopupDismissListener(shortcutBarView));
                        // Measuring with zero, unspecified specs makes the list report its natural
                        // size before it is shown, and the offsets below use that size.
                        linearLayout.measure(0, 0);
                        TextView groupLabel = shortcutBarView.groupLabel;
                        groupLabel.setTextColor(shortcutBarView.highlightColor);
                        // When the popup opens, the label shows the current group's localized name
                        // with a down marker in highlightColor.
                        groupLabel.setText(shortcutBarView.localize(shortcutBarView.currentGroup) + "  ▾");
                        // showAsDropDown anchors at the label's bottom-left. The x offset, label
                        // width minus popup width, lines up the right edges: for a label 80 wide
                        // and a popup 150 wide it is -70. The y offset moves the popup up by the
                        // label's height plus its own height plus dp(10), so it sits above the
                        // label with a gap.
                        groupPopup.showAsDropDown(groupLabel, groupLabel.getWidth() - linearLayout.getMeasuredWidth(), -(groupLabel.getHeight() + linearLayout.getMeasuredHeight() + shortcutBarView.dp(10)));
                        // Storing the popup lets the next click find it showing and dismiss it.
                        shortcutBarView.popup = groupPopup;
                        return;
                    }
                    popupWindow.dismiss();
                    return;
            }
    }
}
