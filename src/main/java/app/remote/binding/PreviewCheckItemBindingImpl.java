/*
 * Maps a preview item's layout into seven slots and passes three of them to the base class. On a
 * full rebind it strips the click listeners from those three views. setVariable accepts nothing,
 * so invalidateAll is the only source of dirty bits, and each of its passes does the same work.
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

import cloud.quanerel.remote.R;

public final class PreviewCheckItemBindingImpl extends PreviewCheckItemBinding {

    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    /**
     * Starts with all bits set. The constructor's call to invalidateAll replaces this with 2.
     */
    public long dirtyFlags = -1L;

    static {
        // Slots 4 to 6 are found by these ids, but none of them is passed to the base constructor.
        viewIdIndexes.put(R.id.root, 4);
        viewIdIndexes.put(R.id.title_layout, 5);
        viewIdIndexes.put(R.id.title, 6);
    }

    public PreviewCheckItemBindingImpl(View root, DataBindingComponent bindingComponent) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 7, null, viewIdIndexes));
    }

    private PreviewCheckItemBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // iconView is slot 1, checkBox slot 2 and titleText slot 3. Slot 0 is the RelativeLayout
        // whose tag is cleared below.
        super(bindingComponent, root, (ImageView)bindings[1], (TextView)bindings[3], (CheckBox)bindings[2]);
        this.iconView.setTag((Object)null);
        this.titleText.setTag((Object)null);
        ((RelativeLayout)bindings[0]).setTag((Object)null);
        this.checkBox.setTag((Object)null);
        root.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // 3 is 1 | 2. Only bit 2 is ever set here, by invalidateAll, so any pass after an
        // invalidation takes this branch.
        long changed = flags & 3L;
        if (changed != 0L) {
            // Each such pass removes any click listener that code outside the binding set on these
            // three views before it ran.
            this.iconView.setOnClickListener((View.OnClickListener)null);
            this.titleText.setOnClickListener((View.OnClickListener)null);
            this.checkBox.setOnClickListener((View.OnClickListener)null);
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is recognised, so every request is refused and no rebind is scheduled.
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
