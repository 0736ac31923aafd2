/*
 * A second shared click handler that, like MultiClickListener, picks a cast and a branch from type
 * and then acts on the clicked view's id. In the editor-presenter branch, cancel and restore each
 * prepare a BaseDialog whose callback is attached and shown after the if/else, while save and
 * addTips return early. The control branch writes a touch mode to the stored settings before
 * notifying modeListener. The storage branch opens a fresh EditKeyboardDialog. The default branch
 * sends two key events for the clicked view.
 */
package app.keyboard.edit;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import app.remote.ui.ControlFragment;
import app.remote.ui.GestureTutorialDialog;
import app.remote.ui.SettingsCache;
import app.keyboard.storage.StorageDialogFragment;
import app.stream.KeyboardController;
import app.ui.base.BaseDialog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener shared by several screens. The type picks how target is cast: 0
 * KeyboardEditPresenter, 1 ControlFragment, 2 StorageDialogFragment, any other KeyboardController.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Must match target's runtime class, or the cast in the chosen branch throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public SettingsClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        BaseDialog baseDialog;
        BaseDialog.DialogCallback dialogCallback;
        switch (this.type) {
            case 0:
                KeyboardEditPresenter keyboardEditPresenter = (KeyboardEditPresenter) this.target;
                Intrinsics.checkNotNullParameter(keyboardEditPresenter, "this$0");
                int id = view.getId();
                if (id == R.id.cancel) {
                    // Unlike the editor dialog's cancel, this one checks only refreshEmptyState:
                    // false finishes at once, and true asks whether to save first.
                    if (!keyboardEditPresenter.refreshEmptyState()) {
                        keyboardEditPresenter.finish();
                        return;
                    }
                    baseDialog = new BaseDialog();
                    baseDialog.message = view.getContext().getString(R.string.save_tips);
                    baseDialog.confirmText = view.getContext().getString(R.string.save);
                    // Both the cancel and restore paths fall through to the shared lines after the
                    // if/else, which attach the chosen callback and show the prompt.
                    dialogCallback = new KeyboardEditPresenter.DialogCallback(keyboardEditPresenter);
                } else {
                    if (id == R.id.save) {
                        keyboardEditPresenter.showNameDialog();
                        return;
                    }
                    if (id == R.id.addTips) {
                        // addTips here unchecks rocker and mouse and reveals addRestore. Going
                        // through getEditView().getBinding() throws if that view's attach has not
                        // yet run.
                        keyboardEditPresenter.getEditView().getBinding().addRocker.setChecked(false);
                        keyboardEditPresenter.getEditView().getBinding().addMouse.setChecked(false);
                        keyboardEditPresenter.getEditView().getBinding().addRestore.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (id != R.id.addRestore) {
                        return;
                    }
                    baseDialog = new BaseDialog();
                    baseDialog.message = view.getContext().getString(R.string.revert_tips);
                    baseDialog.confirmText = view.getContext().getString(R.string.revert);
                    dialogCallback = new KeyboardEditPresenter.ResetCallback(keyboardEditPresenter);
                }
                baseDialog.callback = dialogCallback;
                baseDialog.showIn(keyboardEditPresenter.getActivity());
                return;
            case 1:
                ControlFragment controlFragment = (ControlFragment) this.target;
                Intrinsics.checkNotNullParameter(controlFragment, "this$0");
                int controlViewId = view.getId();
                if (controlViewId == R.id.selected_keyboard) {
                    // The storage dialog opens only while the fragment is attached to an activity,
                    // but settingsDialog is dismissed either way.
                    FragmentActivity activity = controlFragment.getActivity();
                    if (activity != null) {
                        new StorageDialogFragment().show(activity.getSupportFragmentManager());
                    }
                    DialogFragment settingsDialog = controlFragment.settingsDialog;
                    if (settingsDialog != null) {
                        settingsDialog.dismiss();
                        return;
                    }
                    return;
                }
                if (controlViewId == R.id.touch_pad) {
                    // The mode value is written to the stored settings first, whether or not a
                    // listener is set; touch does the same with 1001.
                    SettingsCache.SettingsStore.getSettings().setTouchMode(1002);
                    SettingsCache.SettingsStore.SettingsListener settingsListener = controlFragment.modeListener;
                    if (settingsListener != null) {
                        settingsListener.onChange(1002);
                        return;
                    }
                    return;
                }
                if (controlViewId == R.id.touch) {
                    SettingsCache.SettingsStore.getSettings().setTouchMode(1001);
                    SettingsCache.SettingsStore.SettingsListener settingsListener = controlFragment.modeListener;
                    if (settingsListener != null) {
                        settingsListener.onChange(1001);
                        return;
                    }
                    return;
                }
                if (controlViewId == R.id.mouseHelp) {
                    // The tutorial is shown through the fragment's child fragment manager, so it
                    // belongs to this fragment.
                    new GestureTutorialDialog().show(controlFragment.getChildFragmentManager());
                    return;
                }
                return;
            case 2:
                StorageDialogFragment storageDialogFragment = (StorageDialogFragment) this.target;
                Intrinsics.checkNotNullParameter(storageDialogFragment, "this$0");
                int storageViewId = view.getId();
                if (storageViewId == R.id.addKey) {
                    // Each addKey click creates a new editor dialog. Its callback is bound to this
                    // storage fragment before show, and the dialog is shown through the parent
                    // fragment manager.
                    EditKeyboardDialog editKeyboardDialog = new EditKeyboardDialog();
                    editKeyboardDialog.callback = new StorageDialogFragment.AdapterRefreshListener(storageDialogFragment);
                    editKeyboardDialog.show(storageDialogFragment.getParentFragmentManager());
                    return;
                } else {
                    if (storageViewId == R.id.title_left) {
                        storageDialogFragment.dismiss();
                        return;
                    }
                    return;
                }
                default:
                    KeyboardController keyboardController = (KeyboardController) this.target;
                    Intrinsics.checkNotNullParameter(keyboardController, "this$0");
                    Intrinsics.checkNotNullParameter(view, "v");
                    // The clicked view's id is passed as the key argument twice, first with 1 and
                    // then with 0, always in that order.
                    keyboardController.settings.sendKey(view.getId(), 1);
                    keyboardController.settings.sendKey(view.getId(), 0);
                    return;
        }
    }
}
