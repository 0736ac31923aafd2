/*
 * Abstract base for a list row with a delete icon, a name, a use checkbox and a row layout; it
 * holds these views and a click listener that subclasses attach.
 */
package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract  class CheckItemBinding extends ViewDataBinding {
    public CheckItemBinding(final Object bindingComponent, final View root, final ImageView deleteIcon, final LinearLayout rowLayout, final TextView nameText, final CheckBox useCheck) {
        // 0 means the binding observes no fields.
        super(bindingComponent, root, 0);
        this.deleteIcon = deleteIcon;
        this.rowLayout = rowLayout;
        this.nameText = nameText;
        this.useCheck = useCheck;
    }

    public final ImageView deleteIcon;
    public final LinearLayout rowLayout;
    public final TextView nameText;
    public final CheckBox useCheck;
    /**
     * Change it through setClickListener; a direct write sets no dirty bit and reaches the views
     * only on some later full rebind.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(final View.OnClickListener listener);
}
