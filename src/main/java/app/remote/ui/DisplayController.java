/*
 * Singleton that holds the stream view binding, the touch listener and the current stream size,
 * and resizes the stream views. attach must come first: it stores the binding and listener, seeds
 * the stream size from the screen, and turns an unset display mode into 4002. In mode 4002,
 * resetSize posts a LayoutResizeTask to the root view; that task recomputes streamWidth and
 * streamHeight, resizes the views and calls resetTouch.
 */
package app.remote.ui;

import android.util.Log;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.gesture.TouchListener;
import app.remote.binding.StreamActivityBinding;
import app.remote.ui.SettingsCache.SettingsStore;

/**
 * 只负责视频流显示大小控制工具类
 */
public final class DisplayController {
    public static final DisplayController INSTANCE = new DisplayController();

    public TouchListener touchListener;
    public StreamActivityBinding streamBinding;
    /**
     * The 1920x1080 defaults hold only until attach replaces them with the screen size;
     * LayoutResizeTask later overwrites them.
     */
    public int streamWidth = 1920;
    public int streamHeight = 1080;
    public int videoWidth = 1920;
    public int videoHeight = 1080;

    public final void resetSize(final int width, final int height) {
        final StreamActivityBinding binding = streamBinding;
        if (binding == null) {
            Log.e("dlc", "Display object (streamBinding) is null!");
            return;
        }
        if (binding.getRoot() == null) {
            Log.e("dlc", "Root view of streamBinding is null!");
            return;
        }
        if (binding.videoSurface == null) {
            Log.e("dlc", "SurfaceView is null!");
            return;
        }
        Log.d("dlc", "start stream resetSize, mode " + SettingsStore.getSettings().getDisplayMode() + " w " + width + " h " + height);
        // Only mode 4002 resizes; any other mode just logs, leaving the sizes unchanged.
        if (SettingsStore.getSettings().getDisplayMode() == 4002) {
            final ViewDataBinding streamActivityBinding = this.streamBinding;
            if (streamActivityBinding != null) {
                // Recompute streamWidth and streamHeight on the UI thread
                View view = streamActivityBinding.getRoot();
                if (view != null) {
                    // LayoutResizeTask takes height before width, so the order here is deliberate.
                    view.post(new LayoutResizeTask(this, height, width));
                }
            }
        }
    }

    /**
     * Must run before resetSize, which returns early while streamBinding is null.
     */
    public final void attach(
            final TouchListener touchListener,
            final StreamActivityBinding streamBinding
    ) {
        this.touchListener = touchListener;
        this.streamBinding = streamBinding;
        this.streamWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        this.streamHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();

        // Zero means unset; defaulting to 4002 lets resetSize actually resize.
        if (SettingsStore.getSettings().getDisplayMode() == 0) {
            SettingsStore.getSettings().setDisplayMode(4002);
        }
    }

    public final void resetTouch(final TouchListener listener) {
        // Called after each resize, by LayoutResizeTask and ResizeTask: resetZoom runs first, then
        // the listener gets the current stream size.
        if (listener != null) {
            listener.resetZoom();
            listener.setSize(this.streamWidth, this.streamHeight);
        } else {
            Log.e("DisplayController", "listener is null in resetTouch method");
        }
    }
}
