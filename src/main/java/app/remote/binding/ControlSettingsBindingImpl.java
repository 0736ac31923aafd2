package app.remote.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import cloud.quanerel.remote.BR;

public final class ControlSettingsBindingImpl extends ControlSettingsBinding {

    /**
     * View id to slot: joystickIv 5, switch_shock 6, switch_keyboard 7, radioGroup 8, pointer_tips
     * 9, touch_tips 10. Slots 0 to 4 are not listed here.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(cloud.quanerel.remote.R.id.joystickIv, 5);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.switch_shock, 6);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.switch_keyboard, 7);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.radioGroup, 8);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.pointer_tips, 9);
        sViewsWithIds.put(cloud.quanerel.remote.R.id.touch_tips, 10);
    }

    public long mDirtyFlags;

    public ControlSettingsBindingImpl(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        // 11 slots cover indices 0 to 10. The count must stay above the largest index read below.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    // Receives the views found by a single mapBindings call.
    private ControlSettingsBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // So switchKeyboard is slot 7 (switch_keyboard) and switchShock is slot 6
        // (switch_shock). touch is slot 3 and touchPad is slot 2.
        super(bindingComponent, root,

                (TextView) bindings[4],
                (TextView) bindings[1],
                (CheckBox) bindings[7],
                (CheckBox) bindings[6],
                (RadioButton) bindings[3],
                (RadioButton) bindings[2]);
        // invalidateAll at the end of the constructor overwrites this with 2.
        this.mDirtyFlags = -1L;

        ((LinearLayout) bindings[0]).setTag(null);
        this.mouseHelp.setTag(null);
        this.selectedKeyboard.setTag(null);
        this.touch.setTag(null);
        this.touchPad.setTag(null);
        // Stores this binding on the root under the dataBinding key.
        root.setTag(cloud.quanerel.remote.R.id.dataBinding, this);
        // Called last, so every field and the root tag are set before requestRebind runs.
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 means a full rebind, and setClickListener adds 1. executeBindings checks both through mask 3.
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
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under one lock, so a flag set during executeBindings survives to the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        ForwardingClickListener cListenerForwarder = null;
        // With a null listener the forwarder stays null, and the four views below lose their click
        // listener.
        if ((dirtyFlags & 3L) != 0 && clickListener != null) {
            cListenerForwarder = this.clickWrapper;
            if (cListenerForwarder == null) {
                cListenerForwarder = new ForwardingClickListener();
                this.clickWrapper = cListenerForwarder;
            }
            cListenerForwarder.wrappedListener = clickListener;
        }
        // The check boxes and the views in slots 5, 8, 9 and 10 never get a click listener here.
        if ((dirtyFlags & 3L) != 0) {
            this.mouseHelp.setOnClickListener(cListenerForwarder);
            this.selectedKeyboard.setOnClickListener(cListenerForwarder);
            this.touch.setOnClickListener(cListenerForwarder);
            this.touchPad.setOnClickListener(cListenerForwarder);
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
