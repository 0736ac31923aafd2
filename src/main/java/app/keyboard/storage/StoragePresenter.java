package app.keyboard.storage;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ui.base.BaseView;
import app.remote.binding.RecyclerBinding;
import decoration.SpacingItemDecoration;
import app.appctx.AppContext.DisplayHelper;

import cloud.quanerel.remote.R;

/**
 * 键盘选择界面
 */
public final class StoragePresenter extends BaseView {

    public KeyboardAdapter adapter;

    public RecyclerBinding binding;

    @Override
    public final void attach(FragmentActivity activity) {
        // setContentView replaces the activity's content, so attach must run before getBinding is
        // used.
        ViewDataBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_storage);
        this.binding = (RecyclerBinding) binding;
        // Clicks in this layout, such as the add button, go to the presenter.
        getBinding().setClickListener(getPresenter());
        adapter = new KeyboardAdapter();
        RecyclerBinding binding2 = getBinding();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        binding2.recyclerView.setLayoutManager(layoutManager);
        RecyclerBinding binding3 = getBinding();
        // 16dp with 1 and 24dp with 0, the same values the dialog uses.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(activity, 1, DisplayHelper.INSTANCE.dpToPx(16.0f));
        binding3.recyclerView.addItemDecoration(itemDecoration);
        RecyclerBinding binding4 = getBinding();
        SpacingItemDecoration itemDecoration2 = new SpacingItemDecoration(activity, 0, DisplayHelper.INSTANCE.dpToPx(24.0f));
        binding4.recyclerView.addItemDecoration(itemDecoration2);
        RecyclerBinding binding5 = getBinding();
        KeyboardAdapter adapter = this.adapter;
        binding5.recyclerView.setAdapter(adapter);
    }

    public final RecyclerBinding getBinding() {
        return binding;
    }
}
