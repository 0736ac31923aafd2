package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cloud.quanerel.remote.BR;

public final class ResolutionBinding extends RadioGroupBinding {

    /**
     * resolution_container goes to slot 7 and display_container to slot 8. Slots 0 to 6 are not
     * listed here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cloud.quanerel.remote.R.id.resolution_container, 7);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.display_container, 8);
    }

    // value field
    public long mDirtyFlags;

    public ResolutionBinding(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        // 9 slots cover indices 0 to 8 read below.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    // Receives the views found by a single mapBindings call.
    private ResolutionBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // Slots map to fields as displayFill 5, displayReal 6, quality10 3, quality2 1, quality5 2, qualityAuto 4, so slot
        // order and field order differ.
        super(bindingComponent, root,
                (RadioButton) bindings[5],
                (RadioButton) bindings[6],
                (RadioButton) bindings[3],
                (RadioButton) bindings[1],
                (RadioButton) bindings[2],
                (RadioButton) bindings[4]);
        // invalidateAll at the end of the constructor replaces this with 2.
        this.mDirtyFlags = -1L;
        this.displayFill.setTag(null);
        this.displayReal.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.quality10.setTag(null);
        this.quality2.setTag(null);
        this.quality5.setTag(null);
        this.qualityAuto.setTag(null);
        // Stores this binding on the root under the dataBinding key.
        root.setTag(cloud.quanerel.remote.R.id.dataBinding, this);
        // Called last, so all six buttons and the root tag are in place before requestRebind runs.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 means a full rebind, and setCheckedChangeListener adds 1. executeBindings acts on either.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener CheckedChangeListener) {
        this.checkedChangeListener = CheckedChangeListener;
        synchronized (this) {
            // Records a listener change for the next executeBindings.
            this.mDirtyFlags |= 1L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under the lock, so a flag set while executeBindings runs is kept.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CompoundButton.OnCheckedChangeListener checkedChangeListener = this.checkedChangeListener;
        ForwardingCheckedChangeListener cListenerForwarder = null;
        // The int 3 widens to long and is the same mask as bits 1 and 2. A null listener leaves
        // the forwarder null and removes the listener from all six buttons.
        if ((dirtyFlags & 3) != 0 && checkedChangeListener != null) {
            cListenerForwarder = this.checkedWrapper;
            // One forwarder per binding is reused, and only its target is replaced.
            if (cListenerForwarder == null) {
                cListenerForwarder = new ForwardingCheckedChangeListener();
                this.checkedWrapper = cListenerForwarder;
            }
            cListenerForwarder.wrappedListener = checkedChangeListener;
        }
        if ((dirtyFlags & 3) != 0) {
            this.displayFill.setOnCheckedChangeListener(cListenerForwarder);
            this.displayReal.setOnCheckedChangeListener(cListenerForwarder);
            this.quality10.setOnCheckedChangeListener(cListenerForwarder);
            this.quality2.setOnCheckedChangeListener(cListenerForwarder);
            this.quality5.setOnCheckedChangeListener(cListenerForwarder);
            this.qualityAuto.setOnCheckedChangeListener(cListenerForwarder);
        }
    }

    // enclosing class for implement the listener.
    public ForwardingCheckedChangeListener checkedWrapper;

    public static final class ForwardingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public CompoundButton.OnCheckedChangeListener wrappedListener;

        @Override
        public final void onCheckedChanged(@NonNull CompoundButton button, boolean checked) {
            // wrappedListener is set before executeBindings attaches the forwarder, so it is non-null whenever a
            // button calls in.
            this.wrappedListener.onCheckedChanged(button, checked);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((CompoundButton.OnCheckedChangeListener) variable);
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
