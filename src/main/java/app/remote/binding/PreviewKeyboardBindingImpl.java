/*
 * Binds one click listener to the back icon, title text, item layout and checkbox of the keyboard
 * preview screen. setClickListener sets bit 0x1 and invalidateAll sets 0x2. executeBindings takes
 * and clears the bits and, when either is set, attaches a reused forwarder around the listener, or
 * null when there is no listener. The constructor maps seven views and ends with invalidateAll, so
 * the first pass always runs.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

/**
 * Dirty bits: 0x1 listener changed, 0x2 full rebind set by invalidateAll. Mask 0x3 in executeBindings reacts to either.
 */
public final class PreviewKeyboardBindingImpl extends PreviewKeyboardBinding {
    /**
     * Slots 5 and 6 are found by id; slots 0 to 4 come from binding tags.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        (viewIdIndex = new SparseIntArray()).put(R.id.title_layout, 5);
        PreviewKeyboardBindingImpl.viewIdIndex.put(R.id.title, 6);
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a later setter causes another pass
            // instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        ClickForwarder clickForwarder;
        // Example: after construction the bits are 0x2 and the listener is null, so the four views
        // get null; a later setClickListener(l) sets 0x1, and the next pass attaches the forwarder
        // with delegate l.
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
        // labelText and rowLayout never get a listener.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.backIcon.setOnClickListener(clickForwarder);
            this.titleText.setOnClickListener(clickForwarder);
            this.itemLayout.setOnClickListener(clickForwarder);
            this.checkBox.setOnClickListener(clickForwarder);
        }
    }
    @Override
    public final boolean hasPendingBindings() {
        // There are no nested bindings, so only this binding's own flags matter.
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
            // Assigns rather than ORs; 0x2 alone triggers every rebind in executeBindings.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    public PreviewKeyboardBindingImpl(final View view, final DataBindingComponent bindingComponent) {
        // Seven slots, and null because there are no includes.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 7, null, PreviewKeyboardBindingImpl.viewIdIndex));
    }

    private PreviewKeyboardBindingImpl(final View view, final DataBindingComponent bindingComponent, final Object[] views) {
        // Slot map: 0 root, 1 itemLayout, 2 backIcon, 3 checkBox, 4 titleText, 5 rowLayout, 6
        // labelText.
        super(bindingComponent, view, (ImageView)views[2], (TextView)views[4], (RelativeLayout)views[1], (TextView)views[6], (LinearLayout)views[5], (CheckBox)views[3]);
        // All bits set until invalidateAll replaces them with 0x2.
        this.dirtyFlags = -1L;
        this.backIcon.setTag(null);
        this.titleText.setTag(null);
        ((RelativeLayout)views[0]).setTag(null);
        this.itemLayout.setTag(null);
        this.checkBox.setTag(null);
        // Lets DataBindingUtil.getBinding find this binding from the root view.
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    @Override
    public final void setClickListener(final View.OnClickListener clickListener) {
        // Stored before the flag so the next executeBindings pass reads it.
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
     * Created lazily and then reused across passes.
     */
    public ClickForwarder clickForwarder;
    public static final class ClickForwarder implements View.OnClickListener {
        public View.OnClickListener delegate;
        @Override
        public final void onClick(final View view) {
            // No null check: executeBindings attaches the forwarder only after setting a non-null delegate.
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
