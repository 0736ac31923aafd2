package app.input;

import cloud.quanerel.stream.StreamClientImpl;
import stream.app.StreamClientWrapper;

/**
 * Sends mouse input to the stream client. Every method does nothing while listener is null, so
 * such events are dropped, not queued.
 */
public final class MouseEventSender {
    /**
     * Must be a StreamClientWrapper when set, since each method casts to it.
     */
    public MouseListener listener;

    /**
     * The scroll amount goes in the third argument, with zero motion and no button code.
     */
    public void scroll(final int scroll) {
        if (this.listener != null) {
            final StreamClientImpl client = ((StreamClientWrapper) this.listener).client;
            // With both coordinates fixed at 0, the relative branch below is always the one taken.
            final float absX = 0.0F;
            final float absY = 0.0F;
            // no absolute position is given, so the relative event is sent
            if (!(absX > 1e-07) && !(absY > 1e-07)) {
                client.nativeOnMouseEvent(0, 0, scroll, 0);
            } else if (absX > -1e-07 && absX < 1.0000001 && absY > -1e-07 && absY < 1.0000001) {
                // Accepts 0 to 1 on each axis with 1e-07 of slack, so a value like 1.00000005
                // still passes.
                client.nativeOnAbsMouseEvent(absX, absY);
            }
        }
    }

    public void moveBy(final int dx, final int dy) {
        if (this.listener != null) {
            final StreamClientImpl client = ((StreamClientWrapper) this.listener).client;
            final float absX = 0.0F;
            final float absY = 0.0F;
            // no absolute position is given, so the relative event is sent
            if (!(absX > 1e-07) && !(absY > 1e-07)) {
                client.nativeOnMouseEvent(dx, dy, 0, 0);
            } else if (absX > -1e-07 && absX < 1.0000001 && absY > -1e-07 && absY < 1.0000001) {
                client.nativeOnAbsMouseEvent(absX, absY);
            }
        }
    }

    /**
     * Press sends 1 and release sends 2. Right uses 3 and 4, and middle uses 5 and 6, always in
     * the fourth argument with zero motion and scroll.
     */
    public void setLeftButton(final boolean pressed) {
        final int button = pressed ? 1 : 2;

        if (this.listener != null) {
            final StreamClientImpl client = ((StreamClientWrapper) this.listener).client;
            final float absX = 0.0F;
            final float absY = 0.0F;
            // no absolute position is given, so the relative event is sent
            if (!(absX > 1e-07) && !(absY > 1e-07)) {
                client.nativeOnMouseEvent(0, 0, 0, button);
            } else if (absX > -1e-07 && absX < 1.0000001 && absY > -1e-07 && absY < 1.0000001) {
                client.nativeOnAbsMouseEvent(absX, absY);
            }
        }
    }

    public void setMiddleButton(final boolean pressed) {
        final int button = pressed ? 5 : 6;

        if (this.listener != null) {
            final StreamClientImpl client = ((StreamClientWrapper) this.listener).client;
            final float absX = 0.0F;
            final float absY = 0.0F;
            // no absolute position is given, so the relative event is sent
            if (!(absX > 1e-07) && !(absY > 1e-07)) {
                client.nativeOnMouseEvent(0, 0, 0, button);
            } else if (absX > -1e-07 && absX < 1.0000001 && absY > -1e-07 && absY < 1.0000001) {
                client.nativeOnAbsMouseEvent(absX, absY);
            }
        }
    }

    public void setRightButton(final boolean pressed) {
        final int button = pressed ? 3 : 4;

        if (this.listener != null) {
            final StreamClientImpl client = ((StreamClientWrapper) this.listener).client;
            final float absX = 0.0F;
            final float absY = 0.0F;
            // no absolute position is given, so the relative event is sent
            if (!(absX > 1e-07) && !(absY > 1e-07)) {
                client.nativeOnMouseEvent(0, 0, 0, button);
            } else if (absX > -1e-07 && absX < 1.0000001 && absY > -1e-07 && absY < 1.0000001) {
                client.nativeOnAbsMouseEvent(absX, absY);
            }
        }
    }

    /**
     * One relative event: motion, scroll amount and button code go to the client as given.
     */
    public void sendMouseEvent(final int dx, final int dy, final int scroll, final int button) {
        if (this.listener != null) {
            ((StreamClientWrapper) this.listener).client.nativeOnMouseEvent(dx, dy, scroll, button);
        }
    }

    /**
     * Moves the remote pointer to a position given as fractions of the remote screen; positions
     * outside 0 to 1 are dropped.
     */
    public void movePointer(final float absX, final float absY) {
        if (this.listener != null && absX > -1e-07 && absX < 1.0000001 && absY > -1e-07 && absY < 1.0000001) {
            ((StreamClientWrapper) this.listener).client.nativeOnAbsMouseEvent(absX, absY);
        }
    }

    public interface MouseListener {
    }
}
