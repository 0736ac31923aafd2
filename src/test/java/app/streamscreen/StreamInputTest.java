/*
 * Checks what reaches the remote from hardware keys, captured mouse buttons and on-screen
 * controls, with the stream client shadowed by RecordingStreamClient, which records each call as a
 * text line. The first test starts the stream activity, dispatches key A down and up, calls the
 * presenter's volume key handlers directly, and feeds primary-button press and release events to a
 * CapturedPointerHandler. The second attaches a gamepad controller and sends a down and then a
 * cancel through each of three touch listeners to views tagged with a KeyBean, expecting every
 * press to be released.
 */
package app.streamscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.input.RecordingStreamClient;
import app.keytouch.KeyTouchListener;
import app.keytouch.MouseButtonTouchListener;
import app.keytouch.RepeatKeyTouchListener;

import com.cloud.common.bean.StreamParamBean;
import com.cloud.stream.bean.KeyBean;
import com.cloud.stream.ui.stream.StreamActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Ref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stream.app.StreamManager;

/** J12: on the stream screen hardware keys go down and up to the remote, volume keys stay local. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class StreamInputTest {
    @Test
    public void keysAndCapturedMouseButtonsReachTheStream() {
        RecordingStreamClient client = RecordingStreamClient.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("INFO_KEY", new StreamParamBean());
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        // Calls made while the activity starts are cleared, so only this test's input is compared.
        client.calls.clear();

        // Key A arrives as "key 65" with 1 for down and 0 for up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        StreamPresenter presenter = (StreamPresenter) activity.getPresenter();
        // A false return leaves volume keys to the system, and nothing is recorded for them.
        assertFalse(presenter.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(presenter.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(Arrays.asList("key 65 1", "key 65 0"), client.calls);

        client.calls.clear();
        CapturedPointerHandler pointer = new CapturedPointerHandler(presenter, new Ref.BooleanRef(), new Ref.BooleanRef());
        pointer.onCapturedPointer(null, button(MotionEvent.ACTION_BUTTON_PRESS, MotionEvent.BUTTON_PRIMARY));
        pointer.onCapturedPointer(null, button(MotionEvent.ACTION_BUTTON_RELEASE, MotionEvent.BUTTON_PRIMARY));
        // The primary button press ends in 1 and its release in 2, both at zero movement.
        assertEquals(Arrays.asList("mouse 0 0 0 1", "mouse 0 0 0 2"), client.calls);
    }

    /** J15: a touch the system cancels lets go of on-screen keys, mouse buttons and pad buttons. */
    @Test
    public void cancelledTouchReleasesOnScreenControls() {
        RecordingStreamClient client = RecordingStreamClient.get();
        // A controller must be attached for the pad button's touches to send pad calls.
        StreamManager.getInstance().gamepadInput.attachController();
        client.calls.clear();
        View key = control(0);
        // Id 29 is KEYCODE_A, and the key listener sends it as key 65 just like the hardware key.
        key.setId(29);
        View mouseButton = control(1);
        View padButton = control(101);
        pressThenCancel(new RepeatKeyTouchListener(), key);
        pressThenCancel(new MouseButtonTouchListener(), mouseButton);
        pressThenCancel(new KeyTouchListener(), padButton);
        // Each press is followed by its release; the pad press first sends setting 16 and then a
        // pad state with 1000 in its second field, and the cancel sends an all-zero state.
        assertEquals(Arrays.asList("key 65 1", "key 65 0", "mouse 0 0 0 1", "mouse 0 0 0 2",
                "setting 16 0", "pad 0 1000 0 0 0 0 0 0", "pad 0 0 0 0 0 0 0 0"), client.calls);
        // A cancel must also clear each view's pressed state.
        assertFalse(key.isPressed() || mouseButton.isPressed() || padButton.isPressed());
    }

    private static View control(int type) {
        View view = new View(RuntimeEnvironment.getApplication());
        // The listeners read the control's type from this KeyBean tag; types 0, 1 and 101 are
        // paired with the key, mouse-button and pad listeners.
        view.setTag(new KeyBean(type));
        return view;
    }

    private static void pressThenCancel(View.OnTouchListener listener, View view) {
        listener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The cancel comes at time 10 at the same point, with no up event.
        listener.onTouch(view, MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
    }

    private static MotionEvent button(int action, int button) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        // obtain takes no action button, so it is set separately.
        event.setActionButton(button);
        return event;
    }
}
