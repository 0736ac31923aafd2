package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for the keyboard preview screen (activity_preview_keyboard). Views are fixed at
 * construction; clickListener changes only through setClickListener.
 */
public abstract  class PreviewKeyboardBinding extends ViewDataBinding {
    public PreviewKeyboardBinding(final Object bindingComponent, final View root, final ImageView backIcon, final TextView titleText, final RelativeLayout itemLayout, final TextView labelText, final LinearLayout rowLayout, final CheckBox checkBox) {
        super(bindingComponent, root, 0);
        this.backIcon = backIcon;
        this.titleText = titleText;
        this.itemLayout = itemLayout;
        this.labelText = labelText;
        this.rowLayout = rowLayout;
        this.checkBox = checkBox;
    }

    public final ImageView backIcon;
    public final TextView titleText;
    public final RelativeLayout itemLayout;
    public final TextView labelText;
    public final LinearLayout rowLayout;
    public final CheckBox checkBox;
    public View.OnClickListener clickListener;
    /**
     * PreviewKeyboardBindingImpl stores the listener, sets dirty bit 0x1 and shares one forwarder across
     * the clickable views.
     */
    public abstract void setClickListener(final View.OnClickListener listener);
}
