package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a menu binding with one icon and six labels. Labels are assigned from v1 to v6 in
 * order, whatever order the fields are declared in.
 */
public abstract class MenuItemsBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView labelOne;
    public final TextView labelSix;
    public final TextView labelTwo;
    public final TextView labelFive;
    public final TextView labelThree;
    public final TextView labelFour;
    public MenuItemsBinding(Object _bindingComponent, View root, ImageView icon, TextView v1, TextView v2,
                            TextView v3, TextView v4, TextView v5, TextView v6) {
        super(_bindingComponent, root, 0);
        this.iconView = icon;
        this.labelOne = v1;
        this.labelTwo = v2;
        this.labelThree = v3;
        this.labelFour = v4;
        this.labelFive = v5;
        this.labelSix = v6;
    }
    /**
     * Written by the subclass setClickListener, which marks it dirty. executeBindings attaches it to the icon
     * and all six labels.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
