/*
 * Tests the stream screen against the shadowed StreamClientImpl, whose fields record the login,
 * streaming state, settings and pad buttons. Each test opens StreamActivity with a StreamParamBean
 * under INFO_KEY and idles the main looper. It then checks the remote's recorded state and the
 * toH5 scripts captured by Page, a WebView subclass set as the bridge's WebView. setUp resets the
 * singletons the client, the USB device manager and the virtual pad keep between tests. The tests
 * cover session start and end following the lifecycle, layouts from the saved-layouts screen
 * through EventBus, page data through action 3004, pad slots across sessions, reconnect back-off,
 * and refused or offline logins.
 */
package com.cloud.stream.ui.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import app.input.UsbDeviceManager;
import app.streamscreen.StreamPresenter;
import app.streamscreen.StreamView;
import app.remote.ui.DisplayController;
import app.task.WebBridge;
import cloud.quanerel.stream.ShadowStreamClientImpl;
import cloud.quanerel.stream.StreamClientImpl;
import com.cloud.common.bean.KeyboardListBean;
import com.cloud.common.bean.StreamParamBean;
import stream.app.StreamManager;
import virtualpad.VirtualPad;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.SoftReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J10 and J11: the stream screen as the bridge opens it, against the stand-in remote PC (J15, J20: its layouts). */
@RunWith(RobolectricTestRunner.class)
public class StreamActivityTest {
    /** The web page: keeps every toH5 script the app sends it. */
    static final class Page extends WebView {
        /**
         * Every script passed to evaluateJavascript is kept here in order. None of them is run.
         */
        final List<String> scripts = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public String getUrl() {
            // A fixed app URL makes the bridge treat this page as the app's own origin.
            return "https://harborapp.example/";
        }

        @Override
        public boolean post(Runnable action) {
            // Posted actions go to the main looper, so idle() delivers them.
            return new Handler(Looper.getMainLooper()).post(action);
        }

        @Override
        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            // The script is recorded instead of evaluated, and the result callback is never
            // called.
            scripts.add(script);
        }

