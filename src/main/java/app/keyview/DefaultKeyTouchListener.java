/*
 * A final RepeatKeyTouchListener whose onTouch only returns the parent's result, so touches are
 * handled exactly as the parent handles them.
 */
package app.keyview;

import android.view.MotionEvent;
import android.view.View;

import app.keytouch.RepeatKeyTouchListener;

/**
 * 包名:app.keyview
 */
public final class DefaultKeyTouchListener extends RepeatKeyTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }
}
