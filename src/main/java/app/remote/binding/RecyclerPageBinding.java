/*
 * Binds one click listener to a page's add button and back icon, while the recycler view in the
 * same layout gets no listener. setClickListener sets bit 0x1 and invalidateAll sets 0x2.
 * executeBindings takes and clears the bits and, when either is set, attaches a reused forwarder
 * around the listener, or null when there is no listener. The constructor maps four views and ends
 * with invalidateAll, so the first pass always runs.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

/**
 * Dirty bits: 0x1 listener changed, 0x2 full rebind from invalidateAll. Mask 0x3 in executeBindings reacts to either.
 */
public final class RecyclerPageBinding extends RecyclerBinding {
    /**
     * Only the recycler view, in slot 3, is found by id.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        (viewIdIndex = new SparseIntArray()).put(R.id.recycler_view, 3);
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setter that runs during a pass
            // triggers another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        ClickForwarder clickForwarder;
        // Example: with bits 0x1 and listener l, 0x1 & 0x3 is non-zero, so the stored forwarder,
        // or a new one, gets delegate l.
        if ((dirtyFlags & 0x3L) != 0x0L && clickListener != null) {
            if ((clickForwarder = this.clickForwarder) == null) {
                clickForwarder = new ClickForwarder();
                this.clickForwarder = clickForwarder;
            }
            clickForwarder.delegate = clickListener;
        }
        else {
            clickForwarder = null;
        }
        // With a null listener both views are cleared; with no bit set they keep their current
        // listener.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.addKey.setOnClickListener(clickForwarder);
            this.backIcon.setOnClickListener(clickForwarder);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        // There are no nested bindings, so only the own flags are checked.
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
            // Replaces pending bits; 0x2 alone covers the rebind in executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    public RecyclerPageBinding(final View view, final DataBindingComponent bindingComponent) {
        // Four slots, and null because there are no includes.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 4, null, RecyclerPageBinding.viewIdIndex));
    }

    private RecyclerPageBinding(final View view, final DataBindingComponent bindingComponent, final Object[] views) {
        // Slot map: 0 root, 1 backIcon, 2 addKey, 3 recyclerView.
        super(bindingComponent, view, (TextView)views[2], (RecyclerView)views[3], (ImageView)views[1]);
        // All bits set until invalidateAll replaces them with 0x2.
        this.dirtyFlags = -1L;
        this.addKey.setTag(null);
        ((LinearLayout)views[0]).setTag(null);
        this.backIcon.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    @Override
    public final void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // OR keeps any pending 0x2 from invalidateAll.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyChange();
        this.requestRebind();
    }
    /**
     * Accessed only under synchronized (this).
     */
    public long dirtyFlags;
    /**
     * Created lazily and reused, so only its delegate changes between passes.
     */
    public ClickForwarder clickForwarder;
    public static final class ClickForwarder implements View.OnClickListener {
        public View.OnClickListener delegate;
        @Override
        public final void onClick(final View view) {
            // Attached only after executeBindings sets a non-null delegate.
            this.delegate.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a wrongly typed value fails the cast with
        // ClassCastException.
        if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
