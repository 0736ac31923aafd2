package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cloud.quanerel.remote.BR;

/**
 * Binding for a panel with an add button, a back icon and a list, whose click listener is shared
 * by the add button and the back icon.
 */
public final class StorageDialogBinding extends ListPanelBinding {

    /**
     * Maps a view id to its slot in the bindings array: recycler_view goes to slot 3. Slots 0 to 2
     * are not listed here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cloud.quanerel.remote.R.id.recycler_view, 3);
    }

    // value field
    public long mDirtyFlags;

    public StorageDialogBinding(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        // 4 slots cover indices 0 to 3, which the private constructor reads. A view at a higher
        // index needs a larger count.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    // Receives the views found by a single mapBindings call.
    private StorageDialogBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root,
                (TextView) bindings[2],
                (RecyclerView) bindings[3],
                (ImageView) bindings[1]);
        // Every bit is set at first. invalidateAll at the end of the constructor replaces this with 2.
        this.mDirtyFlags = -1L;
        this.addKey.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.backIcon.setTag(null);
        // Stores this binding on the root under the dataBinding key, so it can be found from the
        // view.
        root.setTag(cloud.quanerel.remote.R.id.dataBinding, this);
        // Called last, so the fields and the root tag exist before requestRebind runs.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit value 2 means a full rebind, and setClickListener adds 1. executeBindings acts on either
            // through mask 3.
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
            // Marks the listener as changed, so the next executeBindings attaches it.
            mDirtyFlags |= 1L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared together under the lock, so a bit set while executeBindings runs is
            // kept for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        ForwardingClickListener cListenerForwarder = null;
        // A null listener leaves the forwarder null, which clears the click listener on both views
        // below.
        if ((dirtyFlags & 3L) != 0 && clickListener != null) {
            cListenerForwarder = this.clickWrapper;
            // One forwarder per binding is reused, and only its target changes.
            if (cListenerForwarder == null) {
                cListenerForwarder = new ForwardingClickListener();
                this.clickWrapper = cListenerForwarder;
            }
            cListenerForwarder.wrappedListener = clickListener;
        }
        if ((dirtyFlags & 3L) != 0) {
            this.addKey.setOnClickListener(cListenerForwarder);
            this.backIcon.setOnClickListener(cListenerForwarder);
        }
    }

    // enclosing class for implement the listener.
    public ForwardingClickListener clickWrapper;

    public static final class ForwardingClickListener implements View.OnClickListener {
        public View.OnClickListener wrappedListener;

        @Override
        public final void onClick(@NonNull View view) {
            // executeBindings sets wrappedListener before it attaches this forwarder, so it is non-null when a
            // view calls in.
            this.wrappedListener.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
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
