/*
 * Drives relative mouse motion from a stick, and in modes 16 and 17 also holds a mouse button for
 * the whole touch. onMove sends at most one move per intervalMs, scaling the deflection by 10 with
 * y inverted. It also schedules repeatRunnable, so the last deflection keeps being sent while the
 * stick is held still. onRelease stops the repeat.
 */
package app.keytouch;

import android.os.Handler;
import android.util.Log;

import app.holder.AppHolder;
import app.input.MouseEventSender;
import stick.StickListener;

public final class MouseMoveListener implements StickListener {
    public final Handler handler = new Handler();
    public final int intervalMs = 16; // 16 ms 间隔
    public float lastX = 0;
    public float lastY = 0;
    public long lastSendTime = 0;
    public final int mode;
    public final MouseEventSender mouse;


    public MouseMoveListener(int mode) {
        AppHolder appHolder = AppHolder.getInstance();
        this.mouse = appHolder.mouseSender;
        this.mode = mode;
    }


    @Override
    public void onStart() {
        int mode = this.mode;
        switch (mode) {
            // These press codes pair with the release codes in onRelease: 1 with 2, and 3 with 4.
            case 16:
                sendMouseAction(1);
                break;
            case 17:
                sendMouseAction(3);
                break;
        }
    }

    @Override
    public void onCancel() {
    }

    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Replays the last stored deflection, because no new onMove arrives while the finger
            // holds the stick still.
            onMove(lastX, lastY);
            handler.postDelayed(this, intervalMs);
        }
    };

    @Override
    public final void onRelease() {
        int mode = this.mode;
        switch (mode) {
            case 16:
                this.sendMouseAction(2);
                break;
            case 17:
                this.sendMouseAction(4);
                break;
        }
        handler.removeCallbacks(repeatRunnable); // 停止定时任务
    }

    @Override
    public final void onMove(float x, float y) {
        long currentTime = System.currentTimeMillis();
        // A call within 16 ms of the last send is dropped entirely, and lastX and lastY are not
        // updated.
        if (currentTime - lastSendTime > intervalMs) {

            lastX = x;
            lastY = y;
            float invertedY = 0.f - y; // Invert y for correct direction

            synchronized(this) {
                // Example: x 0.55 and y -0.3 send (5, 3). The int cast truncates, so a deflection
                // under 0.1 moves nothing on that axis.
                this.mouse.sendMouseEvent(
                    (int)(x * 10.0F), (int)(invertedY * 10.0F), 0, 0
                );
                Log.d("sendMouseXY", "" + (int)(x * 10.0F) +(int)(invertedY * 10.0F));
            } 

            Log.d("dlctouch", "h " + x + " v " + y);
            // Start  the repeat task
            handler.removeCallbacks(repeatRunnable);
            handler.postDelayed(repeatRunnable, intervalMs);
            lastSendTime = currentTime;
        }
    }

    
    public final void sendMouseAction(int action) {
        this.mouse.sendMouseEvent(0, 0, 0, action);
    }
}
