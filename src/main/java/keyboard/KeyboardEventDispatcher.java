package keyboard;

import android.util.Log;

/**
 * Takes the keyboard events the remote PC reports (onKeyboardEvent of the stream client) and keeps
 * the latest one, so the screen can read the remote's keyboard state.
 */
public final class KeyboardEventDispatcher {
    public static final KeyboardEventDispatcher instance = new KeyboardEventDispatcher();
    public volatile int flags;
    public volatile int code;

    public static KeyboardEventDispatcher getInstance() {
        return instance;
    }

    public void dispatch(int flags, int code) {
        Log.d("dlcstream", "remote keyboard event flags " + flags + " code " + code);
        this.flags = flags;
        this.code = code;
    }
}