        /**
         * got() is true only when a single script contains every part. Parts found in different
         * scripts do not count.
         */
        boolean got(String... parts) {
            for (String script : scripts) {
                boolean all = true;
                for (String part : parts) {
                    all &= script.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    Page page;
    ShadowStreamClientImpl remote;

    @Before
    public void setUp() {
        page = new Page(RuntimeEnvironment.getApplication());
        WebBridge.webViewRef = new SoftReference<>(page);
        // The client outlives each test's screen: end what an earlier test left running.
        StreamClientImpl.getInstance().nativeUninit();
        // UsbDeviceManager's static state is cleared so the pad list is rebuilt from this test's
        // input devices.
        UsbDeviceManager.instance = null;
        UsbDeviceManager.receiverRegistered = false;
        UsbDeviceManager.inputDevices.clear();
        VirtualPad.instance = null;
        // The remote state lives on the shadow of the client singleton, so its settings, shutDown
        // flag and reboot time are reset here.
        remote = Shadow.extract(StreamClientImpl.getInstance());
        remote.settings.clear();
        remote.shutDown = false;
        remote.rebootUntil = 0;
    }

    /** Opens the screen as bridge action 1001 does: the login under INFO_KEY. */
    ActivityController<StreamActivity> open(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class)
                .putExtra("INFO_KEY", new StreamParamBean("pc-7", password, null));
        ActivityController<StreamActivity> screen = Robolectric.buildActivity(StreamActivity.class, intent).setup();
        // idle(0) runs tasks that are due now without moving the clock.
        idle(0);
        return screen;
    }

    static void idle(long seconds) {
        // idleFor moves the looper clock forward, running delayed tasks as they fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static StreamView view(ActivityController<StreamActivity> screen) {
        return (StreamView) screen.get().presenter.getView();
    }

    @Test
    public void sessionFollowsTheScreen() {
        ActivityController<StreamActivity> screen = open("c2VjcmV0");
        StreamPresenter presenter = (StreamPresenter) screen.get().presenter;
        assertEquals("pc-7", remote.name);
        assertEquals("c2VjcmV0", remote.password);
        // The client id sent at login is the presenter's own and is 10 characters long.
        assertEquals(presenter.getStreamParam().getClientID(), remote.clientId);
        assertEquals(10, remote.clientId.length());
        assertTrue(remote.streaming);
        // The page is told 2000 with success once streaming has started.
        assertTrue(page.got("2000", "success"));
        // DisplayController takes the remote's video size.
        assertEquals(remote.width(), DisplayController.INSTANCE.videoWidth);
        assertEquals(remote.height(), DisplayController.INSTANCE.videoHeight);

        // After two seconds the progress bar is gone.
        idle(2);
        assertEquals(View.GONE, view(screen).getBinding().progressBar.getVisibility());
        presenter.showMenu();
        idle(1);
        // The fps field shows remote setting 4097 followed by " fps".
        assertEquals(remote.settings.get(4097) + " fps", presenter.settingsDialog.fpsView.getText().toString());

        // Pausing stops the stream and resuming restarts it. Destroying logs out, and the page
        // hears 2001.
        screen.pause();
        assertFalse(remote.streaming);
        screen.resume();
        assertTrue(remote.streaming);
        screen.pause().stop().destroy();
        idle(0);
        assertTrue(page.got("2001"));
        assertFalse(remote.loggedIn);
    }

    @Test
    public void pageDataAndGamepadLayoutTravel() {
        ActivityController<StreamActivity> screen = open("c2VjcmV0");
        // The remote answers a client without pads with its on-screen gamepad: four buttons and a stick.
        ViewGroup keys = view(screen).getBinding().keyboardConfigLayout;
        assertEquals(5, keys.getChildCount());
        // The first view is kept from the remote's layout and pressed after the swap below.
        View a = keys.getChildAt(0);
        // A layout picked on the saved-layouts screen stays when the stream resumes.
        screen.pause();
        // The layout is posted while the screen is paused and takes effect on resume, when the one
        // key replaces the five views.
        EventBus.getDefault().post(new KeyboardListBean("Mine", "{\"type\":1,\"keys\":[{\"type\":101,\"title\":\"A\"}]}"));
        screen.resume();
        idle(0);
        assertEquals(1, keys.getChildCount());
        // The remote's "A" presses the pad's A, on the on-screen pad's slot.
        a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // 0x1000 is the value the remote records for the A press, in slot 0.
        assertEquals(0x1000, remote.padButtons[0]);

        WebBridge bridge = new WebBridge();
        bridge.currentUrl = "https://harborapp.example/";
        // The data is a JSON string that itself holds escaped JSON. Action 3004 forwards it to the
        // page.
        bridge.toNative("{\"action\":3004,\"data\":\"{\\\"ping\\\":7}\"}");
        idle(0);
        // The data stays a JSON string inside the page's script string: its backslashes are escaped.
        assertTrue(page.got("3004", "{\\\\\"ping\\\\\":7}"));
    }

    /** J14, J15: each session's pads, on-screen or not, get slots of that session and setting 18 names only those. */
    @Test
    public void onScreenPadTakesASlotOfEachSession() {
        ActivityController<StreamActivity> first = open("c2VjcmV0");
        view(first).getBinding().keyboardConfigLayout.getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // With no physical pads, the on-screen pad gets slot 0, shown as setting 16 "0".
        assertEquals("0", remote.settings.get(16));
        first.pause().stop().destroy();

        // A named gamepad with a vendor id is added to the InputManager as a physical pad.
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("Wireless Controller");
        shadowOf(pad).setVendorId(1356);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(pad);
        // A fresh four-slot array keeps earlier presses from showing up.
        remote.padButtons = new int[4];
        ActivityController<StreamActivity> second = open("c2VjcmV0");
        // With the physical pad connected, setting 18 reads "1".
        assertEquals("1", remote.settings.get(18));
        KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, pad.getId(), 0, 0,
                InputDevice.SOURCE_GAMEPAD);
        shadowOf(a).setDevice(pad);
        // The physical pad's A lands in slot 0.
        second.get().dispatchKeyEvent(a);
        assertEquals(0x1000, remote.padButtons[0]);
        EventBus.getDefault().post(new KeyboardListBean("Mine", "{\"type\":1,\"keys\":[{\"type\":101,\"title\":\"A\"}]}"));
        idle(0);
        view(second).getBinding().keyboardConfigLayout.getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The on-screen pad now comes after the physical one, so it takes slot 1: setting 16 is
        // "1" and the press lands in padButtons[1].
        assertEquals("1", remote.settings.get(16));
        assertEquals(0x1000, remote.padButtons[1]);
        second.pause().stop().destroy();

        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).removeInputDevice(pad.getId());
        ActivityController<StreamActivity> third = open("c2VjcmV0");
        // With the pad removed, setting 18 returns to "0" and the remote's five-view layout is
        // back.
        assertEquals("0", remote.settings.get(18));
        assertEquals(5, view(third).getBinding().keyboardConfigLayout.getChildCount());
    }

    @Test
    public void lostStreamRetriesWithBackOffThenGivesUp() {
        ActivityController<StreamActivity> screen = open("c2VjcmV0");
        // The event fed to the listener is one the screen handles as a lost stream: the page gets
        // a failed 2000 and the first of six tries is shown.
        StreamManager.getInstance().streamInfoListener.on_stream_event(0x1003, 0, 0);
        idle(0);
        assertTrue(page.got("2000", "failed"));
        assertEquals("Reconnecting (1 of 6)…", view(screen).getBinding().progressText.getText().toString());
        // One second later the stream is back and the retry count is reset to zero.
        idle(1);
        assertTrue(remote.streaming);
        assertEquals(0, view(screen).streamModel.reconnectCount);

        // A reboot keeps the remote away for longer than the six tries with their 12 s waits last.
        StreamManager.getInstance().setSettingInt(4104, 0);
        // Sixty seconds in, the screen is still trying.
        idle(60);
        assertFalse(screen.get().isFinishing());
        // After 45 more seconds, 105 s in all, it has given up, finished and shown the toast.
        idle(45);
        assertTrue(screen.get().isFinishing());
        assertEquals("Could not reconnect to the remote computer", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginAndOfflineRemoteEndTheScreen() {
        // The blank password is refused: the page hears 2002 and 2001, and the screen finishes.
        ActivityController<StreamActivity> refused = open("");
        assertTrue(page.got("2002", "2001"));
        assertTrue(refused.get().isFinishing());

        // With the remote shut down, the page hears 2002 with 1008, and the screen finishes.
        remote.shutDown = true;
        ActivityController<StreamActivity> offline = open("c2VjcmV0");
        assertTrue(page.got("2002", "1008"));
        assertTrue(offline.get().isFinishing());
    }
}
