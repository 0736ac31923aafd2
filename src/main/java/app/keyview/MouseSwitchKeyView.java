/*
 * A key that toggles right-click mode. Every touch listener it is given is wrapped. Once
 * assignTouchListener has run, each ACTION_UP flips between two states: the saved background with
 * left mode, or a selected icon with right mode. Each flip shows a toast and updates
 * SettingsCache.rightClickMode, and the wrapped listener still receives every event.
 */
package app.keyview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import app.appctx.ToastUtils;
import app.remote.ui.SettingsCache;

import cloud.quanerel.remote.R;

/**
 * 包名:app.keyview
 */
public final class MouseSwitchKeyView extends KeyView {
    public boolean mouseSwitchEnabled;

    public MouseSwitchKeyView(Context context) {
        super(context);
    }

    public final class MouseSwitchListener implements View.OnTouchListener {

        public final View.OnTouchListener delegate;
        /**
         * Null means left mode; otherwise it holds the background to restore when switching back.
         */
        public Drawable savedBackground;

        public MouseSwitchListener(View.OnTouchListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            if (mouseSwitchEnabled &&
                    event.getAction() == MotionEvent.ACTION_UP) {
                if (null == savedBackground) {
                    savedBackground = getBackground();
                    setBackgroundResource(R.mipmap.ic_key_mouse_switch_selected);
                    ToastUtils.show(getContext().getString(R.string.toast_switch_right));
                    SettingsCache.rightClickMode = true;
                } else {
                    setBackground(savedBackground);
                    savedBackground = null;
                    ToastUtils.show(getContext().getString(R.string.toast_switch_left));
                    SettingsCache.rightClickMode = false;
                }
            }
            return delegate.onTouch(v, event);
        }
    }

    @Override
    public final void assignTouchListener() {
        super.assignTouchListener();
        // The flag is set only after the parent has installed its listener. Until then, ACTION_UP
        // just reaches the delegate.
        mouseSwitchEnabled = true;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The wrapper also catches the listeners set by KeyView.assignTouchListener and
        // bindTouchListener.
        super.setOnTouchListener(new MouseSwitchListener(listener));
    }


}
