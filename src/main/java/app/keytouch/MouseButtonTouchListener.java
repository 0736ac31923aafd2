/*
 * Turns touches on on-screen mouse buttons into mouse events, using the type in the KeyBean tag to
 * pick the button. DOWN sends a press, or a wheel step for types 5 and 6. After 500 ms it starts
 * repeatRunnable, which resends the same event every 88 ms. UP or CANCEL sends the matching
 * release code and stops the repeat.
 */
package app.keytouch;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.cloud.stream.bean.KeyBean;

import app.remote.ui.SettingsCache;
import app.holder.AppHolder;
import app.input.MouseEventSender;

public final class MouseButtonTouchListener implements View.OnTouchListener {
    public final Handler handler = new Handler();
    public final MouseEventSender mouse;
    /**
     * The view whose press repeatRunnable resends, set on DOWN.
     */
    public View pressedView;

    // 定义 Runnable 用于发送按键事件
    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run goes through handleClick, so the repeat resends the same press code or
            // wheel step.
            if (mouse != null && pressedView != null) {
                handleClick(pressedView);
                // 重新调度自己，实现循环发送
                handler.postDelayed(this, 88);
            }
        }
    };

    public MouseButtonTouchListener() {
        AppHolder appHolder = AppHolder.getInstance();
        this.mouse = appHolder.mouseSender;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (mouse != null) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    SettingsCache.vibrateIfShock();
                    v.setPressed(true);
                    pressedView = v;
                    // The repeat is posted before the first press is sent. removeCallbacks on UP
                    // stops it whether or not it has started repeating.
                    handler.postDelayed(repeatRunnable, 500); // 触发按下后延迟触发重复任务
                    handleClick(v);
                    return true;
                // A cancelled touch lets the button go as a release does.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    int type = ((KeyBean) v.getTag()).getType();
                    // Each release code is one above its press code in handleClick (1→2, 3→4,
                    // 5→6). Wheel types 5 and 6 send no release.
                    switch (type) {
                        case 1:
                            sendMouseButton(2);
                            break;
                        case 2:
                            sendMouseButton(4);
                            break;
                        case 3:
                            sendMouseButton(6);
                            break;
                    }
                    v.setPressed(false);
                    handler.removeCallbacks(repeatRunnable); // 移除重复任务
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                default:
                    handler.removeCallbacks(repeatRunnable); // 移除重复任务
                    break;
            }
        }
        return false;
    }

    public final void handleClick(View v) {
        int type = ((KeyBean) v.getTag()).getType();
        switch (type) {
            case 1:
                sendMouseButton(1);
                break;
            case 2:
                sendMouseButton(3);
                break;
            case 3:
                sendMouseButton(5);
                break;
            case 5:
                // The third argument carries the wheel amount, +120 or -120, with no button value.
                mouse.sendMouseEvent(0, 0, 120, 0);
                break;
            case 6:
                mouse.sendMouseEvent(0, 0, -120, 0);
                break;
        }
    }

    public final void sendMouseButton(int button) {
        mouse.sendMouseEvent(0, 0, 0, button);
    }
}
