/*
 * Shows the saved keyboards in a full-screen dialog as a two-column grid, using a KeyboardAdapter
 * whose dialogs open in this fragment's child fragment manager. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy. onSelectKeyboard closes the dialog when a
 * keyboard with a null or non-zero id is posted. The adapter is created in onViewCreated and
 * reloaded in every onStart, which relies on the fragment order onCreate, onCreateView,
 * onViewCreated, onStart.
 */
package app.keyboard.storage;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialog;
import app.ui.base.BindingListAdapter;
import app.remote.binding.ListPanelBinding;
import decoration.SpacingItemDecoration;
import app.keyboard.edit.SettingsClickListener;
import org.greenrobot.eventbus.EventBus;
import preset.KeyboardPresets;
import app.appctx.AppContext.DisplayHelper;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 键盘选择对话框
 */
public final class StorageDialogFragment extends BaseDialog {


    public ListPanelBinding binding;

    public KeyboardAdapter adapter;

    /**
     * Built in the constructor and bound to the layout in onViewCreated. This fragment is passed
     * to it together with a fixed first argument.
     */
    public final SettingsClickListener clickHandler;

    public StorageDialogFragment() {
        // onCreateView later inflates layoutRes.
        layoutRes = R.layout.dialog_storage;
        styleRes = R.style.dialog_fullscreen;
        clickHandler = new SettingsClickListener(2, this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        if (dialog != null && window != null) {
            // The transparent background lets the layout fill the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Reloading on every start picks up presets changed while the dialog was hidden. The
        // adapter is already set here because onViewCreated runs first.
        adapter.setItems(KeyboardPresets.loadAll());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDialog();
        // Registering in onCreate and not in onStart means events also arrive while the dialog is
        // stopped, for as long as the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not attached to the container; the fragment adds the returned root itself.
        // When the binding is null, the fragment gets no view.
        binding = (ListPanelBinding) DataBindingUtil.inflate(inflater, layoutRes, container, false);
        return binding != null ? binding.getRoot() : null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the system navigation bar for this dialog.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
        immersionBar.init();
        ListPanelBinding binding = this.binding;
        if (binding != null) {
            binding.setClickListener(clickHandler);
        }
        KeyboardAdapter adapter = new KeyboardAdapter();
        // Makes the adapter's edit and delete dialogs children of this fragment and not of the
        // activity.
        adapter.hostFragment = this;
        this.adapter = adapter;
        RecyclerView recyclerView = null;
        if (binding != null) {
            recyclerView = binding.recyclerView;
        }
        if (recyclerView != null) {
            // Two columns, so with five keyboards the grid has three rows and the last row holds
            // one item.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
            FragmentActivity activity = getActivity();
            // Adds two spacing decorations, 16dp vertical and 24dp horizontal, both converted to
            // pixels. StorageView uses the same pair.
            recyclerView.addItemDecoration(new SpacingItemDecoration(activity, RecyclerView.VERTICAL, DisplayHelper.INSTANCE.dpToPx(16.0f)));
            recyclerView.addItemDecoration(new SpacingItemDecoration(activity, RecyclerView.HORIZONTAL, DisplayHelper.INSTANCE.dpToPx(24.0f)));
            recyclerView.setAdapter(this.adapter);
        }
        ViewDataBinding viewDataBinding = this.binding;
        if (viewDataBinding != null) {
            View root = viewDataBinding.getRoot();
            if (root != null) {
                Context requireContext = requireContext();
                Resources resources = requireContext.getResources();
                // The status-bar height is looked up by name among the platform's dimension
                // resources.
                int dimensionPixelSize = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
                // Only the left padding changes; top, right and bottom keep the values the layout
                // gave them.
                root.setPadding(dimensionPixelSize, root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the destroyed fragment gets no more events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新键盘列表的回调
     */
    public static final class AdapterRefreshListener extends DialogCallback {

        private final StorageDialogFragment fragment;

        public AdapterRefreshListener(StorageDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onConfirm() {
            // Needs onViewCreated to have run, since the adapter is only set there.
            BindingListAdapter adapter = fragment.adapter;
            adapter.setItems(KeyboardPresets.loadAll());
        }
    }

    /**
     * 键盘选择事件
     *
     * @param keyboardListBean 键盘列表对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectKeyboard(KeyboardListBean keyboardListBean) {
        // For example, a keyboard with id 5 or a null id dismisses the dialog, while id 0 leaves
        // it open.
        Long id = keyboardListBean.getId();
        if (id == null || id.longValue() != 0L) {
            dismiss();
        }
    }
}
