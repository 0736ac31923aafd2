/*
 * Abstract base that holds a single name text view for item layouts with no variables.
 */
package app.remote.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextItemBinding extends ViewDataBinding {
    public final TextView nameText;
    public TextItemBinding(final Object bindingComponent, final View root, final TextView nameText) {
        // 0 means the binding observes no fields.
        super(bindingComponent, root, 0);
        this.nameText = nameText;
    }
}
