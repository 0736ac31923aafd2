/*
 * Connects the key-editing screen's buttons, checkboxes and two included sub-layouts to three
 * listener variables: a mouse click listener, a rocker click listener and a checked-change
 * listener. Each setter stores its listener, sets its own dirty bit and asks for a rebind.
 * executeBindings then takes and clears the bits under the lock, wraps each non-null listener in a
 * reused forwarder and attaches it to that listener's views, or attaches null when the listener is
 * null. The constructor maps 20 views, links the two nested bindings and ends with invalidateAll,
 * so the first pass attaches all three listeners. Nested bindings run after the outer views on
 * every pass, and hasPendingBindings also reports their pending work.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

/**
 * Dirty bits: 0x4 mouse listener, 0x8 rocker listener, 0x10 checked-change listener, 0x20 full
 * rebind set by invalidateAll. Each mask in executeBindings pairs one listener bit with 0x20.
 */
public final class AddKeyBinding extends EditKeyboardConfigBinding {
    /**
     * Sized 20 to match the slot count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Holds views found by id rather than by binding tag; their slots 14 to 19 follow the tagged
     * views and includes in slots 0 to 13.
     */
    public static final SparseIntArray viewIdIndex;
    static {
        // Mouse and rocker layouts are included at view indexes 12 and 13
        includedLayouts = new ViewDataBinding.IncludedLayouts(20);
        // Index 0 is the root view that holds both includes; the three arrays are parallel, so
        // each name, slot and layout id must stay in the same position.
        includedLayouts.setIncludes(0, new String[]{
                "item_add_key_mouse", "item_add_key_rocker"
        }, new int[]{12, 13}, new int[]{
                R.layout.item_add_key_mouse, R.layout.item_add_key_rocker
        });
        viewIdIndex = new SparseIntArray();
        // Slot 14 reaches the constructor as configLayout, and slot 17 below is passed as
        // keyboardLayout, not as the virtualKeyboard field.
        AddKeyBinding.viewIdIndex.put(R.id.root, 14);
        AddKeyBinding.viewIdIndex.put(R.id.optionLayout, 15);
        AddKeyBinding.viewIdIndex.put(R.id.delete_layout, 16);
        AddKeyBinding.viewIdIndex.put(R.id.virtualKeyboard, 17);
        AddKeyBinding.viewIdIndex.put(R.id.addHotKeyLayout, 18);
        AddKeyBinding.viewIdIndex.put(R.id.addHotKeyName, 19);
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a setter that runs after this
            // point sets a fresh bit and causes another pass, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The fields are read once, so every view in this pass gets the same listener even if a
        // setter runs meanwhile.
        final View.OnClickListener mMouseClickListener = this.onMouseClickListener;
        final View.OnClickListener onRockerClickListener = this.onRockerClickListener;
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this.onCheckedChangeListener;
        ClickForwarder clickForwarder;
        // Example: after setMouseClickListener, dirtyFlags is 0x4 and 0x4 & 0x24 is non-zero;
        // after invalidateAll it is 0x20, and 0x20 & 0x24 is also non-zero. Either way a non-null
        // listener gets a forwarder.
        if ((dirtyFlags & 0x24L) != 0x0L && mMouseClickListener != null) {
            // One forwarder is kept per listener kind and only its delegate changes between
            // passes.
            if ((clickForwarder = this.clickForwarder) == null) {
                clickForwarder = new ClickForwarder();
                this.clickForwarder = clickForwarder;
            }
            clickForwarder.delegate = mMouseClickListener;
        }
        else {
            // A null forwarder here detaches the listener from its views at the next block if the
            // bit is set; if no bit is set, that block is skipped and the views keep what they
            // had.
            clickForwarder = null;
        }
        RockerClickForwarder rockerForwarder;
        if ((dirtyFlags & 0x28L) != 0x0L && onRockerClickListener != null) {
            if ((rockerForwarder = this.rockerForwarder) == null) {
                rockerForwarder = new RockerClickForwarder();
                this.rockerForwarder = rockerForwarder;
            }
            rockerForwarder.delegate = onRockerClickListener;
        }
        else {
            rockerForwarder = null;
        }
        CheckedChangeForwarder checkForwarder;
        if ((dirtyFlags & 0x30L) != 0x0L && onCheckedChangeListener != null) {
            if ((checkForwarder = this.checkForwarder) == null) {
                checkForwarder = new CheckedChangeForwarder();
                this.checkForwarder = checkForwarder;
            }
            checkForwarder.delegate = onCheckedChangeListener;
        }
        else {
            checkForwarder = null;
        }
        // Views are touched only when the mouse bit or the full-rebind bit is set; with a null
        // listener they receive null.
        if ((dirtyFlags & 0x24L) != 0x0L) {
            this.addHotKey.setOnClickListener(clickForwarder);
            this.addHotKeySave.setOnClickListener(clickForwarder);
            this.addHotKeyCancel.setOnClickListener(clickForwarder);
            this.virtualKeyboard.setOnClickListener(clickForwarder);
        }
        // The three add-type checkboxes share a single forwarder.
        if ((dirtyFlags & 0x30L) != 0x0L) {
            this.addKey.setOnCheckedChangeListener(checkForwarder);
            this.addMouse.setOnCheckedChangeListener(checkForwarder);
            this.addRocker.setOnCheckedChangeListener(checkForwarder);
        }
        // The rocker listener also covers addRestore.
        if ((dirtyFlags & 0x28L) != 0x0L) {
            this.save.setOnClickListener(rockerForwarder);
            this.cancel.setOnClickListener(rockerForwarder);
            this.addTips.setOnClickListener(rockerForwarder);
            this.addRestore.setOnClickListener(rockerForwarder);
        }
        // The included layouts run their own pending bindings after the outer views are set, on
        // every pass, whatever the outer bits are.
        executeBindingsOn(this.mouseBinding);
        executeBindingsOn(this.rockerBinding);
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The binding's own bits are checked first, under the same lock the setters use.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Returns false only when neither the own flags nor either nested binding has anything
        // pending.
        if (!this.mouseBinding.hasPendingBindings()) {
            if (!this.rockerBinding.hasPendingBindings()) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment drops any single listener bit; that is harmless because every mask in
            // executeBindings includes 0x20.
            this.dirtyFlags = 32L;
        }
        // Nested bindings are reset too, before requestRebind runs.
        this.mouseBinding.invalidateAll();
        this.rockerBinding.invalidateAll();
        // Runs after the nested bindings are invalidated, so one scheduled pass covers both
        // levels.
        this.requestRebind();
    }
    public AddKeyBinding(final View view, final DataBindingComponent bindingComponent) {
        // mapBindings walks the view tree and fills a 20-slot array from binding tags, the include
        // data and viewIdIndex.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 20, AddKeyBinding.includedLayouts, AddKeyBinding.viewIdIndex));
    }

