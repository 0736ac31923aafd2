/*
 * Runnable that resizes the shared DisplayController to a width and height, then resets its touch
 * listener.
 */
package app.remote.ui;

/**
 * 改变分辨率
 */
public final class ResizeTask implements Runnable {

    public final DisplayController controller;
    public final int width;
    public final int height;

    public ResizeTask(final int width, final int height) {
        this.controller = DisplayController.INSTANCE;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        controller.resetSize(width, height);
        // resetSize only posts the layout change, so this first uses the current size;
        // LayoutResizeTask resets touch again after resizing.
        controller.resetTouch(controller.touchListener);
    }
}
