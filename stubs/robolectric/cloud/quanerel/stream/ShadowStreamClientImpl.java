package cloud.quanerel.stream;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the native stream client (libc++_shared, libsocketio, libquicnet, which can't be had)
 * and for the remote PC it streams from. It is not the real client: it moves no video and opens no
 * connection. Registered as a Robolectric shadow (src/test/resources/robolectric.properties), it
 * replaces StreamClientImpl's constructor, where the app loads those libraries, and takes every
 * native method the app declares. It answers through the OnStreamInfoListener the app registered,
 * on the main looper as a client thread would post, and every answer is computed from the calls:
 * <ul>
 * <li>nativeOwtInit logs in: a login without a password is refused (event 0x1004, 0); a remote
 * that was shut down is offline (0x2001); one that is rebooting does not answer for 120 s; else the
 * session is ready (0x1001).</li>
 * <li>nativeStartStream, once logged in: connected (0x1006), the video size of the resolution set
 * with setting 4098, else of the init size (0x1005), status success (0x1003, 1), then statistics
 * each second while it streams: the bit rate set with 4099 (or what the size and frame rate need),
 * the frame rate set with 4097, frames rendered only while surface 0 is set, as round trip the time
 * its last answer waited before the app took it, a direct link.</li>
 * <li>Settings are recorded: 4098 while streaming sends the new size, 4106 turns the privacy screen
 * on or off (0x2003), 4104 reboots the remote (the stream fails: 0x1003, 0), 4105 shuts it down
 * (the remote ends the session: 0x2004), 18 tells which pad slots the client has: with none the
 * remote sends its on-screen gamepad layout (data code 18), once a session.</li>
 * <li>Keys, mouse and gamepads are recorded: Caps Lock (the app's code 132) toggles the remote's caps state, sent
 * back with onKeyboardEvent; the mouse moves a cursor kept inside the video; pulled triggers come
 * back as rumble for that pad slot.</li>
 * <li>Data sent with nativeSendData is answered by the remote's agent, which sends it back.</li>
 * </ul>
 */
@Implements(StreamClientImpl.class)
public class ShadowStreamClientImpl {
    static final int READY = 0x1001, STATUS = 0x1003, LOGIN_FAILED = 0x1004, VIDEO_SIZE = 0x1005,
            CONNECTED = 0x1006, OFFLINE = 0x2001, PRIVACY = 0x2003, SESSION_ENDED = 0x2004;
    static final long REBOOT_MS = 120_000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStreamInfoListener listener;
    /** Every setting the app sent, by key, as sent. */
    public final Map<Integer, Object> settings = new HashMap<>();
    public final Set<Integer> keysDown = new HashSet<>();
    public String name, clientId, password;
    public int initWidth, initHeight, cursorX, cursorY;
    public boolean loggedIn, streaming, capsOn, shutDown, layoutSent;
    public long rebootUntil, roundTrip;
    public int[] padButtons = new int[4];
    public final Runnable stats = this::reportStats;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected int nativeOwtInit(String publishUrl, String genBandwidth, String minGenBandwidth, int width, int height) {
        name = publishUrl;
        clientId = genBandwidth;
        password = minGenBandwidth;
        initWidth = width;
        initHeight = height;
        loggedIn = false;
        layoutSent = false;
        if (shutDown) {
            event(OFFLINE, 0, 0);
        } else if (SystemClock.uptimeMillis() < rebootUntil) {
            return -1;
        } else if (password == null || password.isEmpty()) {
            event(LOGIN_FAILED, 0, 0);
        } else {
            loggedIn = true;
            event(READY, 0, 0);
        }
        return loggedIn ? 0 : -1;
    }

    @Implementation
    protected void nativeUninit() {
        loggedIn = false;
        nativeStopStream();
    }

    @Implementation
    protected boolean nativeStartStream() {
        if (!loggedIn) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            event(CONNECTED, 0, 0);
            event(VIDEO_SIZE, width(), height());
            event(STATUS, 1, 0);
            main.postDelayed(stats, 1000L);
        }
        return true;
    }

    @Implementation
    protected void nativeStopStream() {
        streaming = false;
        main.removeCallbacks(stats);
    }

    @Implementation
    protected boolean nativeSendData(byte[] message, int rotation) {
        if (!loggedIn || message == null) {
            return false;
        }
        final byte[] answer = message.clone();
        post(() -> listener.on_recv_data(0, answer));
        return true;
    }

    @Implementation
    protected void nativeOnKeyEvent(int keyCode, int stateChange) {
        if (stateChange == 1 && keysDown.add(keyCode) && keyCode == 132) {
            capsOn = !capsOn;
            final int flags = capsOn ? 1 : 0;
            post(() -> listener.onKeyboardEvent(flags, keyCode));
        } else if (stateChange == 0) {
            keysDown.remove(keyCode);
        }
    }

    @Implementation
    protected void nativeOnMouseEvent(int x, int y, int mouseMode, int hscroll) {
        cursorX = Math.max(0, Math.min(width() - 1, cursorX + x));
        cursorY = Math.max(0, Math.min(height() - 1, cursorY + y));
    }

    @Implementation
    protected void nativeOnAbsMouseEvent(float x, float y) {
        cursorX = Math.round(x * (width() - 1));
        cursorY = Math.round(y * (height() - 1));
    }

    @Implementation
    protected void nativeOnGamepadEvent(int connectGamepad, int buttonFlags, byte leftTrigger, byte rightTrigger,
            short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        int slot = connectGamepad & 3;
        padButtons[slot] = buttonFlags;
        if (leftTrigger != 0 || rightTrigger != 0) {
            post(() -> listener.on_joystick_feedback(slot, leftTrigger, rightTrigger));
        }
    }

    @Implementation
    protected boolean nativeUpdateSettings(int keyCode, Object message) {
        settings.put(keyCode, message);
        int value = message instanceof String && ((String) message).matches("-?\\d+")
                ? Integer.parseInt((String) message) : 0;
        if (keyCode == 4098 && streaming) {
            event(VIDEO_SIZE, width(), height());
        } else if (keyCode == 4106 && loggedIn) {
            event(PRIVACY, value, 0);
        } else if (keyCode == 4104 && loggedIn) {
            rebootUntil = SystemClock.uptimeMillis() + REBOOT_MS;
            loggedIn = false;
            nativeStopStream();
            event(STATUS, 0, 0);
        } else if (keyCode == 4105 && loggedIn) {
            shutDown = true;
            loggedIn = false;
            nativeStopStream();
            event(SESSION_ENDED, 0, 0);
        } else if (keyCode == 18 && value == 0 && !layoutSent) {
            sendGamepadLayout();
        }
        return true;
    }

    @Implementation
    protected void nativeSetOnStreamInfoListener(OnStreamInfoListener onStreamInfoListener) {
        listener = onStreamInfoListener;
    }

    /** Width of the video: the resolution of setting 4098 (width in the high 16 bits), else the init size. */
    public int width() {
        int packed = intSetting(4098);
        return packed != 0 ? packed >>> 16 : initWidth;
    }

    public int height() {
        int packed = intSetting(4098);
        return packed != 0 ? packed & 0xFFFF : initHeight;
    }

    private int intSetting(int key) {
        Object value = settings.get(key);
        return value instanceof String ? Integer.parseInt((String) value) : 0;
    }

    /**
     * The remote's on-screen pad, laid out in fractions of the video: A, B, X, Y in a diamond, a stick,
     * as pad keys of the app's layouts (their type, no keyboard id).
     */
    private void sendGamepadLayout() {
        layoutSent = true;
        float key = 0.1f, side = key * width() / Math.max(1, height());
        StringBuilder json = new StringBuilder("{\"type\":1,\"title\":\"Remote gamepad\",\"keys\":[");
        String[] names = {"A", "B", "X", "Y"};
        int[] types = {101, 102, 104, 106};
        float[][] at = {{0.85f, 0.75f}, {0.92f, 0.6f}, {0.78f, 0.6f}, {0.85f, 0.45f}};
        for (int i = 0; i < names.length; i++) {
            json.append(String.format(Locale.US, "{\"type\":%d,\"name\":\"%s\",\"title\":\"%s\","
                    + "\"x\":%.3f,\"y\":%.3f,\"w\":%.3f,\"h\":%.3f},", types[i], names[i], names[i],
                    at[i][0], at[i][1], key, side));
        }
        json.append(String.format(Locale.US, "{\"type\":121,\"name\":\"LS\",\"title\":\"LS\","
                + "\"x\":0.1,\"y\":0.55,\"w\":%.3f,\"h\":%.3f}]}", 2 * key, 2 * side));
        final byte[] data = json.toString().getBytes();
        post(() -> listener.on_recv_data(18, data));
    }

    private void reportStats() {
        if (!streaming) {
            return;
        }
        int fps = intSetting(4097);
        long bitrate = intSetting(4099);
        if (bitrate == 0) {
            bitrate = (long) width() * height() * fps / 10;
        }
        long rendered = settings.get(0) != null ? fps : 0;
        String info = String.format(Locale.US, "{\"speed\":\"%dkb\",\"fps\":{\"recieve\":%d,\"render\":%d},"
                + "\"rtt\":%d,\"p2p\":1}", bitrate / 8 / 1024, fps, rendered, roundTrip);
        post(() -> listener.on_stream_info(info));
        main.postDelayed(stats, 1000L);
    }

    private void event(int event, int reason, int pt) {
        post(() -> listener.on_stream_event(event, reason, pt));
    }

    /** Answers arrive later on the main looper and are dropped once the app cleared its listener. */
    private void post(Runnable answer) {
        long posted = SystemClock.uptimeMillis();
        main.post(() -> {
            roundTrip = SystemClock.uptimeMillis() - posted;
            if (listener != null) {
                answer.run();
            }
        });
    }
}
