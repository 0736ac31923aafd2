package app.text;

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
    public static final int SHIFT = 59;
    public final int layout;
    public final HashMap<Character, List<Integer>> keysByChar = new HashMap<>();

    public TextKeyMap(int layout) {
        this.layout = layout;
        for (char c = 'a'; c <= 'z'; c++) {
            keysByChar.put(c, Arrays.asList(29 + c - 'a'));
            keysByChar.put(Character.toUpperCase(c), Arrays.asList(SHIFT, 29 + c - 'a'));
        }
        for (char c = '0'; c <= '9'; c++) {
            keysByChar.put(c, Arrays.asList(7 + c - '0'));
        }
        String shifted = ")!@#$%^&*(";
        for (int i = 0; i < shifted.length(); i++) {
            keysByChar.put(shifted.charAt(i), Arrays.asList(SHIFT, 7 + i));
        }
        // plain and shifted character of each punctuation key
        String plain = "`-=[]\\;',./ ";
        String upper = "~_+{}|:\"<>?";
        int[] codes = {68, 69, 70, 71, 72, 73, 74, 75, 55, 56, 76, 62};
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
