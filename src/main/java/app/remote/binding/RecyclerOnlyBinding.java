package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerOnlyBinding extends RecyclerBaseBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // recycler_view goes to slot 1. Slot 0 is cast to LinearLayout below.
        sViewsWithIds.put(cloud.quanerel.remote.R.id.recycler_view, 1);
    }

    public RecyclerOnlyBinding(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        // 2 slots cover indices 0 and 1.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    // Receives the views found by a single mapBindings call.
    private RecyclerOnlyBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root,
                (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1L;

        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(cloud.quanerel.remote.R.id.dataBinding, this);
        this.invalidateAll();
    }

    /**
     * Only bit value 1 is used, and invalidateAll sets it. There is no listener, so executeBindings has nothing to attach.
     */
    public long mDirtyFlags;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Nothing is bound. Clearing the flag makes hasPendingBindings report false until invalidateAll runs again.
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
