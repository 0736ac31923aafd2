package app.stream;

import com.cloud.stream.ui.view.VirtualKeyboard;

/**
 * Keyboard listener of the virtual keyboard; the kind says which target it is paired with.
 */
public final class KeyboardControllerListener implements 
  VirtualKeyboard.KeyboardListener
{
    public final int kind;
    public final Object target;

    public KeyboardControllerListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
