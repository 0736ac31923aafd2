package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View references for a list panel with an add button and a back icon. Only clickListener
 * changes after construction.
 */
public abstract class ListPanelBinding extends ViewDataBinding {

    public View.OnClickListener clickListener;

    public final TextView addKey;

    public final RecyclerView recyclerView;

    public final ImageView backIcon;

    public ListPanelBinding(Object bindingComponent, View root, TextView addKey, RecyclerView recyclerView, ImageView backIcon) {
        super(bindingComponent, root, 0);
        this.addKey = addKey;
        this.recyclerView = recyclerView;
        this.backIcon = backIcon;
    }

    /**
     * Implementations store the listener for the next rebind.
     */
    public abstract void setClickListener(View.OnClickListener listener);
}
