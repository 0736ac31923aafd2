/*
 * Drives the settings panel, its hot keys, the floating ball and their dialogs on a running stream
 * activity, with the stream client shadowed by RecordingStreamClient, which keeps settings sent by
 * id and other calls as text lines. Before each test the stream activity is started with a
 * StreamParamBean and the looper drained; the presenter and the recorder are kept for the tests.
 * Helpers open the panel from the ball after resetting the click guard, click a view inside a
 * fragment and drain the looper, lay out the hot-key list so a row exists at a position, and find
 * a hot key's confirmation dialog. stats builds a StreamInfo with fixed frame and speed figures
 * and a chosen round-trip time, which the tests hand straight to the presenter's listener.
 */
package app.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.common.bean.SettingsBean;
import com.cloud.common.bean.StreamParamBean;
import com.cloud.common.bean.event.StreamInfo;
import com.cloud.stream.ui.stream.StreamActivity;
import com.cloud.stream.ui.view.StreamFloatBallView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import app.dialog.ConnectExitDialog;
import app.input.RecordingStreamClient;
import app.streamscreen.StreamPresenter;
import app.ui.base.BaseDialog;
import click.ClickGuard;
import cloud.quanerel.remote.R;
import db.DbManager;

/** The panels over a running stream (J17-J19), opened from the stream screen as a user opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class SettingsPanelTest {
    private StreamActivity activity;
    private StreamPresenter presenter;
    /**
     * Settings sent are read by numeric id through settings, other calls as ordered text lines
     * through calls.
     */
    private RecordingStreamClient remote;

    @Before
    public void openStream() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class)
                .putExtra("INFO_KEY", new StreamParamBean("office-pc", "c2VjcmV0", null));
        // setup() runs create, start and resume; the idle after it lets work posted during startup
        // finish.
        activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        idle();
        presenter = (StreamPresenter) activity.presenter;
        remote = RecordingStreamClient.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StreamFloatBallView ball() {
        // The floating ball is reached through the stream view's binding.
        return presenter.getStreamView().getBinding().floatBall;
    }

    /** Opens the settings panel from the floating ball. */
    private SettingsDialog openSettings() {
        // The panel refuses a tap within a second of the one before; earlier tests tapped too.
        ClickGuard.lastClickTime = 0;
        ball().findViewById(R.id.settings).performClick();
        idle();
        // Fails here if the click guard or the ball did not open the panel.
        assertTrue(presenter.settingsDialog.isVisible());
        return presenter.settingsDialog;
    }

    private static void click(Fragment host, int id) {
        // requireView throws if the fragment has no view yet, so callers must open the panel
        // first.
        host.requireView().findViewById(id).performClick();
        idle();
    }

    private static void clickHotKey(SettingsDialog dialog, int position) {
        RecyclerView keys = dialog.hotkeyFragment.getBinding().recyclerView;
        // A RecyclerView creates view holders only for laid-out positions, so it is measured 1200
        // wide and up to 400 high and laid out; otherwise findViewHolderForAdapterPosition can
        // return null.
        keys.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        keys.layout(0, 0, 1200, keys.getMeasuredHeight());
        keys.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static BaseDialog question(SettingsDialog dialog) {
        // A hot key's confirmation is added to the hot-key fragment's child manager under the tag
        // "BaseDialog".
        return (BaseDialog) dialog.hotkeyFragment.getChildFragmentManager().findFragmentByTag("BaseDialog");
    }

    /**
     * The panel shows the render rate, 58 here, not the received 60.
     */
    private static StreamInfo stats(int rtt) {
        StreamInfo info = new StreamInfo();
        info.speed = "300kb";
        info.fps = new StreamInfo.FpsBean();
        info.fps.recieve = 60;
        info.fps.render = 58;
        info.rtt = rtt;
        info.p2p = 1;
        return info;
    }

    @Test
    public void settingsPanelSendsChoicesShowsStatsAndSavesThem() {
        SettingsDialog dialog = openSettings();
        click(dialog.frameFragment, R.id.quality_5);
        // The setting with id 4099 carries the chosen value as a string.
        assertEquals("5000000", remote.settings.get(4099));

        CheckBox shock = dialog.ctrlFragment.requireView().findViewById(R.id.switch_shock);
        // Unchecking and then clicking leaves the box checked, so the click itself turns shock on
        // whatever the saved state was.
        shock.setChecked(false);
        shock.performClick();
        assertTrue(SettingsCache.shockEnabled);
        // With shock on this vibrates once; the shadow vibrator reports the 50 ms length.
        SettingsCache.vibrateIfShock();
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50L, shadowOf(vibrator).getMilliseconds());

        // A stats report is handed straight to the presenter's listener instead of arriving from
        // the stream.
        presenter.statsListener.onStreamInfo(stats(30));
        idle();
        assertEquals("58 fps", dialog.fpsView.getText().toString());
        assertEquals("2", dialog.packageView.getText().toString());
        assertEquals("30 ms", dialog.delayView.getText().toString());

        // Closing removes the panel and stores the settings in the database; quality 5 is saved as
        // mode 3003 and shock as on.
        click(dialog, R.id.closeTv);
        assertFalse(dialog.isAdded());
        SettingsBean saved = DbManager.getDaoSession().getSettingsBeanDao().loadAll().get(0);
        assertEquals(3003, saved.getQualityMode());
        assertTrue(saved.getIsShock());
    }

    @Test
    public void hotKeysAskBeforeShutdownAndReachTheRemote() {
        SettingsDialog dialog = openSettings();
        remote.calls.clear();
        clickHotKey(dialog, 1);
        // Hot key 1 sends nested key presses, 148 down, 76 down, 76 up, 148 up, and then closes
        // the panel.
        assertEquals(Arrays.asList("key 148 1", "key 76 1", "key 76 0", "key 148 0"), remote.calls);
        assertFalse(dialog.isAdded());

        dialog = openSettings();
        // Hot key 4 sends setting 4107 at once, without a question.
        clickHotKey(dialog, 4);
        assertEquals("0", remote.settings.get(4107));

        dialog = openSettings();
        // Hot key 0 asks first: nothing is sent for 4105 until confirm, which then sends it and
        // closes the panel.
        clickHotKey(dialog, 0);
        assertNull(remote.settings.get(4105));
        click(question(dialog), R.id.dialog_confirm);
        assertEquals("0", remote.settings.get(4105));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void floatingBallDragsOpensShowsLatencyAndExits() {
        StreamFloatBallView ball = ball();
        View handle = ball.ballView;
        View menu = ball.findViewById(R.id.settings_layout);
        long t = SystemClock.uptimeMillis();
        // One down, six moves ending at 160,130, then an up: the ball must move and the menu must
        // stay hidden, so a drag is not taken as a tap.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 6; i++) {
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + 10 * i, 100 + 5 * i, 0));
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 130, 0));
        assertEquals(50f, handle.getTranslationX(), 0.01f);
        assertEquals(25f, handle.getTranslationY(), 0.01f);
        assertEquals(View.GONE, menu.getVisibility());

        // A down and up at the same point with no move between counts as a tap and opens the menu.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 130, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 130, 0));
        idle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ball.findViewById(R.id.less).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        presenter.statsListener.onStreamInfo(stats(42));
        idle();
        // The ball shows the round-trip time on two lines, the number and then "ms".
        assertEquals("42\nms", ((TextView) ball.binding.delayText).getText().toString());

        ball.findViewById(R.id.exit).performClick();
        idle();
        // The exit question is added to the activity's fragment manager under the tag
        // "ConnectExitDialog".
        ConnectExitDialog exit = (ConnectExitDialog) activity.getSupportFragmentManager().findFragmentByTag("ConnectExitDialog");
        click(exit, R.id.dialog_confirm);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gestureTutorialOpensFromControlPanelAndCloses() {
        SettingsDialog dialog = openSettings();
        click(dialog.ctrlFragment, R.id.mouseHelp);
        Fragment tutorial = dialog.ctrlFragment.getChildFragmentManager().findFragmentByTag("GestureTutorialDialog");
        assertTrue(tutorial.isAdded());
        click(tutorial, R.id.closeTv);
        assertFalse(tutorial.isAdded());
    }

    @Test
    public void qualityAndDisplayChoicesMapToTheirSettings() {
        SettingsDialog dialog = openSettings();
        // Each row holds the view id, the quality mode stored and the value sent for 4099; auto
        // sends 0.
        int[][] cases = {{R.id.quality_auto, 3001, 0}, {R.id.quality_2, 3002, 2000000}, {R.id.quality_10, 3004, 10000000}};
        for (int[] c : cases) {
            click(dialog.frameFragment, c[0]);
            // The stored settings change on each click, without closing the panel.
            assertEquals(c[1], SettingsCache.SettingsStore.getSettings().getQualityMode());
            assertEquals(String.valueOf(c[2]), remote.settings.get(4099));
        }
        click(dialog.frameFragment, R.id.display_fill);
        assertEquals(4001, SettingsCache.SettingsStore.getSettings().getDisplayMode());
        click(dialog.frameFragment, R.id.display_real);
        assertEquals(4002, SettingsCache.SettingsStore.getSettings().getDisplayMode());
    }

    @Test
    public void rttColourFollowsTheLimitsAndIsCapped() {
        SettingsDialog dialog = openSettings();
        // Limits traced: 20 is good, 21 to 50 warn, 51 bad; no idle is needed, as the panel
        // colours the text during the call.
        int[][] cases = {{20, dialog.goodColor}, {21, dialog.warnColor}, {50, dialog.warnColor}, {51, dialog.badColor}};
        for (int[] c : cases) {
            presenter.statsListener.onStreamInfo(stats(c[0]));
            assertEquals(c[1], dialog.delayView.getCurrentTextColor());
        }
        // 4000 ms is shown capped at 999 in the panel at once, but the ball updates only after the
        // looper runs.
        presenter.statsListener.onStreamInfo(stats(4000));
        assertEquals("999 ms", dialog.delayView.getText().toString());
        idle();
        assertEquals("999\nms", ((TextView) ball().binding.delayText).getText().toString());
        assertEquals(ball().slowColor, ball().currentColor);
    }

    @Test
    public void rebootRefusedSendsNothingAndKeepsThePanel() {
        SettingsDialog dialog = openSettings();
        // Hot key 2 asks first; cancelling sends nothing for 4104 and leaves the panel open.
        clickHotKey(dialog, 2);
        click(question(dialog), R.id.dialog_cancel);
        assertNull(remote.settings.get(4104));
        assertTrue(dialog.isAdded());
    }
}
