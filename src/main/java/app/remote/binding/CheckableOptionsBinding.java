package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the two settings bindings. It holds a title, a subtitle, two check boxes and two radio
 * buttons, filled in argument order.
 */
public abstract class CheckableOptionsBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public CheckableOptionsBinding(Object _bindingComponent, View root,
                                   TextView textView, TextView textView2,
                                   CheckBox checkBox, CheckBox checkBox2,
                                   RadioButton r1, RadioButton r2) {
        super(_bindingComponent, root, 0);
        this.titleText = textView;
        this.subtitleText = textView2;
        this.firstCheckBox = checkBox;
        this.secondCheckBox = checkBox2;
        this.firstRadio = r1;
        this.secondRadio = r2;
    }
    /**
     * Set it through the subclass setClickListener, which also marks it dirty. A direct write is
     * not attached until some other change makes executeBindings run.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
