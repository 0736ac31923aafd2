/*
 * Builds the streaming screen's views on attach. It inflates the layout with data binding and
 * creates the StreamModel, TouchModel and KeyboardController that the presenter reaches through
 * these fields. It then sizes the video layers and registers the surface callbacks, touch listener
 * and float ball. The getters throw until attach has set their fields.
 */
package app.streamscreen;

import app.remote.binding.StreamActivityBinding;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cloud.quanerel.remote.R;

import app.remote.ui.SettingsCache;

import app.ui.base.BaseView;

import app.input.UsbDeviceManager;
import stream.app.StreamManager;
import app.stream.StreamModel;
import app.stream.KeyboardController;
import util.ScreenUtil;

import kotlin.jvm.internal.Intrinsics;

public final class StreamView extends BaseView {
    public StreamActivityBinding binding;
    public KeyboardController keyboardModel;
    public StreamModel streamModel;
    public TouchModel touchModel;

    @Override
    public final void attach(FragmentActivity fragmentActivity) {
        // Inflates the layout as the activity's content; every later step reads its views through
        // this binding.
        ViewDataBinding contentBinding = DataBindingUtil.setContentView(fragmentActivity, R.layout.activity_stream);
        this.binding = (StreamActivityBinding) contentBinding;
        StreamModel model = new StreamModel(fragmentActivity, getBinding(), (StreamPresenter) getPresenter());
        this.streamModel = model;
        Log.d("dlc", "start stream init, mode " + SettingsCache.SettingsStore.getSettings().getDisplayMode());
        int displayMode = SettingsCache.SettingsStore.getSettings().getDisplayMode();
        // Display modes 0 and 4002 size the video, cursor, shadow and touch layers to the screen,
        // capped at 16:9; other modes keep the layout's own sizes.
        if (displayMode == 0 || displayMode == 4002) {
            int width = ScreenUtil.Companion.getWidth((Activity) model.context);
            int height = ScreenUtil.Companion.getHeight((Activity) model.context);
            // Screens wider than 16:9 get a 16:9 video box at full height
            if ((float) width / height > 1.7777777777777777) {
                // Example: 2400x1080 has a ratio of 2.22, above 16/9, so the width becomes 1080 /
                // 9.0 * 16 = 1920.
                double heightValue = height;
                double ratioWidth = 16;
                width = (int) (heightValue / 9.0 * ratioWidth);
            }
            Log.d("dlc", "start stream init, width  " + width + " " + height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            // Gravity 17 is Gravity.CENTER, so a narrowed box sits in the middle with equal side
            // bars.
            params.gravity = 17;
            model.binding.videoSurface.setLayoutParams(params);
            model.binding.cursorSurface.setLayoutParams(params);
            model.binding.shadowLayout.setLayoutParams(params);
            model.binding.touchLayout.setLayoutParams(params);
        }
        model.binding.videoSurface.getHolder().addCallback(model.getVideoSurfaceCallback());
        model.binding.cursorSurface.getHolder().addCallback(model.getCursorSurfaceCallback());
        // The cursor surface draws as a media overlay above the video, and format -3 is
        // PixelFormat.TRANSLUCENT so the video shows through it.
        model.binding.cursorSurface.setZOrderMediaOverlay(true);
        model.binding.cursorSurface.getHolder().setFormat(-3);
        StreamManager manager = StreamManager.getInstance();
        Activity hostActivity = (Activity) model.context;
        // Setup holds the manager's lock, the same one onStop takes for teardown.
        synchronized (manager.lock) {
            manager.deviceName = "qdesk001";
            manager.gamepadInput.attachController();
            UsbDeviceManager.getInstance().start(hostActivity);
        }
        model.applyStreamSettings();
        // The touch model and keyboard controller are created only after the stream model; the
        // presenter's touch and keyboard paths fail if attach has not run.
        this.touchModel = new TouchModel(getBinding());
        this.keyboardModel = new KeyboardController((StreamPresenter) getPresenter(), getBinding());
        getBinding().videoSurface.setOnTouchListener(((StreamPresenter) getPresenter()).touchListener);
        getBinding().floatBall.setKeyboardModel(getKeyboardModel());
        getBinding().floatBall.setStreamPresenter((StreamPresenter) getPresenter());
        View view = getBinding().menuLayout;
        Resources resources = fragmentActivity.getResources();
        // The status bar height, looked up from the platform's dimen resources, becomes the menu's
        // left padding, while top, right and bottom padding are kept.
        view.setPadding(resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Throws until attach has set the binding.
     */
    public final StreamActivityBinding getBinding() {
        StreamActivityBinding streamActivityBinding = this.binding;
        if (streamActivityBinding != null) {
            return streamActivityBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final KeyboardController getKeyboardModel() {
        KeyboardController keyboardModel = this.keyboardModel;
        if (keyboardModel != null) {
            return keyboardModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("keyboardModel");
        throw null;
    }
}
