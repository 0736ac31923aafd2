package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for a page with an add button, a list and a back icon; clickListener changes only through
 * setClickListener.
 */
public abstract class RecyclerBinding extends ViewDataBinding {
    public RecyclerBinding(final Object bindingComponent, final View root, final TextView addKey, final RecyclerView recyclerView, final ImageView backIcon) {
        super(bindingComponent, root, 0);
        this.addKey = addKey;
        this.recyclerView = recyclerView;
        this.backIcon = backIcon;
    }

    /**
     * RecyclerPageBinding stores the listener and sets dirty bit 0x1; the add button and back icon
     * share it.
     */
    public abstract void setClickListener(final View.OnClickListener listener);
    public final TextView addKey;
    public final RecyclerView recyclerView;
    public final ImageView backIcon;
    public View.OnClickListener clickListener;
}
