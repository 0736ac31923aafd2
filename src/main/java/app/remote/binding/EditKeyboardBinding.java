/*
 * Holds typed references to the views of a keyboard-editing screen, plus the three listener
 * variables that a subclass installs on those views. The constructor takes every view already
 * resolved and stores it in a final field, so the view set is fixed for the binding's lifetime.
 * The listener fields stay public and mutable. Only the abstract setters, as implemented, also
 * mark the change and schedule the rebind that puts a listener on the views.
 */
package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

public abstract class EditKeyboardBinding extends ViewDataBinding {

    /**
     * Routed to addRestore, cancel, save and addTips.
     */
    public View.OnClickListener hotKeyClickListener;

    /**
     * Routed to more, addMouse, addRocker, addKey and editResize.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Routed to addHotKey, addHotKeySave, addHotKeyCancel and keyboard.
     */
    public View.OnClickListener keyClickListener;

    public final TextView addHotKey;

    public final TextView addHotKeySave;

    /**
     * The layout itself and addHotKeyName get no listener from the binding. Within this hot-key
     * area, only the add, save and cancel labels are wired, to keyClickListener.
     */
    public final LinearLayout addHotKeyLayout;

    public final TextView addHotKeyName;

    public final TextView addHotKeyCancel;

    public final CheckBox more;

    public final CheckBox addMouse;

    public final TextView addRestore;

    public final CheckBox addRocker;

    public final TextView cancel;

    public final TextView save;

    /**
     * deleteLayout, optionLayout and keyboardLayout are held for direct use only; no binding
     * variable touches them.
     */
    public final LinearLayout deleteLayout;

    public final RadioButton addKey;

    public final RadioButton editResize;

    /**
     * mouseItem and rockerItem are bindings of included layouts, not views, and they keep their
     * own pending state. The implementation runs and invalidates them together with this binding.
     */
    public final MenuItemsBinding mouseItem;

    public final RockerLayoutBinding rockerItem;

    public final VirtualKeyboard keyboard;

    public final LinearLayout optionLayout;

    public final EditKeyboardConfigLayout configLayout;

    public final TextView addTips;

    public final LinearLayout keyboardLayout;

    public EditKeyboardBinding(Object bindingComponent, View root, TextView addHotKey, TextView addHotKeySave, LinearLayout addHotKeyLayout, TextView addHotKeyName, TextView addHotKeyCancel, CheckBox more, CheckBox addMouse, TextView addRestore, CheckBox addRocker, TextView cancel, TextView save, LinearLayout deleteLayout, RadioButton addKey, RadioButton editResize, MenuItemsBinding mouseItem, RockerLayoutBinding rockerItem, VirtualKeyboard keyboard, LinearLayout optionLayout, EditKeyboardConfigLayout configLayout, TextView addTips, LinearLayout keyboardLayout) {
        // The 2 is the number of observable local fields the superclass reserves tracking slots
        // for.
        super(bindingComponent, root, 2);
        this.addHotKey = addHotKey;
        this.addHotKeySave = addHotKeySave;
        this.addHotKeyLayout = addHotKeyLayout;
        this.addHotKeyName = addHotKeyName;
        this.addHotKeyCancel = addHotKeyCancel;
        this.more = more;
        this.addMouse = addMouse;
        this.addRestore = addRestore;
        this.addRocker = addRocker;
        this.cancel = cancel;
        this.save = save;
        this.deleteLayout = deleteLayout;
        this.addKey = addKey;
        this.editResize = editResize;
        this.mouseItem = mouseItem;
        this.rockerItem = rockerItem;
        this.keyboard = keyboard;
        this.optionLayout = optionLayout;
        this.configLayout = configLayout;
        this.addTips = addTips;
        this.keyboardLayout = keyboardLayout;
    }

    /**
     * Writing a listener field directly leaves the views unchanged. Only these setters flag the
     * change so the next executeBindings installs the listener.
     */
    public abstract void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);

    public abstract void setHotKeyClickListener(View.OnClickListener listener);

    public abstract void setKeyClickListener(View.OnClickListener listener);
}
