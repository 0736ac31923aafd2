/*
 * Forwards left-stick deflection to the stream's gamepad and treats a short touch as a stick
 * click. onMove scales the deflection to the short range and counts calls. onRelease treats at
 * most 6 moves as a tap: it presses the left stick click and posts LeftStickResetTask to release
 * it 16 ms later. It then centres the stick and resets the count.
 */
package app.keytouch;

import android.os.Handler;

import app.remote.ui.SettingsCache;
import stick.StickListener;
import stream.app.StreamManager;

public final class LeftStickListener implements StickListener {
    public final Handler handler = new Handler();
    public short moveSteps = 0;
    public boolean stickActive = false;

    @Override
    public void onStart() {
        SettingsCache.vibrateIfShock();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public final void onRelease() {
        if (!stickActive) {
            StreamManager.getInstance().gamepadInput.setStickLeft(true);
            handler.postDelayed(new LeftStickResetTask(), 16);
        }
        // The flag and count are reset after the check, so the next touch starts counting from
        // zero.
        stickActive = false;
        moveSteps = 0;
        StreamManager.getInstance().gamepadInput.setJoysticks((short)0, (short)0);
    }

    @Override
    public final void onMove(float x, float y) {
        moveSteps++;
        // Example: x 0.5 gives (short)16383.5, which is 16383.
        StreamManager.getInstance().gamepadInput.setJoysticks((short)(x * 32767), (short)(y * 32767));
        if (moveSteps > 6) {
            stickActive = true;
        }
    }    
}
