package app.remote.binding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a binding of six radio buttons, stored in argument order as displayFill to qualityAuto.
 */
public abstract class RadioGroupBinding extends ViewDataBinding {
    public final RadioButton displayFill;
    public final RadioButton displayReal;
    public final RadioButton quality10;
    public final RadioButton quality2;
    public final RadioButton quality5;
    public final RadioButton qualityAuto;

    public RadioGroupBinding(Object bindingComponent, View root,
                             RadioButton displayFill, RadioButton displayReal, RadioButton quality10,
                             RadioButton quality2, RadioButton quality5, RadioButton qualityAuto) {
        super(bindingComponent, root, 0);
        this.displayFill = displayFill;
        this.displayReal = displayReal;
        this.quality10 = quality10;
        this.quality2 = quality2;
        this.quality5 = quality5;
        this.qualityAuto = qualityAuto;
    }

    /**
     * Written by the subclass setCheckedChangeListener, which also marks it dirty. The subclass executeBindings
     * reads it from here.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public abstract void setCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener CheckedChangeListener);

}
