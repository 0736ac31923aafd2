package app.input3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.input.RecordingStreamClient;

import com.cloud.common.bean.StreamParamBean;
import com.cloud.stream.ui.stream.StreamActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J12: on the stream screen hardware keys go down and up to the remote, volume keys stay local. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class StreamInputTest {
    @Test
    public void keysAndCapturedMouseButtonsReachTheStream() {
        RecordingStreamClient client = RecordingStreamClient.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("INFO_KEY", new StreamParamBean());
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        client.calls.clear();

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        StreamPresenter presenter = (StreamPresenter) activity.getPresenter();
        assertFalse(presenter.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(presenter.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(Arrays.asList("key 65 1", "key 65 0"), client.calls);

        client.calls.clear();
        CapturedPointerHandler pointer = new CapturedPointerHandler(presenter, new Ref.BooleanRef(), new Ref.BooleanRef());
        pointer.onCapturedPointer(null, button(MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.BUTTON_PRIMARY));
        pointer.onCapturedPointer(null, button(MotionEvent.ACTION_BUTTON_RELEASE, MotionEvent.BUTTON_PRIMARY));
        assertEquals(Arrays.asList("mouse 0 0 0 1", "mouse 0 0 0 2"), client.calls);
    }

    private static MotionEvent button(int action, int button) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        event.setActionButton(button);
        return event;
    }
}
