package app.text;

import android.view.KeyEvent;

import app.holder.AppHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The app's character-to-key table for typing text on the remote PC: each printable ASCII
 * character maps to the Android key codes pressed together for it on a US keyboard (Shift, 59,
 * first where needed). pressKeys() presses a sequence in order and releases it in reverse.
 */
public final class TextKeyMap {
    public static final int SHIFT = KeyEvent.KEYCODE_SHIFT_LEFT;
    public final int layout;
    public final HashMap<Character, List<Integer>> keysByChar = new HashMap<>();

    public TextKeyMap(int layout) {
        this.layout = layout;
        for (char c = 'a'; c <= 'z'; c++) {
            keysByChar.put(c, Arrays.asList(KeyEvent.KEYCODE_A + c - 'a'));
            keysByChar.put(Character.toUpperCase(c), Arrays.asList(SHIFT, KeyEvent.KEYCODE_A + c - 'a'));
        }
        for (char c = '0'; c <= '9'; c++) {
            keysByChar.put(c, Arrays.asList(KeyEvent.KEYCODE_0 + c - '0'));
        }
        String shifted = ")!@#$%^&*(";
        for (int i = 0; i < shifted.length(); i++) {
            keysByChar.put(shifted.charAt(i), Arrays.asList(SHIFT, KeyEvent.KEYCODE_0 + i));
        }
        // plain and shifted character of each punctuation key
        String plain = "`-=[]\\;',./ ";
        String upper = "~_+{}|:\"<>?";
        int[] codes = {KeyEvent.KEYCODE_GRAVE, KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_EQUALS,
                KeyEvent.KEYCODE_LEFT_BRACKET, KeyEvent.KEYCODE_RIGHT_BRACKET, KeyEvent.KEYCODE_BACKSLASH,
                KeyEvent.KEYCODE_SEMICOLON, KeyEvent.KEYCODE_APOSTROPHE, KeyEvent.KEYCODE_COMMA,
                KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_SLASH, KeyEvent.KEYCODE_SPACE};
        for (int i = 0; i < codes.length; i++) {
            keysByChar.put(plain.charAt(i), Arrays.asList(codes[i]));
            if (i < upper.length()) {
                keysByChar.put(upper.charAt(i), Arrays.asList(SHIFT, codes[i]));
            }
        }
    }

    /** Presses keys[index..] in order, then releases them in reverse. */
    public static void pressKeys(List keys, int index) {
        if (index >= keys.size()) {
            return;
        }
        int code = (Integer) keys.get(index);
        AppHolder.getInstance().keySender.sendKey(code, 1);
        pressKeys(keys, index + 1);
        AppHolder.getInstance().keySender.sendKey(code, 0);
    }
}
