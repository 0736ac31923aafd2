package devices;

import android.view.InputDevice;
import android.view.MotionEvent;

import app.holder.AppHolder;

/**
 * Mice (captured or relative): moves go to the remote as relative motion and the wheel as steps of
 * 120. Buttons are sent by the screen's CapturedPointerHandler.
 */
public final class MouseHandler extends DeviceHandler {
    public MouseHandler() {
        type = 2;
    }

    @Override
    public boolean handleMotion(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_SCROLL) {
            int wheel = Math.round(event.getAxisValue(MotionEvent.AXIS_VSCROLL) * 120);
            if (wheel != 0) {
                AppHolder.getInstance().mouseSender.sendMouseEvent(0, 0, wheel, 0);
            }
            return true;
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_HOVER_MOVE) {
            return false;
        }
        // A captured pointer reports the motion itself as x and y; a plain mouse in the relative axes.
        boolean relative = event.getSource() == InputDevice.SOURCE_MOUSE_RELATIVE;
        int dx = Math.round(relative ? event.getX() : event.getAxisValue(MotionEvent.AXIS_RELATIVE_X));
        int dy = Math.round(relative ? event.getY() : event.getAxisValue(MotionEvent.AXIS_RELATIVE_Y));
        if (dx != 0 || dy != 0) {
            AppHolder.getInstance().mouseSender.sendMouseEvent(dx, dy, 0, 0);
        }
        return true;
    }
}
