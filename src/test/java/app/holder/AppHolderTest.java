package app.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import cloud.quanerel.stream.ShadowStreamClientImpl;
import cloud.quanerel.stream.StreamClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStreamClientImpl.class)
public class AppHolderTest {

    @Test
    public void keysAndMouseReachTheStreamClient() {
        AppHolder holder = AppHolder.getInstance();
        StreamClientImpl client = StreamClientImpl.getInstance();
        ShadowStreamClientImpl remote = Shadow.extract(client);
        client.nativeOwtInit("user", "1", "pass", 1920, 1080);

        // Android key codes are mapped to the client's codes: A is 65, F5 is 5, numpad 7 is 103.
        holder.keySender.sendKey(KeyEvent.KEYCODE_A, 1);
        holder.keySender.sendKey(KeyEvent.KEYCODE_F5, 1);
        holder.keySender.sendKey(KeyEvent.KEYCODE_NUMPAD_7, 1);
        assertTrue(remote.keysDown.contains(65));
        assertTrue(remote.keysDown.contains(5));
        assertTrue(remote.keysDown.contains(103));
        holder.keySender.sendKey(KeyEvent.KEYCODE_A, 0);
        assertFalse(remote.keysDown.contains(65));

        // Relative motion moves the remote cursor; an absolute position is a fraction of the screen.
        holder.mouseSender.sendMouseEvent(30, 40, 0, 0);
        assertEquals(30, remote.cursorX);
        assertEquals(40, remote.cursorY);
        holder.mouseSender.movePointer(0.5f, 0.25f);
        assertEquals(960, remote.cursorX);
        assertEquals(270, remote.cursorY);
        // A position off the screen is dropped.
        holder.mouseSender.movePointer(1.5f, 0.5f);
        assertEquals(960, remote.cursorX);
    }
}
