package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cloud.stream.ui.keyboard.view.EditKeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

/**
 * Shared fields for the keyboard config layout. Views are fixed at construction. The three
 * listener fields change only through the abstract setters below.
 */
public abstract  class EditKeyboardConfigBinding extends ViewDataBinding {
    /**
     * Every argument is stored as given, with no null checks; AddKeyBinding picks each one by its
     * view index.
     */
    public EditKeyboardConfigBinding(final Object o, final View view, final TextView titleText, final TextView subtitleText, final LinearLayout optionLayout, final TextView nameText, final TextView hintText, final CheckBox enableCheck, final CheckBox secondCheck, final TextView valueText, final CheckBox thirdCheck, final TextView leftText, final TextView rightText, final LinearLayout keyLayout, final MenuItemsBinding mouseBinding, final RockerLayoutBinding rockerBinding, final VirtualKeyboard virtualKeyboard, final LinearLayout addLayout, final EditKeyboardConfigLayout configLayout, final TextView deleteText, final LinearLayout deleteLayout) {
        super(o, view, 2);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.optionLayout = optionLayout;
        this.nameText = nameText;
        this.hintText = hintText;
        this.enableCheck = enableCheck;
        this.secondCheck = secondCheck;
        this.valueText = valueText;
        this.thirdCheck = thirdCheck;
        this.leftText = leftText;
        this.rightText = rightText;
        this.keyLayout = keyLayout;
        this.mouseBinding = mouseBinding;
        this.rockerBinding = rockerBinding;
        this.virtualKeyboard = virtualKeyboard;
        this.addLayout = addLayout;
        this.configLayout = configLayout;
        this.deleteText = deleteText;
        this.deleteLayout = deleteLayout;
    }

    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout optionLayout;
    public final TextView nameText;
    public final TextView hintText;
    public final CheckBox enableCheck;
    public final CheckBox secondCheck;
    public final TextView valueText;
    public final CheckBox thirdCheck;
    public final TextView leftText;
    public final TextView rightText;
    public final LinearLayout keyLayout;
    /**
     * Nested bindings; AddKeyBinding forwards its dirty checks, resets and rebinds to them.
     */
    public final MenuItemsBinding mouseBinding;
    public final RockerLayoutBinding rockerBinding;
    public final VirtualKeyboard virtualKeyboard;
    public final LinearLayout addLayout;
    public final EditKeyboardConfigLayout configLayout;
    public final TextView deleteText;
    public final LinearLayout deleteLayout;
    public View.OnClickListener onMouseClickListener;
    public View.OnClickListener onRockerClickListener;
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Implementations store the listener, then set its own dirty bit. AddKeyBinding uses 0x4 for
     * mouse, 0x8 for rocker and 0x10 for checked-change.
     */
    public abstract void setMouseClickListener(final View.OnClickListener listener);
    public abstract void setRockerClickListener(final View.OnClickListener listener);
    public abstract void setCheckedChangeListener( CompoundButton.OnCheckedChangeListener listener);
}
