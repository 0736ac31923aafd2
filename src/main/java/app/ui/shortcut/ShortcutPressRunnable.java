/*
 * The delayed part of a shortcut press, posted by ShortcutTouchListener 120 ms after touch-down.
 * If the touch is still active and not yet pressed, it marks the view pressed and dims it, presses
 * each of the button's key codes under ModifierState.lock, and for repeatable buttons starts the
 * hold task. The BooleanRef flags are shared with the touch listener, which clears or cancels them
 * on release or drag.
 */
package app.ui.shortcut;

import android.view.View;

import com.cloud.stream.ui.view.ModifierState;
import com.cloud.stream.ui.view.ShortcutBarView;
import com.cloud.stream.ui.view.ShortcutHoldTask;

import kotlin.jvm.internal.Ref;

public final class ShortcutPressRunnable implements Runnable {
    public ShortcutPressRunnable(Ref.BooleanRef active, Ref.BooleanRef downed, View view,
            ShortcutBarView bar, ShortcutBarView.ShortcutKey button,
            boolean repeatable, ShortcutHoldTask repeat) {
        this.active = active;
        this.downed = downed;
        this.view = view;
        this.bar = bar;
        this.button = button;
        this.repeatable = repeatable;
        this.repeat = repeat;
    }

    public final Ref.BooleanRef active;
    public final Ref.BooleanRef downed;
    public final View view;
    public final ShortcutBarView bar;
    public final ShortcutBarView.ShortcutKey button;
    public final boolean repeatable;
    public final ShortcutHoldTask repeat;

    @Override
    public final void run() {
        // Guards against running after a drag cancelled the touch or after an earlier run already
        // pressed it.
        if (active.element && !downed.element) {
            downed.element = true;
            view.setPressed(true);
            view.setAlpha(0.75F);
            try {
                view.performHapticFeedback(3);
            } catch (Exception e) {
                // haptic feedback is optional
            }
            int[] codes = button.codes;
            synchronized (ModifierState.lock) {
                for (int code : codes) {
                    // A modifier code already held down, for example one made sticky by a tap, is
                    // not pressed again, while non-modifier codes are always set down.
                    if (!ModifierState.modifierKeys.contains(code) || !ModifierState.isKeyDown(code)) {
                        ModifierState.setKeyState(code, true);
                    }
                }
            }
            if (repeatable) {
                // Records when the hold began, and the first repeat is scheduled 420 ms later.
                repeat.lastTime = System.currentTimeMillis();
                bar.handler.postDelayed(repeat, 420L);
            }
        }
    }
}
