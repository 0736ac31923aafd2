/*
 * Acts as a key that auto-repeats and can be slid across, with the view's ID sent as the key code.
 * DOWN presses the key and schedules repeatRunnable, which resends the press every 88 ms after a
 * 500 ms delay. UP or CANCEL releases it. Because DOWN returns true, MOVE events keep arriving
 * here after the finger leaves the view. MOVE therefore hit-tests the sibling views and moves the
 * press to whichever one is under the finger.
 */
package app.keytouch;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.remote.ui.SettingsCache;
import app.holder.AppHolder;
import app.input.KeyEventMapper;

import com.cloud.stream.ui.view.ModifierState;

public class RepeatKeyTouchListener implements View.OnTouchListener {
    public final Handler handler = new Handler();
    public final KeyEventMapper sender;
    /**
     * The key currently held, or null when none is down. After a slide it can differ from the view
     * passed to onTouch.
     */
    public View pressedView;

    // 定义 Runnable 用于发送按键事件
    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // The repeat resends only the down event; one up is sent on release.
            if (sender != null && pressedView != null) {
                Log.d("dlctouch","ontimer sendkey down " + pressedView.getId());
                sender.sendKey(pressedView.getId(), 1);
                // 重新调度自己，实现循环发送
                handler.postDelayed(this, 88);
            }
        }
    };

    // 初始化
    public RepeatKeyTouchListener() {
        AppHolder appHolder = AppHolder.getInstance();
        this.sender = appHolder.keySender;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (sender == null) {
            return false;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                SettingsCache.vibrateIfShock();
                view.setPressed(true);
                pressedView = view;
                handler.postDelayed(repeatRunnable, 500); // 触发按下后延迟触发重复任务
                Log.d("dlctouch1", "ontouchkey down " + pressedView.getId());
                sender.sendKey(pressedView.getId(), 1);
                return true;

            // A cancelled touch lets the key go as a release does.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // If the default branch has already cleared pressedView, UP sends nothing.
                if (pressedView != null) {
                    Log.d("dlctouch1", "ontouchkey up " + pressedView.getId());
                    sender.sendKey(pressedView.getId(), 0);
                    // a one-shot sticky modifier lets go after the next key
                    ModifierState.press(pressedView.getId(), 0);
                    pressedView.setPressed(false);
                    handler.removeCallbacks(repeatRunnable); // 移除重复任务
                    pressedView = null; // 清空当前视图
                }
                break;

            case MotionEvent.ACTION_MOVE:
                String currentViewInfo = (pressedView != null)
                        ? "currentView ID: " + pressedView.getId() + ", class: " + pressedView.getClass().getSimpleName()
                        : "currentView is null";
                Log.d("dlctouch", currentViewInfo);
                String viewInfo = "View v ID: " + view.getId() + ", class: " + view.getClass().getSimpleName();
                Log.d("dlctouch", viewInfo);
                if (pressedView != null) {
                    float x = event.getRawX();
                    float y = event.getRawY();

                    // Only children of the same parent are candidates. The pressed view is among
                    // them, so staying on it changes nothing.
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup parentGroup = (ViewGroup) parent;
                        for (int i = 0; i < parentGroup.getChildCount(); i++) {
                            View child = parentGroup.getChildAt(i);
                            Log.d("dlctouch", "i, id " + child.getId());
                            int[] location = new int[2];
                            // Raw screen coordinates are compared with on-screen positions. The
                            // strict comparisons leave a shared edge to neither view.
                            child.getLocationOnScreen(location);

                            float left = location[0];
                            float top = location[1];
                            float right = left + child.getWidth();
                            float bottom = top + child.getHeight();

                            if (x > left && x < right && y > top && y < bottom) {
                                // Sliding onto another key releases the old one, presses the new
                                // one and restarts the 500 ms delay, so a running repeat does not
                                // carry over.
                                if (child != pressedView) {
                                    Log.d("dlctouch", "ontouchkey move to new component " + child.getId());
                                    
                                    Log.d("dlctouch", "move up " + pressedView.getId());
                                    pressedView.setPressed(false);
                                    sender.sendKey(pressedView.getId(), 0);
                                    pressedView = child;
                                    pressedView.setPressed(true);
                                    handler.removeCallbacks(repeatRunnable);
                                    handler.postDelayed(repeatRunnable, 500); // 触发按下后延迟触发重复任务
                                    Log.d("dlctouch", "move down " + pressedView.getId());
                                    sender.sendKey(pressedView.getId(), 1);
                                }
                                // The search stops at the first child that contains the point.
                                break;
                            }
                        }
                    }
                }
                break;

            default:
                // 多指事件不影响当前按键
                if (action != MotionEvent.ACTION_POINTER_DOWN && action != MotionEvent.ACTION_POINTER_UP
                        && action != 261 && action != 262 && action != 517 && action != 518) {
                    handler.removeCallbacks(repeatRunnable);
                    Log.d("dlctouch1", "action " + event.getAction());
                    pressedView = null;
                }
                break;
        }
        return false;
    }
}
