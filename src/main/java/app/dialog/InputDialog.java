/*
 * Shows a bottom-pinned text field and turns what is typed into key events for the shared key
 * sender. Editor Send, Done or Enter become one Enter press and release. An insertion made only of
 * characters in a fixed ASCII class is replayed key by key from a TextKeyMap. Other text goes to
 * the native stream client as setting 4103 under the stream manager's lock, followed by Ctrl+V;
 * Hangul and Japanese/CJK text waits until composition ends. The field is cleared after each send,
 * and closing the view releases all active modifiers.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.text.TextKeyMap;

import cloud.quanerel.remote.R;
import cloud.quanerel.stream.StreamClientImpl;

import app.stream.OverlayTask;
import app.ui.base.BaseDialog;

import com.cloud.stream.ui.view.ModifierState;

import app.holder.AppHolder;
import app.input.KeyEventMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import stream.app.StreamManager;

public final class InputDialog extends BaseDialog {
  public EditText inputField;

  /**
   * Shared sender taken from the application holder when the dialog is built; in every call here
   * the second argument is 1 for press and 0 for release.
   */
  public final KeyEventMapper keySender = AppHolder.getInstance().keySender;

  public final InputTextWatcher textWatcher = new InputTextWatcher();

  @Override
  public final void setupContent() {
    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    this.inputField = (EditText) this.findView(R.id.input_content);
    this.inputField.setFocusable(true);
    this.inputField.setFocusableInTouchMode(true);
    this.inputField.requestFocus();
    this.inputField.addTextChangedListener(this.textWatcher);
    // Posting waits until the field is laid out, and the keyboard is then requested 88 ms later;
    // without an input method service nothing is requested.
    this.inputField.post(new Runnable() {
      @Override
      public final void run() {
        final EditText editText = InputDialog.this.inputField;
        final InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
          editText.postDelayed(() -> inputMethodManager.showSoftInput(editText, 0), 88L);
        }
      }
    });
    getDialog().setCanceledOnTouchOutside(true);
    // Tapping the outer layout also dismisses the dialog, as touches outside the window do.
    this.findView(R.id.input_layout).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(final View view) {
        InputDialog.this.dismiss();
      }
    });
    this.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        // IME Send or Done, or a hardware Enter key-down, each give one Enter press and release;
        // returning false leaves the editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
          InputDialog.this.keySender.sendKey(KeyEvent.KEYCODE_ENTER, 1);
          InputDialog.this.keySender.sendKey(KeyEvent.KEYCODE_ENTER, 0);
        }
        return false;
      }
    });
  }

  public final class InputTextWatcher implements TextWatcher {
    /**
     * Tests only the first character's Unicode block, so text counts if it starts in hiragana,
     * katakana, the phonetic extensions or CJK unified ideographs; null or empty gives false.
     */
    public static boolean isJapaneseText(final String s) {
      if (s != null && !s.isEmpty()) {
        final Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(0));
        if (block == Character.UnicodeBlock.HIRAGANA || block == Character.UnicodeBlock.KATAKANA || block == Character.UnicodeBlock.KATAKANA_PHONETIC_EXTENSIONS || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
          return true;
        }
      }
      return false;
    }

    /**
     * Same first-character test over the Hangul blocks; "한글" begins in Hangul syllables, so it
     * returns true.
     */
    public static boolean isKoreanText(final String s) {
      if (s != null && !s.isEmpty()) {
        final Character.UnicodeBlock block = Character.UnicodeBlock.of(s.charAt(0));
        if (block == Character.UnicodeBlock.HANGUL_SYLLABLES || block == Character.UnicodeBlock.HANGUL_JAMO || block == Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO || block == Character.UnicodeBlock.HANGUL_JAMO_EXTENDED_A || block == Character.UnicodeBlock.HANGUL_JAMO_EXTENDED_B) {
          return true;
        }
      }
      return false;
    }

    @Override
    public final void afterTextChanged(final Editable s) {
      if (s == null) {
        Log.d("dlc", "afterTextChanged: s is null");
        return;
      }

      Log.d("dlc", "afterTextChanged: s = " + s.toString());
      final Object[] spans = s.getSpans(0, s.length(), Object.class);
      final int length = spans.length;
      // 0x100 is the composing span flag; text still being composed is left alone
      boolean composing = false;
      for (int i = 0; i < length; ++i) {
        if ((s.getSpanFlags(spans[i]) & 0x100) == 0x100) {
          composing = true;
          break;
        }
      }
      // Runs once no span is composing. Only text starting with Hangul or Japanese/CJK characters
      // is sent here, because onTextChanged leaves such text in the field.
      if (!composing && s.length() > 0) {
        final String string = s.toString();
        if (isKoreanText(string) || isJapaneseText(string)) {
          // The whole field goes to the native client as setting 4103 while holding the stream
          // manager's lock, then the paste shortcut follows.
          synchronized (StreamManager.getInstance().lock) {
            StreamClientImpl.getInstance().nativeUpdateSettings(4103, string);
          }
          // key codes 113 and 50: left Ctrl and V, pressed then released
          AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_CTRL_LEFT, 1);
          AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_V, 1);
          AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_V, 0);
          AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_CTRL_LEFT, 0);
          // Clearing runs the watcher again on empty text: onTextChanged sees count 0 and this
          // method sees length 0, so nothing more is sent.
          InputDialog.this.inputField.setText("");
        }
      }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
      Log.d("dlc", "onTextChanged start" + start + " before:" + before + " count:" + count + "-" + charSequence.toString());
      // Deletions report count 0 and send nothing from here.
      if (count != 0) {
        try {
          // The inserted text is subSequence(start, start + count). For example, typing "ab" into an
          // empty field gives start 0, before 0, count 2, so "ab".
          final String inserted = charSequence.subSequence(start, start + count).toString();
          Log.d("dlc", "onTextChanged: " + inserted);
          if (inserted.length() <= 0) {
            return;
          }
          // Such text may still be composing, so it stays in the field for afterTextChanged.
          if (isKoreanText(inserted) || isJapaneseText(inserted)) {
            Log.d("dlc", "Detected Korean input, skip onTextChanged processing.");
            return;
          }
          // Built anew for each insertion; its keysByChar map gives, per character, the key list
          // handed to pressKeys.
          final TextKeyMap keyMap = new TextKeyMap(2);
          // The anchored class must cover every inserted character: "a1" is replayed as keys,
          // while "é" or a space fails and takes the paste route below.
          final boolean printable = Pattern.compile("^[A-Za-z0-9`~!@#$%^&*_+-=+$\\\\{}|;':\\\",./?]+$").matcher(inserted).find();
          if (printable) {
            final char[] charArray = inserted.toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
              final char value = charArray[i];
              if (((HashMap) keyMap.keysByChar).containsKey(value)) {
                TextKeyMap.pressKeys((List) ((HashMap) keyMap.keysByChar).get(value), 0);
              }
            }
          } else {
            synchronized (StreamManager.getInstance().lock) {
              StreamClientImpl.getInstance().nativeUpdateSettings(4103, inserted);
            }
            AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_CTRL_LEFT, 1);
            AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_V, 1);
            AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_V, 0);
            AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_CTRL_LEFT, 0);
          }
          // Clearing here re-enters this method with count 0, which returns at once, so each
          // insertion is sent only once.
          InputDialog.this.inputField.setText("");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public InputDialog() {
    layoutRes = R.layout.dialog_input;
  }

  /**
   * Only Delete is mirrored to the key sender, as a press on key-down and a release otherwise;
   * every key then reaches the base handler.
   */
  @Override
  public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
    Log.d("dlc", "onKey: " + keyCode + " " + keyEvent.getAction());
    if (keyCode == KeyEvent.KEYCODE_DEL) {
      AppHolder.getInstance().keySender.sendKey(KeyEvent.KEYCODE_DEL, (keyEvent.getAction() == KeyEvent.ACTION_DOWN) ? 1 : 0);
    }
    return super.onKey(dialogInterface, keyCode, keyEvent);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    boolean hadStates;
    // Under the modifier lock each active modifier is switched off, iterating a copy of the key
    // set rather than the live map.
    synchronized (ModifierState.lock) {
      Set<Integer> keys = ModifierState.activeStates.keySet();
      for (Integer key : new java.util.ArrayList<>(keys)) {
        ModifierState.setKeyState(key, false);
      }
      // Read after the loop and before the clear, so it is true only if entries remain after every
      // key was set to false.
      hadStates = !ModifierState.activeStates.isEmpty();
      ModifierState.activeStates.clear();
    }
    Handler handler = ModifierState.handler;
    // A pending clear task is cancelled, and OverlayTask(2) is posted only in that case.
    handler.removeCallbacks(ModifierState.clearTask);
    if (hadStates) {
      handler.post(new OverlayTask(2));
    }
    Log.d("dlc", "onDestroyView: ");
  }

  /**
   * Pins the window to the bottom at full width and content height, keeping the keyboard visible
   * and resizing for it.
   */
  @Override
  public final void onStart() {
    super.onStart();
    final Dialog dialog = getDialog();
    if (dialog != null && dialog.getWindow() != null) {
      final Window window = getDialog().getWindow();
      window.setGravity(Gravity.BOTTOM);
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
  }
}
