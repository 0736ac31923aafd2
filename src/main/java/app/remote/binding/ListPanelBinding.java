package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View references for a titled list panel with a back icon. Only clickListener changes after
 * construction.
 */
public abstract class ListPanelBinding extends ViewDataBinding {

    public View.OnClickListener clickListener;

    public final TextView titleText;

    public final RecyclerView recyclerView;

    public final ImageView backIcon;

    public ListPanelBinding(Object bindingComponent, View root, TextView titleText, RecyclerView recyclerView, ImageView backIcon) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.recyclerView = recyclerView;
        this.backIcon = backIcon;
    }

    /**
     * Implementations store the listener for the next rebind.
     */
    public abstract void setClickListener(View.OnClickListener listener);
}
