/*
 * Checks how InputDialog forwards edits of its field to the stream client, which
 * RecordingStreamClient records as text lines. Each edit is sent at once and the field emptied:
 * ASCII as key presses, other text as a paste. setUp shows the dialog in a bare FragmentActivity
 * and idles the main looper so the dialog's views exist before a test uses them.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.fragment.app.FragmentActivity;

import app.input.RecordingStreamClient;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J16: text typed in the input dialog reaches the remote as key presses (ASCII) or as a paste. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingStreamClient.class)
public class InputDialogTest {
    private RecordingStreamClient client;
    private InputDialog dialog;

    @Before
    public void setUp() {
        client = RecordingStreamClient.get();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new InputDialog();
        dialog.showIn(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asciiIsTypedAsKeysAndOtherTextIsPasted() {
        dialog.inputField.setText("Hi");
        // Each letter is a press (1) then a release (0); only the capital H is wrapped in a press
        // and release of code 150. The field is cleared after sending.
        assertEquals(Arrays.asList("key 150 1", "key 72 1", "key 72 0", "key 150 0", "key 73 1", "key 73 0"), client.calls);
        assertEquals("", dialog.inputField.getText().toString());
        client.calls.clear();
        dialog.inputField.setText("你好");
        // Text that is not all ASCII, even one accented letter, is handed over as setting 4103 and
        // then triggered by code 86 pressed inside a 152 press.
        assertEquals(Arrays.asList("setting 4103 你好", "key 152 1", "key 86 1", "key 86 0", "key 152 0"), client.calls);
        client.calls.clear();
        dialog.inputField.setText("é");
        assertEquals(Arrays.asList("setting 4103 é", "key 152 1", "key 86 1", "key 86 0", "key 152 0"), client.calls);
    }

    @Test
    public void composedTextIsPastedOnceWhenCommitted() {
        InputConnection ime = dialog.inputField.onCreateInputConnection(new EditorInfo());
        ime.setComposingText("你", 1);
        ime.setComposingText("你i", 1);
        ime.commitText("你i", 1);
        // The composing steps send nothing; only the commit sends the committed text, and only
        // once.
        assertEquals(Arrays.asList("setting 4103 你i", "key 152 1", "key 86 1", "key 86 0", "key 152 0"), client.calls);
    }

    @Test
    public void enterAndDeleteAreSentAsKeys() {
        dialog.inputField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        dialog.onKey(null, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        dialog.onKey(null, KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        // The done editor action yields a 130 press and release, and the delete key's down and up
        // events yield a 128 press and release, in that order.
        assertEquals(Arrays.asList("key 130 1", "key 130 0", "key 128 1", "key 128 0"), client.calls);
    }
}
