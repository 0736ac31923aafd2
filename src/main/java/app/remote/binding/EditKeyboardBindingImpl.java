/*
 * Resolves the keyboard-editing layout into slots, hands them to the base constructor and keeps
 * three listener groups on their views in step with the binding variables. A setter stores its
 * listener, ORs in its dirty bit, notifies observers and requests a rebind. executeBindings takes
 * and clears the bits under the lock, then points one reused forwarder per group at the current
 * listener. It installs that forwarder, or null, on the group's views. Two included layouts are
 * invalidated, queried and executed through this binding as well.
 */
package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.BR;
import cloud.quanerel.remote.R;

import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

public final class EditKeyboardBindingImpl extends EditKeyboardBinding {

    /**
     * Marks slot 0 as the parent that holds two included layouts, whose bindings land in slots 14
     * and 15.
     */
    public static final ViewDataBinding.IncludedLayouts includes;

    /**
     * Slots 16 to 21 are found through these view ids.
     */
    public static final SparseIntArray viewIdIndexes;

    /**
     * Created on the first rebind that has a non-null checked listener and reused after that. The
     * buttons then keep the same listener object while only its target changes.
     */
    public CheckChangeForwarder checkChangeForwarder;

    public ClickForwarder keyClickForwarder;

    public SecondClickForwarder hotKeyClickForwarder;

    // 4 = key listener, 8 = hot key listener, 16 = checked listener, 32 = all bindings invalidated
    public long dirtyFlags = -1L;

    static {
        String[] layoutNames = new String[]{"item_add_key_mouse", "item_add_key_rocker"};
        int[] indexes = new int[]{14, 15};
        int[] layoutIds = new int[]{R.layout.item_add_key_mouse, R.layout.item_add_key_rocker};
        // 22 is the slot count and must equal the size later passed to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(22);
        includes.setIncludes(0, layoutNames, indexes, layoutIds);
        viewIdIndexes = new SparseIntArray();
        // Slot 16, found through R.id.root, is the one the constructor passes on as configLayout.
        viewIdIndexes.put(R.id.root, 16);
        viewIdIndexes.put(R.id.optionLayout, 17);
        viewIdIndexes.put(R.id.delete_layout, 18);
        viewIdIndexes.put(R.id.virtualKeyboard, 19);
        viewIdIndexes.put(R.id.addHotKeyLayout, 20);
        viewIdIndexes.put(R.id.addHotKeyName, 21);
    }

    public EditKeyboardBindingImpl(View root, DataBindingComponent bindingComponent) {
        // mapBindings walks the inflated tree once and returns the 22-slot array that the private
        // constructor casts from.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 22, includes, viewIdIndexes));
    }

    private EditKeyboardBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // The arguments follow the base constructor's order, not slot order. For example,
        // addHotKey is slot 10, keyboard is slot 13, and the included bindings are slots 14 and
        // 15. An index whose object has a different type fails here with ClassCastException.
        super(bindingComponent, root, (TextView)bindings[10], (TextView)bindings[11], (LinearLayout)bindings[20], (TextView)bindings[21], (TextView)bindings[12], (CheckBox)bindings[2], (CheckBox)bindings[1], (TextView)bindings[5], (CheckBox)bindings[3], (TextView)bindings[4], (TextView)bindings[8], (LinearLayout)bindings[18], (RadioButton)bindings[6], (RadioButton)bindings[7], (MenuItemsBinding)bindings[14], (RockerLayoutBinding)bindings[15], (VirtualKeyboard)bindings[13], (LinearLayout)bindings[17], (EditKeyboardConfigLayout)bindings[16], (TextView)bindings[9], (LinearLayout)bindings[19]);
        // These views were located through their tags, which are cleared once each view sits in
        // its slot.
        this.addHotKey.setTag((Object)null);
        this.addHotKeySave.setTag((Object)null);
        this.addHotKeyCancel.setTag((Object)null);
        this.more.setTag((Object)null);
        this.addMouse.setTag((Object)null);
        this.addRestore.setTag((Object)null);
        this.addRocker.setTag((Object)null);
        this.cancel.setTag((Object)null);
        this.save.setTag((Object)null);
        this.addKey.setTag((Object)null);
        this.editResize.setTag((Object)null);
        // Link the included layouts back to this binding
        ViewDataBinding included = this.mouseItem;
        if (included != null) {
            setContainedBinding(included);
        }

        included = this.rockerItem;
        if (included != null) {
            setContainedBinding(included);
        }

        this.keyboard.setTag((Object)null);
        ((RelativeLayout)bindings[0]).setTag((Object)null);
        this.addTips.setTag((Object)null);
        // This lets DataBindingUtil.getBinding on the root view return this object.
        root.setTag(R.id.dataBinding, this);
        // This replaces the all-ones starting flags with 32, so the first pass rebinds all three
        // listener groups.
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // The flags are copied and zeroed under the lock. A setter that runs meanwhile then sets a
        // bit that survives for the next pass instead of being wiped.
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        View.OnClickListener keyListener = this.keyClickListener;
        View.OnClickListener hotKeyListener = this.hotKeyClickListener;
        CompoundButton.OnCheckedChangeListener checkedListener = this.checkedChangeListener;
        // 36 is 4 | 32, so the key group rebinds when its listener changed or everything was
        // invalidated. For example, after only setKeyClickListener the flags are 4, so keyChanged
        // is 4. Meanwhile flags & 40 and flags & 48 are both 0, and the other groups keep their
        // listeners untouched.
        long keyChanged = flags & 36L;
        CheckChangeForwarder checkForwarder = null;
        ClickForwarder keyForwarder;
        if (keyChanged != 0L && keyListener != null) {
            keyForwarder = this.keyClickForwarder;
            if (keyForwarder == null) {
                keyForwarder = new ClickForwarder();
                this.keyClickForwarder = keyForwarder;
            }

            keyForwarder.listener = keyListener;
        } else {
            // With a null key listener and a pending change, the four views below receive null and
            // stop reporting clicks.
            keyForwarder = null;
        }

