/*
 * Runnable that RightStickListener posts to release the right stick click 16 ms after pressing it.
 */
package app.keytouch;

import stream.app.StreamManager;

public final class RightStickResetTask implements Runnable {
     @Override
     public final void run() {
         StreamManager.getInstance().gamepadInput.setStickRight(false);
     }
 }
