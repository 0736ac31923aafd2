/*
 * Editing contract for a key: set its size step and label, resize it by an offset, and attach a
 * drag listener.
 */
package app.keyview;

import android.graphics.PointF;

import app.keytouch.DragTouchListener;

/**
 * 包名:app.keyview
 */
public interface KeyEditable {
    public void setSizeAndText(int type, String text);
    public PointF resize(float x,float y);
    public void bindTouchListener(DragTouchListener drag);
}
