/*
 * Touch handler contract: event input, gesture end, view size, zoom reset.
 */
package app.gesture;

import android.view.MotionEvent;

public interface TouchListener {
    boolean onTouchEvent(MotionEvent event);

    void onGestureEnd();

    void setSize(int width, int height);

    void resetZoom();
}
