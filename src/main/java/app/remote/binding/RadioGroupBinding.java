package app.remote.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a binding of six radio buttons, stored in argument order as first to sixth.
 */
public abstract class RadioGroupBinding extends ViewDataBinding {
    public final RadioButton first;
    public final RadioButton second;
    public final RadioButton third;
    public final RadioButton fourth;
    public final RadioButton fifth;
    public final RadioButton sixth;

    public RadioGroupBinding(Object bindingComponent, View root,
                             RadioButton first, RadioButton second, RadioButton third,
                             RadioButton fourth, RadioButton fifth, RadioButton sixth) {
        super(0, root, bindingComponent);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Written by the subclass setCheckedChangeListener, which also marks it dirty. The subclass V
     * reads it from here.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public abstract void setCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener CheckedChangeListener);

}
