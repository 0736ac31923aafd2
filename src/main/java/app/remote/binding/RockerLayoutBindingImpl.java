/*
 * Concrete binding for the rocker key panel that routes clicks on ten of its views to one
 * caller-supplied listener. mapBindings walks the layout once into thirteen slots, and the
 * constructor hands twelve of them to RockerLayoutBinding, clears tags, tags the root with this
 * binding and schedules a rebind. setClickListener stores the listener, sets dirty bit 1 and
 * requests a rebind. The later executeBindings reads and clears the flags and, if bit 1 or 2 was
 * set, points ten views at one reusable forwarder that calls the current listener. The dirty flags
 * are only read or written while synchronized on this binding.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cloud.quanerel.remote.BR;

public final class RockerLayoutBindingImpl extends RockerLayoutBinding {

    /**
     * Maps the two layout view ids to slots 11 and 12, so mapBindings places those views in the
     * array by id.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cloud.quanerel.remote.R.id.rocker_normal_layout, 11);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.rocker_mouse_layout, 12);
    }

    // value field
    public long mDirtyFlags;

    public RockerLayoutBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // 13 is the slot count: slot 0 is the root RelativeLayout, slots 1 to 10 are the ten views
        // that get the click listener, and 11 and 12 are the layouts from sViewsWithIds.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // Receives the views found by a single mapBindings call.
    private RockerLayoutBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // Arguments follow the superclass parameters, not slot order.
        super(bindingComponent, root,
                (ImageView) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[5],
                (TextView) bindings[8],
                (LinearLayout) bindings[12],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (LinearLayout) bindings[11],
                (TextView) bindings[4]);
        // invalidateAll at the end of the constructor replaces this with 2.
        this.mDirtyFlags = -1L;
        // Tags are cleared on the ten listener views and the root layout, while the layouts in
        // slots 11 and 12 are left untouched here.
        this.closeIcon.setTag(null);
        this.keyDirection.setTag(null);
        this.keyWasd.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.next.setTag(null);
        this.previous.setTag(null);
        this.rockerDirection.setTag(null);
        this.rockerMouse.setTag(null);
        this.rockerMouseLeft.setTag(null);
        this.rockerMouseRight.setTag(null);
        this.rockerWasd.setTag(null);
        root.setTag(cloud.quanerel.remote.R.id.dataBinding, this);
        // Called last, so every field and the root tag are set before requestRebind runs.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 means a full rebind, and setClickListener adds 1. executeBindings acts on either through mask 3.
            mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            // Records a listener change for the next executeBindings.
            mDirtyFlags |= 1L;
        }
        // notifyChange runs before the rebind request, so property callbacks hear of the new
        // listener even before the views are updated.
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under one lock keeps a bit set during executeBindings for the
            // following pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        ForwardingClickListener cListenerForwarder = null;
        // Example: after setClickListener(null), bit 1 is set but clickListener is null, so
        // cListenerForwarder stays null and the block below detaches the listener from all ten
        // views.
        if ((dirtyFlags & 3L) != 0 && clickListener != null) {
            cListenerForwarder = this.clickWrapper;
            // One forwarder is created lazily and kept, so a later listener swap only replaces
            // wrappedListener instead of allocating again.
            if (cListenerForwarder == null) {
                cListenerForwarder = new ForwardingClickListener();
                this.clickWrapper = cListenerForwarder;
            }
            cListenerForwarder.wrappedListener = clickListener;
        }
        // All ten views share the same forwarder, and the root and both layouts never receive one.
        if ((dirtyFlags & 3L) != 0) {
            this.closeIcon.setOnClickListener(cListenerForwarder);
            this.keyDirection.setOnClickListener(cListenerForwarder);
            this.keyWasd.setOnClickListener(cListenerForwarder);
            this.next.setOnClickListener(cListenerForwarder);
            this.previous.setOnClickListener(cListenerForwarder);
            this.rockerDirection.setOnClickListener(cListenerForwarder);
            this.rockerMouse.setOnClickListener(cListenerForwarder);
            this.rockerMouseLeft.setOnClickListener(cListenerForwarder);
            this.rockerMouseRight.setOnClickListener(cListenerForwarder);
            this.rockerWasd.setOnClickListener(cListenerForwarder);
        }
    }

    // enclosing class for implement the listener.
    public ForwardingClickListener clickWrapper;

    public static final class ForwardingClickListener implements View.OnClickListener {
        public View.OnClickListener wrappedListener;

        @Override
        public final void onClick(@NonNull View view) {
            // Reached only after executeBindings has assigned a non-null wrappedListener.
            this.wrappedListener.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (BR.clickListener == variableId) {
            // Returns true only for BR.clickListener, and a value that is not a
            // View.OnClickListener makes this cast throw ClassCastException.
            setClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to act on.
        return false;
    }
}
