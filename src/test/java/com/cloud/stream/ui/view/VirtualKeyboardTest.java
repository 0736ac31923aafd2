/*
 * Drives the stream screen's on-screen PC keyboard under Robolectric and checks what
 * RecordingStreamClient records, strings such as "key 65 1" (code, then 1 for down and 0 for up).
 * Both tests start StreamActivity with an empty StreamParamBean under INFO_KEY and reach the
 * keyboard through the presenter's StreamView binding. They clear the recorded calls before each
 * check, so only the tapped key's traffic is compared. Work the views post is flushed by idling
 * the main looper before asserting.
 */
package com.cloud.stream.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.input.RecordingStreamClient;
import app.streamscreen.StreamPresenter;
import app.streamscreen.StreamView;
import app.keyboard.storage.StorageDialogFragment;
import app.remote.binding.StreamActivityBinding;

import com.cloud.common.bean.StreamParamBean;
import com.cloud.stream.ui.stream.StreamActivity;

import cloud.quanerel.remote.R;

import java.time.Duration;
import java.util.Arrays;

import keyboard.KeyboardEventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J16: the on-screen PC keyboard of the stream screen, shown by the toolbar's toggle, types on the
 * remote; Caps Lock wraps keys in Shift; its shortcut bar (J15) comes with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class VirtualKeyboardTest {
    @Test
    public void keysReachTheStreamAndCapsLockAddsShift() {
        RecordingStreamClient client = RecordingStreamClient.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("INFO_KEY", new StreamParamBean());
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        // The keyboard is taken from the StreamView binding, so the test acts on the same instance
        // the toolbar toggle shows and hides.
        VirtualKeyboard keyboard = ((StreamView) ((StreamPresenter) activity.getPresenter()).getStreamView()).getBinding().virtualKeyboard;
        // Setting up the activity may already have recorded calls; clearing leaves only the taps
        // below.
        client.calls.clear();

        // Key views use the Android key code as their id, so KEYCODE_A (29) finds the A key, and a
        // click sends the app's code 65 down and then up.
        keyboard.findViewById(KeyEvent.KEYCODE_A).performClick();
        assertEquals(Arrays.asList("key 65 1", "key 65 0"), client.calls);
        client.calls.clear();
        // Checking the Shift box turns on the lock that wraps the next keys.
        keyboard.shiftBox.setChecked(true);
        keyboard.findViewById(KeyEvent.KEYCODE_A).performClick();
        // Shift (the app's code 151) goes down before the key and up after it.
        assertEquals(Arrays.asList("key 151 1", "key 65 1", "key 65 0", "key 151 0"), client.calls);
    }

    @Test
    public void toolbarToggleShowsTheKeyboardWhichTypesAfterTheEditorClosed() {
        RecordingStreamClient client = RecordingStreamClient.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamActivity.class).putExtra("INFO_KEY", new StreamParamBean());
        StreamActivity activity = Robolectric.buildActivity(StreamActivity.class, intent).setup().get();
        StreamActivityBinding binding = ((StreamView) ((StreamPresenter) activity.getPresenter()).getStreamView()).getBinding();
        VirtualKeyboard keyboard = binding.virtualKeyboard;
        // shiftLocked is static, so a Shift lock left by an earlier test would carry into this
        // one; clearing it keeps A unwrapped.
        VirtualKeyboard.shiftLocked = false;

        binding.keyboardToggle.performClick();
        // Showing the keyboard runs as posted work; idling 100 ms lets it finish before visibility
        // and positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(View.VISIBLE, keyboard.shortcutBar.getVisibility());
        // The toolbar sits clear of the keys and of the shortcut bar.
        assertTrue(binding.menuLayout.getBottom() <= keyboard.getTop());
        // Together with the line above, this puts the shortcut bar above the toolbar and the keys
        // below it.
        assertTrue(binding.menuLayout.getTop() >= keyboard.shortcutBar.getBottom());

        // The layout editor, opened from the saved layouts and closed again, gives the keys back.
        StorageDialogFragment list = new StorageDialogFragment();
        list.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // addKey in the saved-layouts dialog opens the editor, which is then found by its tag
        // EditKeyboardDialog and dismissed; each step is idled so its fragment transaction
        // completes.
        list.binding.getRoot().findViewById(R.id.addKey).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditKeyboardDialog")).dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        client.calls.clear();
        keyboard.findViewById(KeyEvent.KEYCODE_A).performClick();
        // A still sends its down and up after the editor has closed.
        assertEquals(Arrays.asList("key 65 1", "key 65 0"), client.calls);

        // Caps Lock comes back from the remote.
        KeyboardEventDispatcher.getInstance().flags = 0;
        keyboard.shiftBox.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The remote's answer to Caps Lock is posted, so the looper is idled before the
        // dispatcher's flags are read; they must go from 0 to 1.
        assertEquals(1, KeyboardEventDispatcher.getInstance().flags);

        // A tap on the shortcut bar's Esc sends it.
        client.calls.clear();
        // The bar lists its modifiers first, so the child right after them, at index
        // MODIFIERS.length, must be Esc.
        View esc = ((ViewGroup) keyboard.shortcutBar.keys).getChildAt(ShortcutBarView.MODIFIERS.length);
        assertEquals("Esc", ((TextView) esc).getText().toString());
        // Raw down and up touches, 10 ms apart at (1, 1) inside the key, are expected to give
        // exactly two calls.
        esc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        esc.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, client.calls.size());

        // A close key hides the keyboard and unchecks the toggle; the toggle shows it again.
        TextView close = new TextView(activity);
        // The test builds its own close key: a view with id -1000 and the keyboard's
        // KeyClickListener, added inside the keyboard's first child.
        close.setId(-1000);
        ((ViewGroup) keyboard.getChildAt(0)).addView(close);
        close.setOnClickListener(new VirtualKeyboard.KeyClickListener());
        // Clicking it hides the keyboard and unchecks the toggle, so the next toggle click shows
        // the keyboard again and the one after hides it.
        close.performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(binding.keyboardToggle.isChecked());
        binding.keyboardToggle.performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        binding.keyboardToggle.performClick();
        assertEquals(View.GONE, keyboard.getVisibility());
    }
}
