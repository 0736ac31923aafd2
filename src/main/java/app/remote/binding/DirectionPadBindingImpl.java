/*
 * Binds the direction pad layout. mapBindings fills a five-slot array, with the root DirectionView
 * in slot 0 and the four arrow ImageViews at the slots viewIdIndex gives their ids. The
 * constructor then hands these views to the base class and tags the root with this binding.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.R;

import com.cloud.stream.ui.keyboard.view.DirectionView;

/**
 * Binding with no variables: the only dirty bit is the one invalidateAll sets.
 */
public final class DirectionPadBindingImpl extends DirectionPadBinding {
    /**
     * Slot 0 is left for the root, which is why the arrows start at 1 and the array has 5 slots.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
        viewIdIndex.put(R.id.left, 1);
        viewIdIndex.put(R.id.up, 2);
        viewIdIndex.put(R.id.right, 3);
        viewIdIndex.put(R.id.down, 4);
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    public DirectionPadBindingImpl(final View view, final DataBindingComponent bindingComponent) {
        this(view, bindingComponent, mapBindings(bindingComponent, view, 5, null, DirectionPadBindingImpl.viewIdIndex));
    }

    private DirectionPadBindingImpl(final View view, final DataBindingComponent bindingComponent, final Object[] views) {
        // By viewIdIndex, views[4] is down, views[1] is left, views[3] is right and views[2] is
        // up.
        super(bindingComponent, view, (DirectionView)views[0], (ImageView)views[4], (ImageView)views[1], (ImageView)views[3], (ImageView)views[2]);
        // All bits set until invalidateAll replaces them with 1.
        this.dirtyFlags = -1L;
        this.directionView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // This leaves dirtyFlags at 1, so hasPendingBindings stays true until executeBindings
        // clears it.
        this.invalidateAll();
    }
    public long dirtyFlags;

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call returns false.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
