package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a menu binding with one icon and six labels, each named after the id of its view in
 * item_add_key_mouse. Labels are assigned in parameter order, whatever order the fields are
 * declared in.
 */
public abstract class MenuItemsBinding extends ViewDataBinding {

    public final ImageView closeIcon;
    public final TextView mouseScrollDown;
    public final TextView mouseSwitch;
    public final TextView mouseScrollUp;
    public final TextView mouseRight;
    public final TextView mouseLeft;
    public final TextView mouseMiddle;
    public MenuItemsBinding(Object _bindingComponent, View root, ImageView closeIcon, TextView mouseScrollDown, TextView mouseScrollUp,
                            TextView mouseLeft, TextView mouseMiddle, TextView mouseRight, TextView mouseSwitch) {
        super(_bindingComponent, root, 0);
        this.closeIcon = closeIcon;
        this.mouseScrollDown = mouseScrollDown;
        this.mouseScrollUp = mouseScrollUp;
        this.mouseLeft = mouseLeft;
        this.mouseMiddle = mouseMiddle;
        this.mouseRight = mouseRight;
        this.mouseSwitch = mouseSwitch;
    }
    /**
     * Written by the subclass setClickListener, which marks it dirty. executeBindings attaches it to the icon
     * and all six labels.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
