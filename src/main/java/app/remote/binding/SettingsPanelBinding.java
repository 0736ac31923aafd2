package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * View references for the settings panel, handed in already cast by the implementation. Only
 * clickListener changes after construction.
 */
public abstract class SettingsPanelBinding extends ViewDataBinding {

    public View.OnClickListener clickListener;

    public final TextView titleText;

    public final FrameLayout container;

    public final TextView subtitleText;

    public final CheckBox firstCheckBox;

    public final CheckBox secondCheckBox;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView footerText;

    public final LinearLayout settingsLayout;

    public SettingsPanelBinding(Object bindingComponent, View root, TextView titleText, FrameLayout container, TextView subtitleText, CheckBox firstCheckBox, CheckBox secondCheckBox, ImageView firstImage, ImageView secondImage, TextView footerText, LinearLayout settingsLayout) {
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.container = container;
        this.subtitleText = subtitleText;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.footerText = footerText;
        this.settingsLayout = settingsLayout;
    }

    /**
     * Implementations store the listener and flag it for the next rebind. Null removes click
     * handling from the wired views.
     */
    public abstract void setClickListener(View.OnClickListener listener);
}
