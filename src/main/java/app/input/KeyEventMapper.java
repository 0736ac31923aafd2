/*
 * Translates Android KeyEvent key codes into the numbering passed to the stream client's native
 * key handler, and forwards each key with the caller's action unchanged. All of the translation is
 * one switch in sendKey; keys it does not list become 0 and are still forwarded. The listener
 * field is declared as the empty KeyListener interface but is cast to StreamClientHolder to reach
 * the client, and a null listener makes sendKey drop the key after translating it.
 */
package app.input;

import android.view.KeyEvent;
import stream.app.StreamClientHolder;

public final class KeyEventMapper {
    /**
     * Must be a StreamClientHolder when set, because sendKey casts it to that type; null turns
     * sending off.
     */
    public KeyListener listener;

    public final KeyState keyState = new KeyState();

    /**
     * Has no fields or methods, and sendKey never reads keyState.
     */
    public final class KeyState {
        public KeyState() {
        }
    }

    /**
     * Only the key code is translated; action passes through as given. Each mapped key gets its
     * own value within 1-12, 48-57, 65-90, 96-111, 128-155 or 192-202, so no two keys collide and
     * 0 stays free for unmapped keys.
     */
    public void sendKey(final int code, final int action) {
        final int parsed;
        switch (code) {
            // major letters
            case KeyEvent.KEYCODE_A: parsed = 65; break;
            // Letters map to 65 through 90 in alphabetical order; the cases are listed in swapped
            // pairs, which is harmless because each case breaks on its own.
            case KeyEvent.KEYCODE_B: parsed = 66; break;
            case KeyEvent.KEYCODE_C: parsed = 67; break;
            case KeyEvent.KEYCODE_E: parsed = 69; break;
            case KeyEvent.KEYCODE_D: parsed = 68; break;
            case KeyEvent.KEYCODE_G: parsed = 71; break;
            case KeyEvent.KEYCODE_F: parsed = 70; break;
            case KeyEvent.KEYCODE_I: parsed = 73; break;
            case KeyEvent.KEYCODE_H: parsed = 72; break;
            case KeyEvent.KEYCODE_K: parsed = 75; break;
            case KeyEvent.KEYCODE_J: parsed = 74; break;
            case KeyEvent.KEYCODE_M: parsed = 77; break;
            case KeyEvent.KEYCODE_L: parsed = 76; break;
            case KeyEvent.KEYCODE_O: parsed = 79; break;
            case KeyEvent.KEYCODE_N: parsed = 78; break;
            case KeyEvent.KEYCODE_Q: parsed = 81; break;
            case KeyEvent.KEYCODE_P: parsed = 80; break;
            case KeyEvent.KEYCODE_S: parsed = 83; break;
            case KeyEvent.KEYCODE_R: parsed = 82; break;
            case KeyEvent.KEYCODE_U: parsed = 85; break;
            case KeyEvent.KEYCODE_T: parsed = 84; break;
            case KeyEvent.KEYCODE_W: parsed = 87; break;
            case KeyEvent.KEYCODE_V: parsed = 86; break;
            case KeyEvent.KEYCODE_Y: parsed = 89; break;
            case KeyEvent.KEYCODE_X: parsed = 88; break;
            case KeyEvent.KEYCODE_Z: parsed = 90; break;

            // numeric keypad
            case KeyEvent.KEYCODE_NUMPAD_0 :
            case KeyEvent.KEYCODE_NUMPAD_1 :
            case KeyEvent.KEYCODE_NUMPAD_2 :
            case KeyEvent.KEYCODE_NUMPAD_3 :
            case KeyEvent.KEYCODE_NUMPAD_4 :
            case KeyEvent.KEYCODE_NUMPAD_5 :
            case KeyEvent.KEYCODE_NUMPAD_6 :
            case KeyEvent.KEYCODE_NUMPAD_7 :
            case KeyEvent.KEYCODE_NUMPAD_8 :
            case KeyEvent.KEYCODE_NUMPAD_9 :
                // Relies on Android's NUMPAD_0 to NUMPAD_9 codes being consecutive: NUMPAD_3 gives
                // 96 + 3 = 99, so the keypad digits cover 96 to 105.
                parsed = 96 + code - KeyEvent.KEYCODE_NUMPAD_0;
                break;

            // Keypad operators and keypad enter take 106 to 111, directly after the keypad digits.
            case KeyEvent.KEYCODE_NUMPAD_ADD : parsed = 107; break;
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT : parsed = 109; break;
            case KeyEvent.KEYCODE_NUMPAD_DIVIDE : parsed = 111; break;
            case KeyEvent.KEYCODE_NUMPAD_MULTIPLY : parsed = 106; break;
            case KeyEvent.KEYCODE_NUMPAD_DOT : parsed = 110; break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER : parsed = 108; break;

            // modifiers
            case KeyEvent.KEYCODE_SHIFT_LEFT : parsed = 150; break;
            // Left and right modifiers get separate values, 150 to 155, so the client can tell the
            // two sides apart.
            case KeyEvent.KEYCODE_SHIFT_RIGHT : parsed = 151; break;
            case KeyEvent.KEYCODE_CTRL_LEFT : parsed = 152; break;
            case KeyEvent.KEYCODE_CTRL_RIGHT : parsed = 153; break;
            case KeyEvent.KEYCODE_ALT_LEFT : parsed = 154; break;
            case KeyEvent.KEYCODE_ALT_RIGHT : parsed = 155; break;

            // lock keys
            case KeyEvent.KEYCODE_SCROLL_LOCK : parsed = 137; break;
            case KeyEvent.KEYCODE_CAPS_LOCK : parsed = 132; break;
            case KeyEvent.KEYCODE_NUM_LOCK : parsed = 136; break;

            // numbers
            case KeyEvent.KEYCODE_1 :
            case KeyEvent.KEYCODE_2 :
            case KeyEvent.KEYCODE_3 :
            case KeyEvent.KEYCODE_4 :
            case KeyEvent.KEYCODE_5 :
            case KeyEvent.KEYCODE_6 :
            case KeyEvent.KEYCODE_7 :
            case KeyEvent.KEYCODE_8 :
            case KeyEvent.KEYCODE_9 :
                // KEYCODE_1 to KEYCODE_9 follow KEYCODE_0 consecutively, so KEYCODE_5 gives 48 + 5
                // = 53; KEYCODE_0 is listed on its own below with 48, the same value the formula
                // would give.
                parsed = 48 + code - KeyEvent.KEYCODE_0;
                break;

            case KeyEvent.KEYCODE_0 : parsed = 48; break;

            // escape key
            case KeyEvent.KEYCODE_ESCAPE : parsed = 133; break;

            // major bracket keys
            case KeyEvent.KEYCODE_LEFT_BRACKET : parsed = 199; break;
            case KeyEvent.KEYCODE_RIGHT_BRACKET : parsed = 201; break;

            // backslash
            case KeyEvent.KEYCODE_BACKSLASH : parsed = 200; break;

            // punctuation
            case KeyEvent.KEYCODE_SEMICOLON : parsed = 196; break;
            case KeyEvent.KEYCODE_APOSTROPHE : parsed = 202; break;
            case KeyEvent.KEYCODE_SLASH : parsed = 197; break;

            // misc.
            case KeyEvent.KEYCODE_COMMA : parsed = 193; break;
            case KeyEvent.KEYCODE_PERIOD : parsed = 195; break;
            case KeyEvent.KEYCODE_MINUS : parsed = 194; break;
            case KeyEvent.KEYCODE_EQUALS : parsed = 192; break;
            case KeyEvent.KEYCODE_GRAVE : parsed = 198; break;
            case KeyEvent.KEYCODE_SYSRQ : parsed = 135; break;
            case KeyEvent.KEYCODE_BREAK : parsed = 131; break;
            case KeyEvent.KEYCODE_WINDOW : parsed = 148; break;

            // backspace/delete/insert
            case KeyEvent.KEYCODE_DEL : parsed = 128; break;
            case KeyEvent.KEYCODE_FORWARD_DEL : parsed = 147; break;
            case KeyEvent.KEYCODE_INSERT : parsed = 146; break;

            // tab
            case KeyEvent.KEYCODE_TAB : parsed = 129; break;

            // enter key
            case KeyEvent.KEYCODE_ENTER : parsed = 130; break;

            // spacebar
            case KeyEvent.KEYCODE_SPACE : parsed = 134; break;

            // home/end and paging
            case KeyEvent.KEYCODE_MOVE_HOME : parsed = 145; break;
            case KeyEvent.KEYCODE_PAGE_DOWN : parsed = 143; break;
            case KeyEvent.KEYCODE_PAGE_UP : parsed = 142; break;
            case KeyEvent.KEYCODE_MOVE_END : parsed = 144; break;

            // nav keys
            case KeyEvent.KEYCODE_DPAD_DOWN : parsed = 141; break;
            // Arrow keys take 138 to 141 in the order left, up, right, down.
            case KeyEvent.KEYCODE_DPAD_LEFT : parsed = 138; break;
            case KeyEvent.KEYCODE_DPAD_RIGHT : parsed = 140; break;
            case KeyEvent.KEYCODE_DPAD_UP : parsed = 139; break;

            // f1 - f12
            case KeyEvent.KEYCODE_F1 :
            case KeyEvent.KEYCODE_F2 :
            case KeyEvent.KEYCODE_F3 :
            case KeyEvent.KEYCODE_F4 :
            case KeyEvent.KEYCODE_F5 :
            case KeyEvent.KEYCODE_F6 :
            case KeyEvent.KEYCODE_F7 :
            case KeyEvent.KEYCODE_F8 :
            case KeyEvent.KEYCODE_F9 :
            case KeyEvent.KEYCODE_F10 :
            case KeyEvent.KEYCODE_F11 :
            case KeyEvent.KEYCODE_F12 :
                // F1 gives 1 and F12 gives 12, relying on the F-key codes being consecutive; these
                // are the smallest values in the table, just above the 0 used for unmapped keys.
                parsed = 1 + code - KeyEvent.KEYCODE_F1;
                break;

            // unmapped keys are sent as 0
            default : parsed = 0;
        }

        // The translation runs even when there is no listener; only the send is skipped.
        if (this.listener != null) ((StreamClientHolder) this.listener).client.nativeOnKeyEvent(parsed, action);
    }

    /**
     * Declares no methods and only gives the listener field its type.
     */
    public interface KeyListener {
    }
}
