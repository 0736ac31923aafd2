/*
 * Repeats one shortcut key's press on the shortcut bar's handler for as long as the shared owner
 * flag stays set.
 */
package com.cloud.stream.ui.view;

import kotlin.jvm.internal.Ref;

public final class ShortcutHoldTask implements Runnable {
    public long lastTime;
    public final Ref.BooleanRef owner;
    public final ShortcutBarView shortcutBar;
    public final ShortcutBarView.ShortcutKey shortcutKey;

    public ShortcutHoldTask(Ref.BooleanRef holdOwner, ShortcutBarView.ShortcutKey shortcutKey, ShortcutBarView shortcutBarView) {
        this.owner = holdOwner;
        this.shortcutKey = shortcutKey;
        this.shortcutBar = shortcutBarView;
    }

    // Re-sends the key press every 65 ms while held, giving up 20 s after lastTime
    @Override // java.lang.Runnable
    public void run() {
        if (!this.owner.element) {
            return;
        }
        // lastTime must be set before the first run; if it is left at 0, the elapsed time exceeds
        // 20000 at once and nothing is sent.
        if (System.currentTimeMillis() - this.lastTime > 20000) {
            return;
        }
        // Only the first key code is repeated.
        ModifierState.setKeyState(this.shortcutKey.keyCodes[0], true);
        this.shortcutBar.handler.postDelayed(this, 65L);
    }
}
