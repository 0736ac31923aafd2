/*
 * Abstract base for the key-editing screen's binding, holding its views, two nested bindings for
 * the mouse and rocker sub-layouts, and three listener fields. AddKeyBinding implements the three
 * setters so that each stores its listener, sets a dirty bit and schedules a rebind that copies
 * the listener onto the views.
 */
package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

public abstract  class EditKeyboardConfigBinding extends ViewDataBinding {
    public EditKeyboardConfigBinding(final Object bindingComponent, final View root, final TextView addHotKey, final TextView addHotKeySave, final LinearLayout addHotKeyLayout, final TextView addHotKeyName, final TextView addHotKeyCancel, final CheckBox addKey, final CheckBox addMouse, final TextView save, final CheckBox addRocker, final TextView cancel, final TextView addTips, final LinearLayout deleteLayout, final MenuItemsBinding mouseBinding, final RockerLayoutBinding rockerBinding, final VirtualKeyboard virtualKeyboard, final LinearLayout optionLayout, final EditKeyboardConfigLayout configLayout, final TextView addRestore, final LinearLayout keyboardLayout) {
        // Reserves two observed-field slots in the superclass.
        super(bindingComponent, root, 2);
        this.addHotKey = addHotKey;
        this.addHotKeySave = addHotKeySave;
        this.addHotKeyLayout = addHotKeyLayout;
        this.addHotKeyName = addHotKeyName;
        this.addHotKeyCancel = addHotKeyCancel;
        this.addKey = addKey;
        this.addMouse = addMouse;
        this.save = save;
        this.addRocker = addRocker;
        this.cancel = cancel;
        this.addTips = addTips;
        this.deleteLayout = deleteLayout;
        // Filled from included-layout slots; AddKeyBinding links, executes and invalidates them
        // together with itself.
        this.mouseBinding = mouseBinding;
        this.rockerBinding = rockerBinding;
        this.virtualKeyboard = virtualKeyboard;
        this.optionLayout = optionLayout;
        this.configLayout = configLayout;
        this.addRestore = addRestore;
        this.keyboardLayout = keyboardLayout;
    }

    public final TextView addHotKey;
    public final TextView addHotKeySave;
    public final LinearLayout addHotKeyLayout;
    public final TextView addHotKeyName;
    public final TextView addHotKeyCancel;
    public final CheckBox addKey;
    public final CheckBox addMouse;
    public final TextView save;
    public final CheckBox addRocker;
    public final TextView cancel;
    public final TextView addTips;
    public final LinearLayout deleteLayout;
    /**
     * The mouse and rocker bindings may be null; AddKeyBinding's constructor checks for null
     * before linking them.
     */
    public final MenuItemsBinding mouseBinding;
    public final RockerLayoutBinding rockerBinding;
    public final VirtualKeyboard virtualKeyboard;
    public final LinearLayout optionLayout;
    public final EditKeyboardConfigLayout configLayout;
    public final TextView addRestore;
    public final LinearLayout keyboardLayout;
    /**
     * Read by executeBindings; set them only through the setters, because a direct write sets no
     * dirty bit and will not reach the views until another rebind.
     */
    public View.OnClickListener onMouseClickListener;
    public View.OnClickListener onRockerClickListener;
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Implementations store the listener, set its dirty bit (0x4, 0x8 or 0x10 in AddKeyBinding)
     * and request a rebind.
     */
    public abstract void setMouseClickListener(final View.OnClickListener listener);
    public abstract void setRockerClickListener(final View.OnClickListener listener);
    public abstract void setCheckedChangeListener( CompoundButton.OnCheckedChangeListener listener);
}
