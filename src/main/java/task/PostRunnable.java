package task;

import android.os.Build;

import app.streamscreen.StreamPresenter;

/** Work posted by the stream screen. Kind 1 takes the mouse pointer back into the capture view. */
public final class PostRunnable implements Runnable {
    public final int kind;
    public final StreamPresenter presenter;

    public PostRunnable(int kind, StreamPresenter presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (kind == 1 && Build.VERSION.SDK_INT >= 26) {
            presenter.getStreamView().getBinding().captureView.requestPointerCapture();
        }
    }
}
