package app.gesture;

import app.remote.ui.SettingsCache;

public final class RightClickReleaseRunnable implements Runnable {
    public final MousePadController owner;

    public RightClickReleaseRunnable(MousePadController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sends release code 2 when isRightClickMode, else 4. LeftClickReleaseRunnable uses the swapped
        // pair.
        int keyFlag = SettingsCache.isRightClickMode() ? 2 : 4;
        owner.sendInput(0, 0, 0, keyFlag);
    }
}
