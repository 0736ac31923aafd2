package com.cloud.stream.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;

import app.input.RecordingStreamClient;
import app.input3.StreamPresenter;
import app.input3.StreamView;

import com.cloud.common.bean.StreamParamBean;
import com.cloud.stream.ui.stream.StreamActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J16: the on-screen PC keyboard of the stream screen types on the remote; Caps Lock wraps keys in Shift. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class VirtualKeyboardTest {
    @Test
    public void keysReachTheStreamAndCapsLockAddsShift() {
        RecordingStreamClient client = RecordingStreamClient.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("INFO_KEY", new StreamParamBean());
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        VirtualKeyboard keyboard = ((StreamView) ((StreamPresenter) activity.getPresenter()).getView3()).getBinding().virtualKeyboard;
        client.calls.clear();

        keyboard.findViewById(KeyEvent.KEYCODE_A).performClick();
        assertEquals(Arrays.asList("key 65 1", "key 65 0"), client.calls);
        client.calls.clear();
        keyboard.shiftBox.setChecked(true);
        keyboard.findViewById(KeyEvent.KEYCODE_A).performClick();
        // Shift (the app's code 151) goes down before the key and up after it.
        assertEquals(Arrays.asList("key 151 1", "key 65 1", "key 65 0", "key 151 0"), client.calls);
    }
}
