/*
 * Robolectric shadow of StreamClientImpl that appends one text line per key, mouse, absolute
 * mouse, gamepad and settings call. It then passes the call on to ShadowStreamClientImpl, so that
 * shadow's own state still updates. Tests call get() in setUp, which resets the singletons holding
 * a client so the input senders, pads and stream manager are rebuilt against the new one. The
 * tests then compare calls whole or search it with last().
 */
package app.input;

import cloud.quanerel.stream.ShadowStreamClientImpl;
import cloud.quanerel.stream.StreamClientImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stream client stand-in, also keeping every key, mouse and gamepad call as a line of text. */
@Implements(StreamClientImpl.class)
public class RecordingStreamClient extends ShadowStreamClientImpl {
    /**
     * The line formats are "key code state", "mouse x y mode hscroll", "abs x y", "pad slot
     * buttons triggers sticks" and "setting code value". The list is synchronized so it can be
     * read while another thread adds to it.
     */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /** A new client, with the input senders, pads and stream manager that talk to it made anew. */
    public static RecordingStreamClient get() {
        StreamClientImpl.instance = null;
        ReflectionHelpers.setStaticField(app.holder.AppHolder.class, "instance", null);
        virtualpad.VirtualPad.instance = null;
        UsbDeviceManager.instance = null;
        stream.app.StreamManager.instance = null;
        StreamClientImpl client = StreamClientImpl.getInstance();
        // Set directly, because get() never runs nativeOwtInit.
        client.initialized = true;
        return Shadow.extract(client);
    }

    @Implementation
    @Override
    protected void nativeOnKeyEvent(int keyCode, int stateChange) {
        calls.add("key " + keyCode + " " + stateChange);
        super.nativeOnKeyEvent(keyCode, stateChange);
    }

    @Implementation
    @Override
    protected void nativeOnMouseEvent(int x, int y, int mouseMode, int hscroll) {
        calls.add("mouse " + x + " " + y + " " + mouseMode + " " + hscroll);
        super.nativeOnMouseEvent(x, y, mouseMode, hscroll);
    }

    @Implementation
    @Override
    protected void nativeOnAbsMouseEvent(float x, float y) {
        calls.add("abs " + x + " " + y);
        super.nativeOnAbsMouseEvent(x, y);
    }

    @Implementation
    @Override
    protected void nativeOnGamepadEvent(int slot, int buttons, byte leftTrigger, byte rightTrigger,
            short leftStickX, short leftStickY, short rightStickX, short rightStickY) {
        // Buttons print in hex, and the byte triggers are masked with 0xFF so they print as 0 to
        // 255: (byte) 200 prints as 200, not -56.
        calls.add("pad " + slot + " " + Integer.toHexString(buttons) + " " + (leftTrigger & 0xFF) + " " + (rightTrigger & 0xFF)
                + " " + leftStickX + " " + leftStickY + " " + rightStickX + " " + rightStickY);
        super.nativeOnGamepadEvent(slot, buttons, leftTrigger, rightTrigger, leftStickX, leftStickY, rightStickX, rightStickY);
    }

    @Implementation
    @Override
    protected boolean nativeUpdateSettings(int keyCode, Object message) {
        calls.add("setting " + keyCode + " " + message);
        return super.nativeUpdateSettings(keyCode, message);
    }

    /**
     * Returns the newest line starting with prefix, or null when none does. The list's lock is
     * held for the whole scan because size and get are separate calls.
     */
    public String last(String prefix) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).startsWith(prefix)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }
}
