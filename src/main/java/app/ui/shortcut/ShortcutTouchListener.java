/*
 * Turns raw touches on a shortcut button into press, release and cancel, sharing position and flag
 * refs with ShortcutPressRunnable. Touch-down resets any earlier state, records the start point
 * and posts the press 120 ms later. A drag beyond touchSlop before the press fires cancels it, and
 * lift or system cancel goes through ShortcutBarView.onTouchRelease.
 */
package app.ui.shortcut;

import android.view.MotionEvent;
import android.view.View;

import com.cloud.stream.ui.view.ShortcutBarView;
import com.cloud.stream.ui.view.ShortcutHoldTask;

import kotlin.jvm.internal.Ref;

public final class ShortcutTouchListener implements View.OnTouchListener {
    public ShortcutTouchListener(Ref.FloatRef startX, Ref.FloatRef startY, Ref.BooleanRef active,
            ShortcutBarView bar, ShortcutPressRunnable pressRunnable, Ref.BooleanRef downed,
            int touchSlop, ShortcutHoldTask repeat, ShortcutBarView.ShortcutKey button, View view) {
        this.startX = startX;
        this.startY = startY;
        this.active = active;
        this.bar = bar;
        this.pressRunnable = pressRunnable;
        this.downed = downed;
        this.touchSlop = touchSlop;
        this.repeat = repeat;
        this.button = button;
        this.view = view;
    }

    public final Ref.FloatRef startX;
    public final Ref.FloatRef startY;
    public final Ref.BooleanRef active;
    public final ShortcutBarView bar;
    /**
     * Posted and removed on bar.handler, so a pending press can be withdrawn before it runs.
     */
    public final Runnable pressRunnable;
    public final Ref.BooleanRef downed;
    public final int touchSlop;
    public final ShortcutHoldTask repeat;
    public final ShortcutBarView.ShortcutKey button;
    /**
     * The listener acts on this stored view rather than the view passed to onTouch.
     */
    public final View view;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            // Clears any press left from a previous touch before a new one starts.
            ShortcutBarView.onTouchRelease(active, bar, pressRunnable, repeat, downed, button, this.view, false);
            startX.element = motionEvent.getRawX();
            startY.element = motionEvent.getRawY();
            active.element = true;
            // Deferring the press gives a drag time to cancel it.
            bar.handler.postDelayed(pressRunnable, 120);
        } else if (action == MotionEvent.ACTION_UP) {
            // Lift is the only case that passes true to onTouchRelease, and cancel and touch-down
            // pass false.
            ShortcutBarView.onTouchRelease(active, bar, pressRunnable, repeat, downed, button, this.view, true);
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moving beyond the slop before the press fires cancels it.
            if (active.element && !downed.element) {
                float dx = Math.abs(motionEvent.getRawX() - startX.element);
                float dy = Math.abs(motionEvent.getRawY() - startY.element);
                // Uses summed x and y distance: with touchSlop 8, a move of 5 by 4 gives 9 and
                // cancels, while 4 by 4 gives 8 and does not. Once the press has fired, moving no
                // longer cancels it.
                if (dx + dy > touchSlop) {
                    bar.handler.removeCallbacks(pressRunnable);
                    active.element = false;
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            ShortcutBarView.onTouchRelease(active, bar, pressRunnable, repeat, downed, button, this.view, false);
        }

        // Consuming every event keeps the later move, up and cancel events coming to this
        // listener.
        return true;
    }
}
