/*
 * Turns a stick's x/y deflection into press and release calls on a key sender, so the stick acts
 * as four direction keys. onMove converts the deflection to an angle and tests it against four
 * overlapping sectors, pressing or releasing each key. The four *Sent flags record which keys are
 * down, so each press and each release goes out only once. onRelease lets go of every key still
 * held, and the constructor picks the key codes from the view ID.
 */
package app.keytouch;

import android.os.Handler;
import android.util.Log;

import app.holder.AppHolder;
import app.input.KeyEventMapper;
import stick.StickListener;

public final class DpadListener implements StickListener {
    /**
     * Set by the constructor from the view ID. For any ID other than 13 or 14 these are 0, and
     * leftKey below keeps its field default of 0.
     */
    public final int upKey, downKey, rightKey;
    public int leftKey;
    public final KeyEventMapper sender;
    /**
     * True from the press sent for a direction until its release, which stops a press or a release
     * from being sent twice in a row.
     */
    public boolean upSent = false;
    public boolean rightSent = false;
    public boolean downSent = false;
    public boolean leftSent = false;

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public final void onRelease() {
        // Only keys whose press went out get a release. Each flag is cleared so a later onMove can
        // press that key again.
        if (upSent) {
            sender.sendKey(upKey, 0);
            upSent = false;
        }
        if (rightSent) {
            sender.sendKey(rightKey, 0);
            rightSent = false;
        }
        if (downSent) {
            sender.sendKey(downKey, 0);
            downSent = false;
        }
        if (leftSent) {
            sender.sendKey(leftKey, 0);
            leftSent = false;
        }
    }

    @Override
    public final void onMove(float x, float y) {
        // Calculate the angle of movement in degrees
        double angle = Math.toDegrees(Math.atan2(-y, x)); // Negate y for correct orientation
        if (angle < 0) {
            angle += 360; // Normalize to 0-360 range
        }

        Log.d("dlctouch", "Angle: " + angle + " h " + x + " v " + y);

        // Check for neutral input
        if ((x > -0.5 && x < 0.5) && (y > -0.5 && y < 0.5)) {
            Log.d("dlctouch", "return");
            return;
        }
        // 判断方向
        // up: 202.5~337.5 度
        // right: 292.5~67.5 度
        // down: 22.5~157.5 度
        // left: 112.5~247.5 度
        // Handle Left direction
        boolean isLeft = (angle >= 112.5 && angle <= 247.5);
        if (isLeft) {
            synchronized (this){
                if (!leftSent) {
                    sender.sendKey(leftKey, 1);
                    Log.d("dlctouch", "Left key sent.");
                    leftSent = true;
                }
            }
        }
        else {
            if (leftSent) {
                sender.sendKey(leftKey, 0);
                leftSent = false;
            }
        }

        // Handle Right direction
        boolean isRight = angle >= 292.5 || angle <= 67.5;
        if (isRight) {
            pressRight();
        } else {
            if (rightSent) {
                sender.sendKey(rightKey, 0);
                rightSent = false;
            }
        }

        // Handle Up direction
        boolean isUp = (angle >= 202.5 && angle <= 337.5);
        if (isUp) {
            pressUp();
        } else {
            if (upSent) {
                sender.sendKey(upKey, 0);
                upSent = false;
            }
        }

        // Handle Down direction
        boolean isDown = (angle >= 22.5 && angle <= 157.5);
        if (isDown) {
            pressDown();
        } else {
            if (downSent) {
                sender.sendKey(downKey, 0);
                downSent = false;
            }
        }

        Log.d("dlctouch", "Keys sent - Up: " + isUp + ", Right: " + isRight + ", Down: " + isDown + ", Left: " + isLeft);
    }

    /**
     * The sender is read once from the AppHolder singleton. The view ID chooses one of two fixed
     * key sets.
     */
    public DpadListener(int viewId) {
        // the handler is created but not kept
        new Handler();
        AppHolder appHolder = AppHolder.getInstance();
        this.sender = appHolder.keySender;
        if (viewId == 13) {
            this.upKey = 51;
            this.rightKey = 32;
            this.downKey = 47;
            this.leftKey = 29;
        } else {
            if (viewId == 14) {
                this.upKey = 19;
                this.rightKey = 22;
                this.downKey = 20;
                this.leftKey = 21;
            } else {
                this.upKey = 0;
                this.rightKey = 0;
                this.downKey = 0;
            }
        }
    }
    
    /**
     * Synchronized on this instance, like the other press methods and the left branch, so the flag
     * check and set happen together with the send.
     */
    public synchronized void pressUp() {
        if (!upSent) {
            sender.sendKey(upKey, 1);
            Log.d("dlctouch", "Up key sent.");
            upSent = true;
        }
    }

    public synchronized void pressRight() {
        if (!rightSent) {
            sender.sendKey(rightKey, 1);
            Log.d("dlctouch", "Right key sent.");
            rightSent = true;
        }
    }

    public synchronized void pressDown() {
        if (!downSent) {
            sender.sendKey(downKey, 1);
            Log.d("dlctouch", "Down key sent.");
            downSent = true;
        }
    }   
}
