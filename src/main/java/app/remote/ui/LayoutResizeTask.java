/*
 * DisplayController.resetSize posts this in display mode 4002, and it runs on the UI thread,
 * reading and writing the controller's shared fields. It first fits the stream to the screen
 * height. If the result is too wide, it fits to the screen width instead. It stores the size in
 * the controller, applies it to five stream views and resets touch.
 */
package app.remote.ui;

import android.util.Log;
import android.view.ViewGroup;

/**
 * Resizes the stream views to fit the screen while keeping the video's aspect ratio.
 */
public final class LayoutResizeTask implements Runnable {
    public final DisplayController controller;
    public final int designHeight;
    public final int designWidth;

    /**
     * Height comes before width, matching the order resetSize passes them in.
     */
    public LayoutResizeTask(final DisplayController controller, final int height, final int width) {
        this.controller = controller;
        this.designHeight = height;
        this.designWidth = width;
    }

    @Override
    public final void run() {
        // Needs touchListener and streamBinding, both set by DisplayController.attach.
        controller.touchListener.resetZoom();
        final int screenWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        int streamHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
        // Fit to height first; for example, screen 2400x1080 with video 1920x1080 gives 1080 /
        // 1080 * 1920 = 1920, which fits.
        final int streamWidth = (int) (streamHeight * 1.0f / this.designHeight * this.designWidth);
        if (streamWidth <= screenWidth) {
            controller.streamWidth = streamWidth;
        } else {
            // Too wide, so fit to width; for example, screen 1920x1080 with video 2560x1080 gives
            // height 1920 / 2560 * 1080 = 810 and width 1920.
            streamHeight = (int) (screenWidth * 1.0f / this.designWidth * this.designHeight);
            controller.streamWidth = screenWidth;
        }
        controller.streamHeight = streamHeight;
        Log.d("dlc", "start stream setlayout surfacechange width" + controller.streamWidth + " Height " + controller.streamHeight);
        final ViewGroup.LayoutParams layoutParams = controller.streamBinding.videoSurface.getLayoutParams();
        layoutParams.width = controller.streamWidth;
        layoutParams.height = controller.streamHeight;
        controller.streamBinding.videoSurface.setLayoutParams(layoutParams);
        // One params object is reused, so all five views get the same width and height.
        controller.streamBinding.cursorSurface.setLayoutParams(layoutParams);
        controller.streamBinding.shadowLayout.setLayoutParams(layoutParams);
        controller.streamBinding.mouseMoveLayout.setLayoutParams(layoutParams);
        controller.streamBinding.touchLayout.setLayoutParams(layoutParams);
        controller.streamBinding.contentFrame.requestLayout();
        // Passes the new size to the touch listener after the layout change.
        controller.resetTouch(controller.touchListener);
    }
}
