/*
 * Sends the owner an input with three zero values and a key flag chosen by
 * SettingsCache.isRightClickMode().
 */
package app.gesture;

import app.remote.ui.SettingsCache;

public final class LeftClickReleaseRunnable implements Runnable {
    public final MousePadController owner;

    public LeftClickReleaseRunnable(MousePadController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The codes are swapped from RightClickReleaseRunnable: 4 when isRightClickMode, else 2.
        int keyFlag = SettingsCache.isRightClickMode() ? 4 : 2;
        // The mode is read again on each run.
        owner.sendInput(0, 0, 0, keyFlag);
    }
}
