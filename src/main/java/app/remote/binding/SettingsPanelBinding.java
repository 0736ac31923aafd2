/*
 * Holds the views of a settings panel and a single click listener variable shared by its clickable
 * views. The implementation's setClickListener stores the listener and schedules the rebind that
 * installs it. The 0 passed up means no observable fields are tracked.
 */
package app.remote.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SettingsPanelBinding extends ViewDataBinding {

    /**
     * Assigning this field directly sets no dirty bit. Only setClickListener gets a new value onto
     * the views.
     */
    public View.OnClickListener clickListener;

    public final TextView delayText;

    public final FrameLayout container;

    public final TextView settings;

    public final CheckBox gamepad;

    public final CheckBox keyboard;

    public final ImageView less;

    public final ImageView more;

    public final TextView exit;

    public final LinearLayout settingsLayout;

    public SettingsPanelBinding(Object bindingComponent, View root, TextView delayText, FrameLayout container, TextView settings, CheckBox gamepad, CheckBox keyboard, ImageView less, ImageView more, TextView exit, LinearLayout settingsLayout) {
        super(bindingComponent, root, 0);
        this.delayText = delayText;
        this.container = container;
        this.settings = settings;
        this.gamepad = gamepad;
        this.keyboard = keyboard;
        this.less = less;
        this.more = more;
        this.exit = exit;
        this.settingsLayout = settingsLayout;
    }

    public abstract void setClickListener(View.OnClickListener listener);
}
