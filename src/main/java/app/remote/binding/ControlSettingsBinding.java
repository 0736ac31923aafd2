package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the two fragment_ctrl bindings (default and sw600dp). It holds two texts, two check
 * boxes and two radio buttons, each named after its view id and filled in argument order.
 */
public abstract class ControlSettingsBinding extends ViewDataBinding {

    public final TextView mouseHelp;
    public final TextView selectedKeyboard;
    public final CheckBox switchKeyboard;
    public final CheckBox switchShock;
    public final RadioButton touch;
    public final RadioButton touchPad;
    public ControlSettingsBinding(Object _bindingComponent, View root,
                                   TextView mouseHelp, TextView selectedKeyboard,
                                   CheckBox switchKeyboard, CheckBox switchShock,
                                   RadioButton touch, RadioButton touchPad) {
        super(_bindingComponent, root, 0);
        this.mouseHelp = mouseHelp;
        this.selectedKeyboard = selectedKeyboard;
        this.switchKeyboard = switchKeyboard;
        this.switchShock = switchShock;
        this.touch = touch;
        this.touchPad = touchPad;
    }
    /**
     * Set it through the subclass setClickListener, which also marks it dirty. A direct write is
     * not attached until some other change makes executeBindings run.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
