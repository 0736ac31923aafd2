/*
 * Presenter for the full-screen keyboard storage screen, with a StorageView as its view, saved in
 * onCreate. It receives selection events only between onStart and onStop, finishing the screen
 * when a keyboard with a null or non-zero id is posted. The addKey button opens the edit dialog,
 * and every pause reloads the list so new presets show up.
 */
package app.keyboard.storage;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui.base.BasePresenter;
import app.ui.base.BaseView;
import app.ui.base.BindingListAdapter;
import app.keyboard.edit.EditKeyboardDialog;
import org.greenrobot.eventbus.EventBus;
import preset.KeyboardPresets;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 键盘存储页面
 */
public final class StoragePresenter extends BasePresenter {

    public StorageView storageView;

    @Override
    public final void onStart() {
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.addKey) {
            new EditKeyboardDialog().showIn(getActivity());
        }
    }

    @Override
    public final void onPause() {
        // Needs onCreate to have run, since storageView is set there.
        BindingListAdapter adapter = storageView.adapter;
        adapter.setItems(KeyboardPresets.loadAll());
    }

    @Override
    public final void onCreate() {
        storageView = (StorageView) getView();
    }

    /**
     * 键盘选择事件
     *
     * @param keyboardListBean 键盘列表对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectKeyboard(KeyboardListBean keyboardListBean) {
        Long id = keyboardListBean.getId();
        // Same rule as in the storage dialog: only an id of exactly 0 keeps the screen open.
        if (id == null || id.longValue() != 0L) {
            finish();
        }
    }

    @Override
    public final BaseView createView() {
        return new StorageView();
    }

}
