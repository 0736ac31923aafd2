/*
 * Handles a tap on a modifier shortcut by cycling its sticky state in the shared ModifierState map
 * under ModifierState.lock, the same lock ShortcutPressRunnable takes. It then schedules a clear,
 * posts an overlay task, gives haptic feedback, and on the first ONCE activation of the process
 * shows a localized tip naming the key.
 */
package app.ui.shortcut;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.stream.ui.view.ModifierState;
import com.cloud.stream.ui.view.ShortcutBarView;

import java.util.LinkedHashMap;

import app.stream.OverlayTask;

import kotlin.NoWhenBranchMatchedException;

public final class ShortcutClickListener implements View.OnClickListener {
    public ShortcutClickListener(int keyCode, ShortcutBarView bar, TextView button,
            Context context, String label) {
        this.keyCode = keyCode;
        this.bar = bar;
        this.button = button;
        this.context = context;
        this.label = label;
    }

    public final int keyCode;
    public final ShortcutBarView bar;
    public final TextView button;
    public final Context context;
    public final String label;

    @Override
    public final void onClick(View view) {
        // Cycles the modifier: off -> once -> locked -> off.
        ModifierState.StickyMode state;
        // The read and the update happen under one lock so a concurrent press cannot change the
        // entry between them.
        synchronized (ModifierState.lock) {
            LinkedHashMap<Integer, ModifierState.StickyMode> modifiers = ModifierState.activeStates;
            ModifierState.StickyMode current = modifiers.get(keyCode);
            // No entry means the modifier is off, and the key goes down only on this transition.
            if (current == null) {
                state = ModifierState.StickyMode.ONCE;
                modifiers.put(keyCode, state);
                ModifierState.setKeyState(keyCode, true);
            } else {
                switch (current) {
                    case ONCE:
                        // ONCE to LOCK changes only the mode and leaves the key down.
                        state = ModifierState.StickyMode.LOCK;
                        modifiers.put(keyCode, state);
                        break;
                    case LOCK:
                        modifiers.remove(keyCode);
                        ModifierState.setKeyState(keyCode, false);
                        // Null state marks the off result, which the tip check below never
                        // matches.
                        state = null;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        }
        // Runs after the lock is released and on every transition, including turning off.
        ModifierState.scheduleClear();
        ModifierState.handler.post(new OverlayTask(2));
        try {
            button.performHapticFeedback(3);
        } catch (Exception e) {
            // haptic feedback is optional
        }
        // modTipShown is static, so the tip appears at most once per process and only when a
        // modifier first becomes ONCE.
        if (state == ModifierState.StickyMode.ONCE && !ShortcutBarView.modTipShown) {
            ShortcutBarView.modTipShown = true;
            // {k} in the localized text is replaced by this button's label.
            Toast.makeText(context, bar.localize("modTip").replace("{k}", label), Toast.LENGTH_LONG).show();
        }
    }
}
