/*
 * Abstract data binding base that holds the views of a rocker key panel: one close icon, nine text
 * labels and two linear layouts, all stored in final fields. A concrete subclass finds the views,
 * passes them to the constructor and implements setClickListener, which writes the shared
 * clickListener field. The field declaration order differs from the parameter order, so match
 * constructor arguments by parameter position, not by field position.
 */
package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class RockerLayoutBinding extends ViewDataBinding {

    public final ImageView closeIcon;
    public final TextView keyDirection;
    public final TextView keyWasd;
    public final TextView next;
    public final TextView previous;
    /**
     * Unlike the image and text views, the two LinearLayout fields get no click listener from
     * RockerLayoutBindingImpl.
     */
    public final LinearLayout rockerMouseLayout;
    public final TextView rockerMouse;
    public final TextView rockerDirection;
    public final LinearLayout rockerNormalLayout;
    public final TextView rockerMouseRight;
    public final TextView rockerMouseLeft;
    public final TextView rockerWasd;
    /**
     * Each field is named after the id of its view in item_add_key_rocker; parameters fill the
     * fields of the same name.
     */
    public RockerLayoutBinding(Object _bindingComponent, View root, ImageView closeIcon, TextView keyDirection, TextView keyWasd, TextView next, TextView previous,
                               TextView rockerDirection, TextView rockerMouse, LinearLayout rockerMouseLayout, TextView rockerMouseLeft,
                               TextView rockerMouseRight, LinearLayout rockerNormalLayout, TextView rockerWasd) {
        // The 0 tells ViewDataBinding that no observable fields are tracked, which fits a subclass
        // whose onFieldChange always returns false.
        super(_bindingComponent, root, 0);
        this.closeIcon = closeIcon;
        this.keyDirection = keyDirection;
        this.keyWasd = keyWasd;
        this.next = next;
        this.previous = previous;
        this.rockerDirection = rockerDirection;
        this.rockerMouse = rockerMouse;
        this.rockerMouseLayout = rockerMouseLayout;
        this.rockerMouseLeft = rockerMouseLeft;
        this.rockerMouseRight = rockerMouseRight;
        this.rockerNormalLayout = rockerNormalLayout;
        this.rockerWasd = rockerWasd;
    }
    /**
     * Written by the subclass setClickListener, which also marks it dirty for executeBindings.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
