/*
 * Renders one layout of five controls (a key, a mouse button, a Ctrl+C combination, a pad A button
 * and a WASD rocker) into a 1920x1080 RelativeLayout. It checks what RecordingStreamClient records
 * for each touch. setUp builds the views with KeyboardLayoutBuilder.renderKeys, measures and lays
 * them out and idles the looper, so every view test starts with sized children. The helpers send
 * raw down and up MotionEvents and idle the main looper before reading calls, because repeats and
 * releases are posted. The listener tests drive DpadListener, LeftStickListener and ModifierState
 * directly.
 */
package keyboardlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.input.RecordingStreamClient;
import app.keytouch.DpadListener;
import app.keytouch.LeftStickListener;

import com.cloud.stream.bean.KeyboardBean;
import com.cloud.stream.ui.view.ModifierState;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stream.app.StreamManager;

/** J15: on-screen controls drawn from a layout send keys, mouse and pad input to the stream client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class KeyboardLayoutBuilderTest {
    /**
     * The key id 29 is Android's KEYCODE_A, and hotKey lists Android codes 113 (left Ctrl) and 31
     * (C), comma-separated; the tests address each control by its position in this list.
     */
    private static final String LAYOUT = "{\"type\":0,\"title\":\"t\",\"keys\":["
            + "{\"type\":0,\"id\":29,\"title\":\"A\",\"x\":0.1,\"y\":0.1,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":1,\"title\":\"L\",\"x\":0.2,\"y\":0.1,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":130,\"hotKey\":\"113,31\",\"title\":\"Ctrl+C\",\"x\":0.3,\"y\":0.1,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":101,\"title\":\"A\",\"x\":0.4,\"y\":0.1,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":13,\"title\":\"WASD\",\"x\":0.5,\"y\":0.3,\"w\":0.2,\"h\":0.2}]}";

    private RecordingStreamClient client;
    private RelativeLayout layout;

    @Before
    public void setUp() {
        client = RecordingStreamClient.get();
        StreamManager.getInstance().gamepadInput.attachController();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        KeyboardLayoutBuilder.renderKeys(layout, new Gson().fromJson(LAYOUT, KeyboardBean.class));
        // EXACTLY specs and an explicit layout at (0, 0) give the views real sizes without a
        // window pass; the rocker test needs a non-zero width.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds one event at the current uptime with no meta state, dispatches it straight to the
     * view and recycles it, since MotionEvent.obtain takes events from a pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Down and up at (1, 1), a point just inside any control.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    /**
     * Sends that are posted only land after the looper runs, so it is idled before the client's
     * list is returned.
     */
    private List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return client.calls;
    }

    @Test
    public void eachControlOfTheLayoutReachesTheStream() {
        assertEquals(5, layout.getChildCount());
        tap(layout.getChildAt(0));
        // The key with id 29 arrives as the app's code 65.
        assertEquals(Arrays.asList("key 65 1", "key 65 0"), sent());
        client.calls.clear();
        tap(layout.getChildAt(1));
        assertEquals(Arrays.asList("mouse 0 0 0 1", "mouse 0 0 0 2"), sent());
        client.calls.clear();
        tap(layout.getChildAt(2));
        // The combination holds the app's Ctrl code (152) around C (67) and lets go in reverse
        // order.
        assertEquals(Arrays.asList("key 152 1", "key 67 1", "key 67 0", "key 152 0"), sent());
        client.calls.clear();
        touch(layout.getChildAt(3), MotionEvent.ACTION_DOWN, 1, 1);
        // client.last gives the newest pad call: the A button shows in the pad state while held
        // and is cleared on release.
        assertEquals("pad 0 1000 0 0 0 0 0 0", client.last("pad"));
        touch(layout.getChildAt(3), MotionEvent.ACTION_UP, 1, 1);
        assertEquals("pad 0 0 0 0 0 0 0 0", client.last("pad"));
        client.calls.clear();
        View rocker = layout.getChildAt(4);
        assertTrue(rocker.getWidth() > 0);
        // A touch at the middle of the rocker's top edge points straight up, giving one key, 87,
        // down and then up.
        touch(rocker, MotionEvent.ACTION_DOWN, rocker.getWidth() / 2f, 0);
        touch(rocker, MotionEvent.ACTION_UP, rocker.getWidth() / 2f, 0);
        assertEquals(Arrays.asList("key 87 1", "key 87 0"), sent());
    }

    @Test
    public void copiedLayoutKeepsItsKeyCombination() {
        KeyboardBean copy = new Gson().fromJson(LAYOUT, KeyboardBean.class).copy();
        // The copy keeps the third key's combination string unchanged.
        assertEquals("113,31", copy.getKeys().get(2).getHotKey());
    }

    @Test
    public void heldKeyRepeatsEvery88msAfterHalfASecond() {
        View key = layout.getChildAt(0);
        touch(key, MotionEvent.ACTION_DOWN, 1, 1);
        // Held from time 0, only the first down is sent by 499 ms; 89 ms more reaches 588 ms,
        // which takes in repeats at 500 and 588, so two more downs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertEquals(Arrays.asList("key 65 1"), client.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1 + 88));
        assertEquals(Arrays.asList("key 65 1", "key 65 1", "key 65 1"), client.calls);
        // A further 500 ms after release sends no repeat: four calls in all, the last being the
        // up.
        touch(key, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("key 65 0", client.calls.get(client.calls.size() - 1));
        assertEquals(4, client.calls.size());
    }

    @Test
    public void rockerHasADeadZoneAndHoldsTwoKeysOnADiagonal() {
        DpadListener wasd = new DpadListener(13);
        // (0.3, 0.3) stays in the dead zone and sends nothing; (0.8, 0.8) is a diagonal that holds
        // 68 and then 87, and release lets them go in reverse order.
        wasd.onMove(0.3f, 0.3f);
        assertTrue(client.calls.isEmpty());
        wasd.onMove(0.8f, 0.8f);
        assertEquals(Arrays.asList("key 68 1", "key 87 1"), client.calls);
        wasd.onRelease();
        assertEquals(Arrays.asList("key 68 1", "key 87 1", "key 87 0", "key 68 0"), client.calls);
    }

    @Test
    public void thumbstickTapClicksTheStickAndAMoveDoesNot() {
        LeftStickListener stick = new LeftStickListener();
        // Half right and fully up: 0.5 × 32767 = 16383.5 becomes 16383, and -1 gives -32767.
        stick.onMove(0.5f, -1f);
        assertEquals("pad 0 0 0 0 16383 -32767 0 0", client.last("pad"));
        // A single move before release still counts as a tap, so the stick click is sent, and 16
        // ms later the pad returns to all zeros.
        stick.onRelease();
        assertEquals("pad 0 40 0 0 0 0 0 0", client.last("pad"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        assertEquals("pad 0 0 0 0 0 0 0 0", client.last("pad"));
        client.calls.clear();
        // Seven small moves before release count as a move, so no call carries the stick click.
        for (int i = 0; i < 7; i++) {
            stick.onMove(0.1f, 0f);
        }
        stick.onRelease();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(client.calls.stream().noneMatch(c -> c.startsWith("pad 0 40")));
    }

    @Test
    public void stickyModifierIsReleasedAfterTheNextKeyAndSwallowsItsTwin() {
        // activeStates is guarded by ModifierState.lock, so the test holds it while marking left
        // Ctrl (113) as sticky for one key.
        synchronized (ModifierState.lock) {
            ModifierState.activeStates.put(113, ModifierState.StickyMode.ONCE);
        }
        ModifierState.setKeyState(113, true);
        // With left Ctrl held, a press of right Ctrl (114) is swallowed and press returns false.
        assertEquals(false, ModifierState.press(114, 1));
        tap(layout.getChildAt(0));
        // The next key comes wrapped in Ctrl (152), after which the one-shot state is removed.
        assertEquals(Arrays.asList("key 152 1", "key 65 1", "key 65 0", "key 152 0"), sent());
        assertTrue(ModifierState.activeStates.isEmpty());
    }
}
