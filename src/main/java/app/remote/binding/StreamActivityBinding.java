/*
 * Holds typed references to the views of the streaming screen. These cover the video and cursor
 * surfaces, touch and mouse areas, a floating ball, the keyboard panels, menu icons and a progress
 * overlay. They sit beside one click listener variable that the implementation installs on six of
 * those views. Every view is resolved before construction and stored final, so the set never
 * changes. The 0 passed up means no observable fields are tracked.
 */
package app.remote.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cloud.stream.ui.keyboard.view.KeyboardConfigLayout;
import com.cloud.stream.ui.touch.DraggableFrameLayout;
import com.cloud.stream.ui.view.StreamFloatBallView;
import com.cloud.stream.ui.view.VirtualKeyboard;

public abstract class StreamActivityBinding extends ViewDataBinding {

    /**
     * Written by setClickListener. The implementation wires it to cursorImage, mouseIcon,
     * closeIcon, rightIcon, leftIcon and scaleRecoverText, and to no other view.
     */
    public View.OnClickListener clickListener;

    public final KeyboardConfigLayout keyboardConfigLayout;

    public final FrameLayout contentFrame;

    /**
     * Neither this surface nor videoSurface gets a tag cleared or a listener set by the binding;
     * both are held for direct use only.
     */
    public final SurfaceView cursorSurface;

    public final RelativeLayout shadowLayout;

    /**
     * Held as DraggableFrameLayout, so callers can use that type's own methods without casting.
     */
    public final DraggableFrameLayout touchLayout;

    public final StreamFloatBallView floatBall;

    public final ImageView cursorImage;

    public final ImageView mouseIcon;

    public final ImageView closeIcon;

    public final ImageView rightIcon;

    public final VirtualKeyboard virtualKeyboard;

    /**
     * keyboardButton and settingsButton receive no listener from the binding, so their clicks need
     * handlers set on them directly.
     */
    public final ImageView keyboardButton;

    public final LinearLayout menuLayout;

    public final ImageView leftIcon;

    public final RelativeLayout mouseLayout;

    public final FrameLayout mouseMoveLayout;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    public final View fgShadow;

    public final LinearLayout progressBar;

    public final TextView progressText;

    public final TextView scaleRecoverText;

    public final ImageView settingsButton;

    public final SurfaceView videoSurface;

    /** Focusable view that takes the captured pointer. */
    public final View captureView;

    /** The toolbar's keyboard toggle: checked while the on-screen PC keyboard shows. */
    public final CheckBox keyboardToggle;

    /**
     * The constructor only stores references and performs no lookups. The views must already be
     * resolved and of the declared types when it is called.
     */
    public StreamActivityBinding(Object bindingComponent, View root, KeyboardConfigLayout keyboardConfigLayout, FrameLayout contentFrame, SurfaceView cursorSurface, RelativeLayout shadowLayout, DraggableFrameLayout touchLayout, StreamFloatBallView floatBall, ImageView cursorImage, ImageView mouseIcon, ImageView closeIcon, ImageView rightIcon, VirtualKeyboard virtualKeyboard, ImageView keyboardButton, LinearLayout menuLayout, ImageView leftIcon, RelativeLayout mouseLayout, FrameLayout mouseMoveLayout, View fgShadow, LinearLayout progressBar, TextView progressText, TextView scaleRecoverText, ImageView settingsButton, SurfaceView videoSurface, View captureView, CheckBox keyboardToggle) {
        super(bindingComponent, root, 0);
        this.keyboardConfigLayout = keyboardConfigLayout;
        this.contentFrame = contentFrame;
        this.cursorSurface = cursorSurface;
        this.shadowLayout = shadowLayout;
        this.touchLayout = touchLayout;
        this.floatBall = floatBall;
        this.cursorImage = cursorImage;
        this.mouseIcon = mouseIcon;
        this.closeIcon = closeIcon;
        this.rightIcon = rightIcon;
        this.virtualKeyboard = virtualKeyboard;
        this.keyboardButton = keyboardButton;
        this.menuLayout = menuLayout;
        this.leftIcon = leftIcon;
        this.mouseLayout = mouseLayout;
        this.mouseMoveLayout = mouseMoveLayout;
        this.fgShadow = fgShadow;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.scaleRecoverText = scaleRecoverText;
        this.settingsButton = settingsButton;
        this.videoSurface = videoSurface;
        this.captureView = captureView;
        this.keyboardToggle = keyboardToggle;
    }

    /**
     * Implementations store the listener and schedule a rebind; the views receive it only when
     * executeBindings runs.
     */
    public abstract void setClickListener(View.OnClickListener listener);
}
