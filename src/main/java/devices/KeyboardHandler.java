package devices;

/** Hardware keyboards; their keys reach the stream through the screen's onKeyDown/onKeyUp. */
public final class KeyboardHandler extends DeviceHandler {
    public KeyboardHandler() {
        type = 1;
    }
}
