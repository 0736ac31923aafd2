package gamepad;

import android.view.KeyEvent;

/** Applies a device's key event to the pad state it feeds. */
public interface KeyApplier {
    boolean apply(KeyEvent event);
}
