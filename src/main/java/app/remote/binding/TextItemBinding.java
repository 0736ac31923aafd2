package app.remote.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout with one text view; NameItemBinding supplies it from index 1.
 */
public abstract class TextItemBinding extends ViewDataBinding {
    public final TextView nameText;
    public TextItemBinding(final Object o, final View view, final TextView nameText) {
        super(o, view, 0);
        this.nameText = nameText;
    }
}
