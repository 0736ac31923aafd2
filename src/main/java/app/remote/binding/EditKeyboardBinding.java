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

/**
 * View references for the key-editing screen, plus three listeners. The implementation routes each
 * listener to its own group of views.
 */
public abstract class EditKeyboardBinding extends ViewDataBinding {

    /**
     * Routed to deleteText, keyText, nameText and addButton.
     */
    public View.OnClickListener hotKeyClickListener;

    /**
     * Routed to mouseCheck, rockerCheck, hotKeyCheck, mouseRadio and rockerRadio.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Routed to titleText, subtitleText, rockerLabel and keyboard.
     */
    public View.OnClickListener keyClickListener;

    public final TextView titleText;

    public final TextView subtitleText;

    public final LinearLayout optionLayout;

    public final TextView mouseLabel;

    public final TextView rockerLabel;

    public final CheckBox mouseCheck;

    public final CheckBox rockerCheck;

    public final TextView deleteText;

    public final CheckBox hotKeyCheck;

    public final TextView keyText;

    public final TextView nameText;

    public final LinearLayout modeLayout;

    public final RadioButton mouseRadio;

    public final RadioButton rockerRadio;

    /**
     * These are bindings of included layouts, not plain views. The implementation processes and
     * invalidates them together with this one.
     */
    public final MenuItemsBinding mouseItem;

    public final RockerLayoutBinding rockerItem;

    public final VirtualKeyboard keyboard;

    public final LinearLayout keyLayout;

    public final EditKeyboardConfigLayout configLayout;

    public final TextView addButton;

    public final LinearLayout footerLayout;

    public EditKeyboardBinding(Object bindingComponent, View root, TextView titleText, TextView subtitleText, LinearLayout optionLayout, TextView mouseLabel, TextView rockerLabel, CheckBox mouseCheck, CheckBox rockerCheck, TextView deleteText, CheckBox hotKeyCheck, TextView keyText, TextView nameText, LinearLayout modeLayout, RadioButton mouseRadio, RadioButton rockerRadio, MenuItemsBinding mouseItem, RockerLayoutBinding rockerItem, VirtualKeyboard keyboard, LinearLayout keyLayout, EditKeyboardConfigLayout configLayout, TextView addButton, LinearLayout footerLayout) {
        super(bindingComponent, root, 2);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.optionLayout = optionLayout;
        this.mouseLabel = mouseLabel;
        this.rockerLabel = rockerLabel;
        this.mouseCheck = mouseCheck;
        this.rockerCheck = rockerCheck;
        this.deleteText = deleteText;
        this.hotKeyCheck = hotKeyCheck;
        this.keyText = keyText;
        this.nameText = nameText;
        this.modeLayout = modeLayout;
        this.mouseRadio = mouseRadio;
        this.rockerRadio = rockerRadio;
        this.mouseItem = mouseItem;
        this.rockerItem = rockerItem;
        this.keyboard = keyboard;
        this.keyLayout = keyLayout;
        this.configLayout = configLayout;
        this.addButton = addButton;
        this.footerLayout = footerLayout;
    }

    /**
     * Each setter only stores its listener and flags it. Views pick the listener up on the next
     * rebind, and null clears their handler.
     */
    public abstract void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener);

    public abstract void setHotKeyClickListener(View.OnClickListener listener);

    public abstract void setKeyClickListener(View.OnClickListener listener);
}
