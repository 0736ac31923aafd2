/*
 * Drives MousePadController, and at the end TouchZoomController, with synthetic multi-pointer
 * MotionEvents and reads back the calls RecordingStreamClient records. The pad is sized 1000 by
 * 500, so absolute positions come out as x/1000 and y/500. Timed behaviour such as hold-to-drag
 * and delayed releases is advanced by idling the main looper for given milliseconds. Display-mode
 * changes go to the shared settings store and are restored within the test.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.input.RecordingStreamClient;
import app.remote.binding.StreamActivityBinding;
import app.remote.ui.SettingsCache;

import cloud.quanerel.remote.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13: mouse-pad touch mode (1001) turns touches into clicks, drags, scrolls and zoom. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class MousePadControllerTest {
    /**
     * Pointer-down for pointer index 1: the index sits in the action's pointer-index bits, so a
     * second finger lands while the first stays down.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private RecordingStreamClient client;
    private MousePadController pad;
    /**
     * Touches go through this interface so a test can swap in TouchZoomController.
     */
    private TouchListener target;

    @Before
    public void setUp() {
        client = RecordingStreamClient.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StreamActivityBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_stream);
        pad = new MousePadController(binding);
        pad.setSize(1000, 500);
        target = pad;
        // Drops any calls made while the controller was set up, so each test sees only its own.
        client.calls.clear();
    }

    /**
     * Builds one event from x,y pairs, giving pointer i the id i, and hands it to the current
     * target. The event is recycled afterwards, so the target must not keep it.
     */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        target.onTouchEvent(event);
        event.recycle();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void tapClicksWhereTheFingerIsAndTwoFingersRightClick() {
        touch(MotionEvent.ACTION_DOWN, 250, 125);
        touch(MotionEvent.ACTION_UP, 250, 125);
        idle(16);
        // Tap at (250,125): 250/1000 and 125/500 give the absolute move 0.25 0.25, followed by
        // mouse modes 1 and 2. idle(16) lets delayed work run before the check.
        assertEquals(Arrays.asList("abs 0.25 0.25", "mouse 0 0 0 1", "mouse 0 0 0 2"), client.calls);
        client.calls.clear();
        idle(1000);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(SECOND_DOWN, 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        idle(16);
        // A second finger down, a move and a lift yield modes 3 and 4 and no absolute move.
        assertEquals(Arrays.asList("mouse 0 0 0 3", "mouse 0 0 0 4"), client.calls);
    }

    @Test
    public void holdingDragsAndTwoFingerSwipeScrolls() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        idle(300);
        // Holding still for 300 ms starts the drag: the position 100/1000, 100/500 = 0.1 0.2 is
        // sent and mode 1 follows.
        assertEquals(Arrays.asList("abs 0.1 0.2", "mouse 0 0 0 1"), client.calls);
        touch(MotionEvent.ACTION_MOVE, 500, 250);
        touch(MotionEvent.ACTION_UP, 500, 250);
        // Moving to (500,250) sends 0.5 0.5, and lifting sends mode 2.
        assertEquals(Arrays.asList("abs 0.1 0.2", "mouse 0 0 0 1", "abs 0.5 0.5", "mouse 0 0 0 2"), client.calls);
        client.calls.clear();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(SECOND_DOWN, 100, 100, 200, 100);
        for (int step = 1; step <= 4; step++) {
            touch(MotionEvent.ACTION_MOVE, 100, 100 + 10 * step, 200, 100 + 10 * step);
        }
        touch(MotionEvent.ACTION_UP, 100, 140);
        // Both fingers move down 10 px in each of four steps, 40 px in all, and the latest mouse
        // call is mouse 0 0 20 0.
        assertEquals("mouse 0 0 20 0", client.last("mouse"));
    }

    @Test
    public void cancelledTouchPressesNothingAndEndsTheGesture() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        idle(100);
        touch(MotionEvent.ACTION_CANCEL, 100, 100);
        idle(400);
        // A cancel after 100 ms presses nothing, though 500 ms pass in all, more than the 300 ms
        // that started a drag above.
        assertEquals(Arrays.asList(), client.calls);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(SECOND_DOWN, 100, 100, 200, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        touch(MotionEvent.ACTION_CANCEL, 100, 100, 200, 100);
        idle(1000);
        touch(MotionEvent.ACTION_DOWN, 250, 125);
        touch(MotionEvent.ACTION_UP, 250, 125);
        idle(16);
        // After a cancelled two-finger gesture, the next tap gives the same three calls as in the
        // first test, so the cancel left no gesture behind.
        assertEquals(Arrays.asList("abs 0.25 0.25", "mouse 0 0 0 1", "mouse 0 0 0 2"), client.calls);
        // The same in direct touch mode (1002).
        target = new TouchZoomController(pad.binding);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        idle(100);
        // Clears whatever the new controller's down produced, so only the effect of the cancel is
        // checked.
        client.calls.clear();
        touch(MotionEvent.ACTION_CANCEL, 100, 100);
        idle(400);
        assertNull(client.last("mouse"));
    }

    @Test
    public void fullScreenModeUndoesTheBottomEdgeShift() {
        int mode = SettingsCache.SettingsStore.getSettings().getDisplayMode();
        SettingsCache.SettingsStore.getSettings().setDisplayMode(4001);
        // In display mode 4001, a touch at y 950 shifts the video up by 220 px, and a touch at y
        // 500 puts it back to 0.
        pad.onTouch(pad.binding.touchLayout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 950, 0));
        assertEquals(-220f, pad.binding.videoSurface.getTranslationY(), 0f);
        pad.onTouch(pad.binding.touchLayout, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 500, 0));
        SettingsCache.SettingsStore.getSettings().setDisplayMode(mode);
        assertEquals(0f, pad.binding.videoSurface.getTranslationY(), 0f);
    }

    @Test
    public void pinchZoomStaysBetweenOneAndThreeTimes() {
        MousePadController.PinchZoomListener zoom = pad.new PinchZoomListener();
        zoom.onScale(new Pinch(pad.binding.getRoot().getContext(), 10f));
        // A factor of 10 is capped at zoom 3.0, then 0.01 is raised to 1.0; at 1.0, setting 4102
        // reports [0, 0].
        assertEquals("setting 4101 3.0", client.last("setting 4101"));
        zoom.onScale(new Pinch(pad.binding.getRoot().getContext(), 0.01f));
        assertEquals("setting 4101 1.0", client.last("setting 4101"));
        assertEquals("setting 4102 [0, 0]", client.last("setting 4102"));
    }

    /** A pinch that reports a fixed scale factor. */
    static final class Pinch extends ScaleGestureDetector {
        final float factor;

        Pinch(Context context, float factor) {
            super(context, new SimpleOnScaleGestureListener());
            this.factor = factor;
        }

        /**
         * Returns the fixed factor, so onScale sees the same scale whatever happens; the base
         * listener is passed only because the constructor needs one.
         */
        @Override
        public float getScaleFactor() {
            return factor;
        }
    }
}
