/*
 * Runnable that LeftStickListener posts to release the left stick click it pressed a moment
 * earlier.
 */
package app.keytouch;

import stream.app.StreamManager;

public final class LeftStickResetTask implements Runnable {
     @Override
     public final void run() {
         StreamManager.getInstance().gamepadInput.setStickLeft(false);
     }
 }
