/*
 * Holds the icon, title and checkbox views of a preview list item. It declares no binding
 * variables, and the 0 passed up means no observable fields are tracked.
 */
package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PreviewCheckItemBinding extends ViewDataBinding {

    public final ImageView iconView;

    public final TextView titleText;

    public final CheckBox checkBox;

    public PreviewCheckItemBinding(Object bindingComponent, View root, ImageView iconView, TextView titleText, CheckBox checkBox) {
        super(bindingComponent, root, 0);
        this.iconView = iconView;
        this.titleText = titleText;
        this.checkBox = checkBox;
    }
}
