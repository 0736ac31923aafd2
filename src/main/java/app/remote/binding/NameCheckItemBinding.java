/*
 * Binds a list row's single click listener to its delete icon, row layout and checkbox.
 * setClickListener stores the listener and sets bit 0x1, and invalidateAll sets 0x2.
 * executeBindings takes and clears the bits and, when either is set, attaches a reused forwarder
 * around the listener, or null when there is no listener. The constructor maps four views and
 * finishes with invalidateAll, so the first pass attaches the listener.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

/**
 * Dirty bits: 0x1 listener changed, 0x2 full rebind from invalidateAll. The mask 0x3 in
 * executeBindings reacts to either.
 */
public final class NameCheckItemBinding extends CheckItemBinding {
    /**
     * Only the name text is found by id, in slot 3; slots 0 to 2 come from binding tags.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        (viewIdIndex = new SparseIntArray()).put(R.id.name, 3);
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a setter that runs later sets a
            // fresh bit instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        ClickForwarder clickForwarder;
        // Example: setClickListener(null) leaves 0x1, so the forwarder is null and all three views
        // get a null listener; a non-null listener reuses the stored forwarder with a new
        // delegate.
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
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.deleteIcon.setOnClickListener(clickForwarder);
            // rowLayout is the root view; nameText gets no listener.
            this.rowLayout.setOnClickListener(clickForwarder);
            this.useCheck.setOnClickListener(clickForwarder);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        // With no nested bindings, only this binding's own flags are checked.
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
            // Replaces any pending bit; 0x2 alone covers the rebind in executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    public NameCheckItemBinding(final View view, final DataBindingComponent bindingComponent) {
        // Four slots, and null because this layout has no includes.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 4, null, NameCheckItemBinding.viewIdIndex));
    }

    private NameCheckItemBinding(final View view, final DataBindingComponent bindingComponent, final Object[] views) {
        // Slot map: 0 is the root row layout, 1 the delete icon, 2 the checkbox and 3 the name
        // text.
        super(bindingComponent, view, (ImageView)views[1], (LinearLayout)views[0], (TextView)views[3], (CheckBox)views[2]);
        // All bits set until invalidateAll replaces them with 0x2.
        this.dirtyFlags = -1L;
        this.deleteIcon.setTag(null);
        this.rowLayout.setTag(null);
        this.useCheck.setTag(null);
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
     * Created lazily on the first pass that has a listener, then reused.
     */
    public ClickForwarder clickForwarder;
    public static final class ClickForwarder implements View.OnClickListener {
        public View.OnClickListener delegate;
        @Override
        public final void onClick(final View view) {
            // executeBindings attaches this only after setting a non-null delegate.
            this.delegate.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value of the wrong type fails the cast with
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
