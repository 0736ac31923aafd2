/*
 * Lists the saved keyboard presets as checkable items and loads them when the adapter is built.
 * Each holder shows one keyboard's name and check mark, and one click listener per holder handles
 * three views. The item view opens an edit dialog, and confirming it reloads the list. The delete
 * view opens a confirmation dialog that removes the keyboard from the list and from storage. The
 * use view makes the keyboard the current one. The current choice lives in the shared
 * ConfigHolder.INSTANCE: it is read through getSelected and written through its selected field.
 */
package app.keyboard.storage;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialog;
import app.ui.base.BindingListAdapter;
import app.remote.binding.CheckItemBinding;
import app.keyboard.edit.EditKeyboardDialog;
import keyboardlayout.ConfigHolder;
import preset.KeyboardPresets;
import app.remote.ui.SettingsCache;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public final class KeyboardAdapter extends BindingListAdapter {

    /**
     * The singleton is shared with other code, so a change made here is seen wherever
     * ConfigHolder.INSTANCE is read.
     */
    public final ConfigHolder selection = ConfigHolder.INSTANCE;
    /**
     * When set, its child fragment manager shows the edit and delete dialogs; otherwise the
     * activity's does.
     */
    public Fragment hostFragment;

    /**
     * 加载已保存的键盘列表
     */
    {
        // An instance initializer runs on every construction, so the list is filled before the
        // adapter is attached.
        setItems(KeyboardPresets.loadAll());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        return new KeyboardViewHolder(parent);
    }

    /**
     * False when nothing is selected. TextUtils.equals treats two null names as equal, so an
     * unnamed keyboard counts as selected when the selected one is unnamed too.
     */
    public final boolean isSelected(KeyboardListBean keyboard) {
        KeyboardListBean selected = selection.getSelected();
        return selected != null && TextUtils.equals(selected.getName(), keyboard.getName());
    }

    /**
     * 键盘ViewHolder
     */
    public final class KeyboardViewHolder extends BindingViewHolder<CheckItemBinding> {

        public KeyboardListBean keyboard;

        {
            // Runs after the super constructor returns, so each holder gets its own listener,
            // bound once and reused across rebinds. The delete icon is tinted with a fixed colour.
            KeyboardClickListener clickListener = new KeyboardClickListener(this);
            binding.setClickListener(clickListener);
            binding.deleteIcon.setColorFilter(Color.parseColor("#03FF91"));
        }

        public KeyboardViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_storage_keyboard);
        }

        @Override
        public final void bind(int position) {
            ArrayList items = adapter.items;
            // A missing list or an out-of-range position leaves keyboard null.
            keyboard = (KeyboardListBean) (items != null && position >= 0 && position < items.size() ? adapter.items.get(position) : null);
            binding.nameText.setText(keyboard.getName());
            // Keyboards are matched by name, not by reference, so every keyboard sharing the
            // selected name shows as checked. With none selected, none is checked.
            binding.useCheck.setChecked(isSelected(keyboard));
        }

        /**
         * 键盘点击事件监听
         */
        public final class KeyboardClickListener implements View.OnClickListener {

            private final KeyboardViewHolder holder;

            public KeyboardClickListener(KeyboardViewHolder holder) {
                this.holder = holder;
            }

            @Override
            public final void onClick(View v) {
                int id = v.getId();
                BaseDialog dialog;
                // The branch is chosen by the clicked view's id; any id other than item, delete or
                // use returns without doing anything.
                if (id == R.id.item) {
                    dialog = new EditKeyboardDialog();
                    dialog.callback = new EditRefreshListener(this);
                    // A newly built fragment may have no arguments yet, so a fresh Bundle is made.
                    // The keyboard goes in under DATA_KEY.
                    Bundle bundle = dialog.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putParcelable("DATA_KEY", holder.keyboard);
                    dialog.setArguments(bundle);
                } else if (id == R.id.delete) {
                    dialog = new BaseDialog();
                    dialog.callback = new DeleteConfirmListener(this);
                    // The delete dialog is a plain BaseDialog, and its text comes from the
                    // holder's context.
                    dialog.message = holder.context.getString(R.string.confirm_delete_key_tips);
                } else if (id == R.id.use) {
                    // Selecting needs no dialog, hence the early return. The change is recorded
                    // in the in-memory flag, and the settings are saved.
                    selection.selected = holder.keyboard;
                    // Listeners in this package close their dialog or screen when the posted
                    // keyboard's id is null or non-zero.
                    EventBus.getDefault().post(holder.keyboard);
                    KeyboardListBean.save(holder.keyboard);
                    SettingsCache.keyboardChanged = true;
                    SettingsCache.SettingsStore.saveSettings();
                    return;
                } else {
                    return;
                }
                // The storage screen has no host fragment: its dialogs open on the activity.
                if (hostFragment != null) {
                    dialog.show(hostFragment.getChildFragmentManager());
                } else {
                    // The cast needs the holder's context to be a FragmentActivity.
                    dialog.showIn((FragmentActivity) holder.context);
                }
            }

            public final class EditRefreshListener extends BaseDialog.DialogCallback {

                private final KeyboardClickListener clickListener;

                public EditRefreshListener(KeyboardClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public final void onConfirm() {
                    // Confirming an edit replaces the whole list with a fresh load, so any changes
                    // made by the dialog show up.
                    setItems(KeyboardPresets.loadAll());
                }
            }

            public final class DeleteConfirmListener extends BaseDialog.DialogCallback {

                private final KeyboardClickListener clickListener;

                public DeleteConfirmListener(KeyboardClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public final void onConfirm() {
                    final KeyboardViewHolder holder = clickListener.holder;
                    final KeyboardAdapter adapter = KeyboardAdapter.this;
                    // When the keyboard is not found, indexOf gives -1: the list is left alone,
                    // but the stored preset is still deleted below.
                    int position = adapter.items.indexOf(holder.keyboard);
                    if (position >= 0) {
                        adapter.items.remove(position);
                        // Only the removed row is announced, so the other rows are not all
                        // rebound.
                        adapter.notifyItemRemoved(position);
                    }
                    KeyboardPresets.delete(holder.keyboard);
                    // Compared by name, as the check mark is. If the deleted keyboard was
                    // selected, an empty keyboard is passed on and the selection is cleared.
                    if (isSelected(holder.keyboard)) {
                        // The selection is still set when this check runs, because it is only
                        // cleared afterwards.
                        KeyboardListBean keyboard = new KeyboardListBean();
                        EventBus.getDefault().post(keyboard);
                        adapter.selection.selected = null;
                    }
                }
            }
        }
    }
}
