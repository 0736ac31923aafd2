/*
 * Sets up the keyboard picker screen: attach inflates activity_storage as the activity's content
 * and hands clicks to the presenter. It then fills a two-column grid from a new KeyboardAdapter,
 * with spacing added in both directions.
 */
package app.keyboard.storage;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseView;
import app.remote.binding.RecyclerBinding;
import decoration.SpacingItemDecoration;
import app.appctx.AppContext.DisplayHelper;

import cloud.quanerel.remote.R;

/**
 * 键盘选择界面
 */
public final class StorageView extends BaseView {

    public KeyboardAdapter adapter;

    /**
     * Null until attach runs; getBinding returns this field.
     */
    public RecyclerBinding binding;

    @Override
    public final void attach(FragmentActivity activity) {
        ViewDataBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_storage);
        // The field must be set before the getBinding calls below, which read it, and the cast
        // needs activity_storage's binding to be a RecyclerBinding.
        this.binding = (RecyclerBinding) binding;
        getBinding().setClickListener(getPresenter());
        adapter = new KeyboardAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        // 16dp vertical and 24dp horizontal, the same values the dialog uses.
        SpacingItemDecoration verticalSpacing = new SpacingItemDecoration(activity, RecyclerView.VERTICAL, DisplayHelper.INSTANCE.dpToPx(16.0f));
        getBinding().recyclerView.addItemDecoration(verticalSpacing);
        SpacingItemDecoration horizontalSpacing = new SpacingItemDecoration(activity, RecyclerView.HORIZONTAL, DisplayHelper.INSTANCE.dpToPx(24.0f));
        getBinding().recyclerView.addItemDecoration(horizontalSpacing);
        // The adapter is attached last, after the layout manager and both decorations.
        getBinding().recyclerView.setAdapter(adapter);
    }

    public final RecyclerBinding getBinding() {
        return binding;
    }
}