    private AddKeyBinding(final View view, final DataBindingComponent bindingComponent, final Object[] views) {
        // Slots are passed in the base constructor's parameter order, not in index order: for
        // example addMouse is slot 1 and addKey slot 2, while slots 12 and 13 hold nested bindings
        // instead of views.
        super(bindingComponent, view, (TextView)views[8], (TextView)views[9], (LinearLayout)views[18], (TextView)views[19], (TextView)views[10], (CheckBox)views[2], (CheckBox)views[1], (TextView)views[5], (CheckBox)views[3], (TextView)views[4], (TextView)views[6], (LinearLayout)views[16], (MenuItemsBinding)views[12], (RockerLayoutBinding)views[13], (VirtualKeyboard)views[11], (LinearLayout)views[15], (EditKeyboardConfigLayout)views[14], (TextView)views[7], (LinearLayout)views[17]);
        // All bits set until invalidateAll below replaces them with 0x20.
        this.dirtyFlags = -1L;
        // Clears the binding tags that mapBindings used to find each view.
        this.addHotKey.setTag(null);
        this.addHotKeySave.setTag(null);
        this.addHotKeyCancel.setTag(null);
        this.addKey.setTag(null);
        this.addMouse.setTag(null);
        this.save.setTag(null);
        this.addRocker.setTag(null);
        this.cancel.setTag(null);
        this.addTips.setTag(null);
        final MenuItemsBinding mouseBinding = this.mouseBinding;
        // Links each nested binding to this one as its container.
        if (mouseBinding != null) {
            setContainedBinding(mouseBinding);
        }
        final RockerLayoutBinding rockerBinding = this.rockerBinding;
        if (rockerBinding != null) {
            setContainedBinding(rockerBinding);
        }
        this.virtualKeyboard.setTag(null);
        ((RelativeLayout)views[0]).setTag(null);
        this.addRestore.setTag(null);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find it from the
        // view.
        view.setTag(R.id.dataBinding, this);
        // Runs last, after every field is assigned, so the first pass sees the fully built
        // binding.
        this.invalidateAll();
    }
    @Override
    public final void setCheckedChangeListener( final CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        // The field is set before the flag so the next executeBindings pass reads the new listener.
        this.onCheckedChangeListener = onCheckedChangeListener;
        synchronized (this) {
            // OR keeps bits that are already pending, so a change made earlier in the same frame
            // still reaches its views.
            this.dirtyFlags |= 0x10L;
        }
        // notifyChange tells observers of this binding, and requestRebind schedules
        // executeBindings.
        this.notifyChange();
        this.requestRebind();
    }
    @Override
    public final void setRockerClickListener(final View.OnClickListener onRockerClickListener) {
        this.onRockerClickListener = onRockerClickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyChange();
        this.requestRebind();
    }
    @Override
    public final void setMouseClickListener(final View.OnClickListener onMouseClickListener) {
        this.onMouseClickListener = onMouseClickListener;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        this.notifyChange();
        this.requestRebind();
    }
    /**
     * Read and written only inside synchronized (this) blocks.
     */
    public long dirtyFlags;
    /**
     * Created lazily in executeBindings and then reused.
     */
    public ClickForwarder clickForwarder;
    public RockerClickForwarder rockerForwarder;
    public CheckedChangeForwarder checkForwarder;
    /**
     * Forwarders call their delegate without a null check; executeBindings attaches them only after giving them
     * a non-null delegate.
     */
    public static final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
        /**
         * Assigned only in executeBindings.
         */
        public CompoundButton.OnCheckedChangeListener delegate;
        @Override
        public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
            this.delegate.onCheckedChanged(compoundButton, b);
        }
    }
    /**
     * Wraps the mouse listener for addHotKey, addHotKeySave, addHotKeyCancel and virtualKeyboard.
     */
    public static final class ClickForwarder implements View.OnClickListener {
        public View.OnClickListener delegate;
        @Override
        public final void onClick(final View view) {
            this.delegate.onClick(view);
        }
    }
    /**
     * Wraps the rocker listener for save, cancel, addTips and addRestore.
     */
    public static final class RockerClickForwarder implements View.OnClickListener {
        public View.OnClickListener delegate;
        @Override
        public final void onClick(final View view) {
            this.delegate.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A value of the wrong type fails the cast with ClassCastException; null passes and clears
        // the listener.
        if (BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((CompoundButton.OnCheckedChangeListener) variable);
        } else if (BR.mouseClickListener == variableId) {
            setMouseClickListener((View.OnClickListener) variable);
        } else if (BR.rockerClickListener == variableId) {
            setRockerClickListener((View.OnClickListener) variable);
        } else {
            // false tells the caller that this layout has no variable with that id.
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field ever sets a dirty bit here.
        return false;
    }
}
