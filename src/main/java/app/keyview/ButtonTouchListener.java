/*
 * A final KeyTouchListener whose onTouch just returns the parent's result, so touches are handled
 * exactly as in KeyTouchListener.
 */
package app.keyview;

import android.view.MotionEvent;
import android.view.View;

import app.keytouch.KeyTouchListener;

/**
 * 包名:app.keyview
 */
public final class ButtonTouchListener extends KeyTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }
}
