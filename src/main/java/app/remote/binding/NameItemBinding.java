/*
 * Binds a row made of a root layout and one name text, and has no variables. Its only state is the
 * dirty flags: invalidateAll sets bit 1, and executeBindings clears the flags without touching any
 * view, so hasPendingBindings turns false after one pass.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.R;

/**
 * No variables: executeBindings only clears the flags and invalidateAll sets the single bit 1.
 */
public final class NameItemBinding extends TextItemBinding {
    public static final SparseIntArray viewIdIndex;
    static {
        viewIdIndex = new SparseIntArray();
        // Slot 1 is the name text and slot 0 the root ConstraintLayout.
        NameItemBinding.viewIdIndex.put(R.id.name, 1);
    }
    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With nothing to bind, clearing the flags is the whole pass.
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
    public NameItemBinding(final View view, final DataBindingComponent bindingComponent) {
        // Two slots, and null because there are no includes.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 2, null, NameItemBinding.viewIdIndex));
    }

    private NameItemBinding(final View view, final DataBindingComponent bindingComponent, final Object[] views) {
        super(bindingComponent, view, (TextView)views[1]);
        // All bits set until invalidateAll replaces them with 1.
        this.dirtyFlags = -1L;
        ((ConstraintLayout)views[0]).setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    public long dirtyFlags;

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
