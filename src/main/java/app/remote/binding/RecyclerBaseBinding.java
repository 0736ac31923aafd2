package app.remote.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for a binding that exposes a single RecyclerView as recyclerView2.
 */
public abstract class RecyclerBaseBinding extends ViewDataBinding {

    public RecyclerBaseBinding(Object bindingComponent, View root, RecyclerView recyclerView2) {
        super(bindingComponent, root, 0);
        this.recyclerView2 = recyclerView2;
    }

    public final RecyclerView recyclerView2;
}
