package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for checkable rows. NameCheckItemBinding binds the root as rowLayout and attaches one click
 * forwarder to the icon, row and check box.
 */
public abstract  class CheckItemBinding extends ViewDataBinding {
    public CheckItemBinding(final Object o, final View view, final ImageView iconView, final LinearLayout rowLayout, final TextView titleText, final CheckBox checkBox) {
        super(o, view, 0);
        this.iconView = iconView;
        this.rowLayout = rowLayout;
        this.titleText = titleText;
        this.checkBox = checkBox;
    }

    public final ImageView iconView;
    public final LinearLayout rowLayout;
    public final TextView titleText;
    public final CheckBox checkBox;
    public View.OnClickListener clickListener;
    public abstract void setClickListener(final View.OnClickListener listener);
}
