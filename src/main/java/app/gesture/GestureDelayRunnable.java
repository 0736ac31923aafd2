package app.gesture;

import app.remote.ui.SettingsCache;

public final class GestureDelayRunnable implements Runnable {
    public final MousePadController owner;

    public GestureDelayRunnable(MousePadController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Sends release code 2 when isRightClickMode, else 4. ReverseDelayRunnable uses the swapped
        // pair.
        int keyFlag = SettingsCache.isRightClickMode() ? 2 : 4;
        owner.sendInput(0, 0, 0, keyFlag);
    }
}
