package app.remote.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a binding of six radio buttons, stored in argument order as firstRadio to sixthRadio.
 */
public abstract class RadioGroupBinding extends ViewDataBinding {
    public final RadioButton firstRadio;
    public final RadioButton secondRadio;
    public final RadioButton thirdRadio;
    public final RadioButton fourthRadio;
    public final RadioButton fifthRadio;
    public final RadioButton sixthRadio;

    public RadioGroupBinding(Object bindingComponent, View root,
                             RadioButton first, RadioButton second, RadioButton third,
                             RadioButton fourth, RadioButton fifth, RadioButton sixth) {
        super(bindingComponent, root, 0);
        this.firstRadio = first;
        this.secondRadio = second;
        this.thirdRadio = third;
        this.fourthRadio = fourth;
        this.fifthRadio = fifth;
        this.sixthRadio = sixth;
    }

    /**
     * Written by the subclass setCheckedChangeListener, which also marks it dirty. The subclass executeBindings
     * reads it from here.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public abstract void setCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener CheckedChangeListener);

}
