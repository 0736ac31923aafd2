package app.remote.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a layout with an icon, nine labels and two LinearLayouts. Only the icon and the labels
 * are clickable in the subclass.
 */
public abstract class RockerLayoutBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final LinearLayout normalLayout;
    public final TextView labelSix;
    public final TextView labelFive;
    public final LinearLayout mouseLayout;
    public final TextView labelEight;
    public final TextView labelSeven;
    public final TextView labelNine;
    /**
     * Parameters fill fields by position. one to fourd go to labelOne to labelFour, layouty to
     * normalLayout, twoL to labelSeven, threeL to labelEight, mouse to mouseLayout and ddd to
     * labelNine.
     */
    public RockerLayoutBinding(Object _bindingComponent, View root, ImageView icon, TextView one, TextView tow, TextView threed, TextView fourd,
                               TextView labelFive, TextView labelSix, LinearLayout layouty, TextView twoL,
                               TextView threeL, LinearLayout mouse, TextView ddd) {
        super(_bindingComponent, root, 0);
        this.iconView = icon;
        this.labelOne = one;
        this.labelTwo = tow;
        this.labelThree = threed;
        this.labelFour = fourd;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        normalLayout = layouty;
        this.labelSeven = twoL;
        this.labelEight = threeL;
        mouseLayout = mouse;
        this.labelNine = ddd;
    }
    /**
     * Written by the subclass setClickListener, which also marks it dirty for executeBindings.
     */
    public View.OnClickListener clickListener;
    public abstract void setClickListener(@Nullable View.OnClickListener ClickListener);

}