        // 40 is 8 | 32: the hot-key listener changed, or there was a full invalidation.
        long hotKeyChanged = flags & 40L;
        SecondClickForwarder hotKeyForwarder;
        if (hotKeyChanged != 0L && hotKeyListener != null) {
            hotKeyForwarder = this.hotKeyClickForwarder;
            if (hotKeyForwarder == null) {
                hotKeyForwarder = new SecondClickForwarder();
                this.hotKeyClickForwarder = hotKeyForwarder;
            }

            hotKeyForwarder.listener = hotKeyListener;
        } else {
            hotKeyForwarder = null;
        }

        // 48 is 16 | 32. checkForwarder was initialised to null above, so a null listener leaves
        // it null.
        long checkedChanged = flags & 48L;
        if (checkedChanged != 0L && checkedListener != null) {
            checkForwarder = this.checkChangeForwarder;
            if (checkForwarder == null) {
                checkForwarder = new CheckChangeForwarder();
                this.checkChangeForwarder = checkForwarder;
            }

            checkForwarder.listener = checkedListener;
        }

        if (keyChanged != 0L) {
            this.addHotKey.setOnClickListener(keyForwarder);
            this.addHotKeySave.setOnClickListener(keyForwarder);
            this.addHotKeyCancel.setOnClickListener(keyForwarder);
            this.keyboard.setOnClickListener(keyForwarder);
        }

        // When the checked listener is null, these five buttons have their check-change listener
        // removed.
        if (checkedChanged != 0L) {
            this.more.setOnCheckedChangeListener(checkForwarder);
            this.addMouse.setOnCheckedChangeListener(checkForwarder);
            this.addRocker.setOnCheckedChangeListener(checkForwarder);
            this.addKey.setOnCheckedChangeListener(checkForwarder);
            this.editResize.setOnCheckedChangeListener(checkForwarder);
        }

        if (hotKeyChanged != 0L) {
            this.addRestore.setOnClickListener(hotKeyForwarder);
            this.cancel.setOnClickListener(hotKeyForwarder);
            this.save.setOnClickListener(hotKeyForwarder);
            this.addTips.setOnClickListener(hotKeyForwarder);
        }

        // After this binding's own views, the included layouts run their pending bindings.
        executeBindingsOn(this.mouseItem);
        executeBindingsOn(this.rockerItem);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only the own bits are read under the lock. The included bindings are asked after it
            // is released, and either one with pending work makes the answer true.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.mouseItem.hasPendingBindings()) {
            return true;
        } else if (this.rockerItem.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs. Bit 32 already selects every group in executeBindings,
            // so dropping pending 4, 8 or 16 bits loses nothing.
            this.dirtyFlags = 32L;
        }
        this.mouseItem.invalidateAll();
        this.rockerItem.invalidateAll();
        // Schedules executeBindings instead of running it immediately, so several invalidations or
        // setter calls collapse into one pass.
        this.requestRebind();
    }

    @Override
    public final void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
        synchronized (this) {
            // Only bit 16 is added, so the next pass rewires the checked group and leaves the
            // click groups alone.
            this.dirtyFlags |= 16L;
        }
        // notifyChange tells this binding's observers that its properties changed. requestRebind
        // then schedules the pass that applies the new listener.
        this.notifyChange();
        super.requestRebind();
    }

    @Override
    public final void setHotKeyClickListener(View.OnClickListener listener) {
        this.hotKeyClickListener = listener;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        this.notifyChange();
        super.requestRebind();
    }

    @Override
    public final void setKeyClickListener(View.OnClickListener listener) {
        this.keyClickListener = listener;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        this.notifyChange();
        super.requestRebind();
    }

    // Relays clicks to the key listener set by the latest rebind.
    public static final class ClickForwarder implements View.OnClickListener {

        public View.OnClickListener listener;

        @Override
        public final void onClick(View view) {
            // listener is never null here. A forwarder is installed only right after its field is
            // set from a non-null listener, and the field is never cleared afterwards.
            this.listener.onClick(view);
        }
    }

    // Relays check changes to the listener set by the latest rebind.
    public static final class CheckChangeForwarder implements CompoundButton.OnCheckedChangeListener {

        public CompoundButton.OnCheckedChangeListener listener;

        @Override
        public final void onCheckedChanged(CompoundButton button, boolean checked) {
            this.listener.onCheckedChanged(button, checked);
        }
    }

    // Relays clicks to the hot key listener set by the latest rebind.
    public static final class SecondClickForwarder implements View.OnClickListener {

        public View.OnClickListener listener;

        @Override
        public final void onClick(View view) {
            this.listener.onClick(view);
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Maps a BR variable id to its typed setter and reports true. An unknown id returns false
        // without touching anything. A value of the wrong type fails the cast with
        // ClassCastException, while null passes through and clears that group on the next pass.
        if (BR.checkedChangeListener == variableId) {
            setCheckedChangeListener((CompoundButton.OnCheckedChangeListener) variable);
        } else if (BR.hotKeyClickListener == variableId) {
            setHotKeyClickListener((View.OnClickListener) variable);
        } else if (BR.keyClickListener == variableId) {
            setKeyClickListener((View.OnClickListener) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }
}
