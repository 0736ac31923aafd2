/*
 * Decodes wired Xbox 360 input reports into the shared GamepadStateTracker and builds the rumble
 * packet sent back to the pad. onReport checks the report, joins bytes 2-3 into a button mask
 * tested against the PadState bits, then passes the triggers and both sticks on.
 */
package gamepad;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import app.input.GamepadStateTracker;

/**
 * Wired Xbox 360 pad. Its 20-byte report carries the buttons in bytes 2-3 (the same bits as
 * GamepadStateTracker.PadState), the triggers in 4-5 and the sticks in 6-13 (+y up).
 */
public final class Xbox360Gamepad extends UsbGamepad {
    public Xbox360Gamepad(UsbDevice device, UsbDeviceConnection connection, int slot) {
        super(device, connection, slot);
    }

    @Override
    protected void onReport(byte[] report, int length) {
        // Reports whose first byte is not 0 are skipped, as are any under 14 bytes, since the
        // right stick is read up to offset 13.
        if (report[0] != 0x00 || length < 14) {
            return;
        }
        // Little-endian: with report[2]=0x01 and report[3]=0x10 the mask is 0x1001. The & 0xFF
        // stops a byte such as 0x80 from sign-extending over the other byte.
        int buttons = (report[2] & 0xFF) | ((report[3] & 0xFF) << 8);
        GamepadStateTracker pad = tracker;
        pad.setDpadUp((buttons & GamepadStateTracker.PadState.BUTTON_DPAD_UP) != 0);
        pad.setDpadDown((buttons & GamepadStateTracker.PadState.BUTTON_DPAD_DOWN) != 0);
        pad.setDpadLeft((buttons & GamepadStateTracker.PadState.BUTTON_DPAD_LEFT) != 0);
        pad.setDpadRight((buttons & GamepadStateTracker.PadState.BUTTON_DPAD_RIGHT) != 0);
        pad.setStart((buttons & GamepadStateTracker.PadState.BUTTON_START) != 0);
        pad.setBack((buttons & GamepadStateTracker.PadState.BUTTON_BACK) != 0);
        pad.setLeftThumb((buttons & GamepadStateTracker.PadState.BUTTON_LEFT_THUMB) != 0);
        pad.setRightThumb((buttons & GamepadStateTracker.PadState.BUTTON_RIGHT_THUMB) != 0);
        pad.setLeftBumper((buttons & GamepadStateTracker.PadState.BUTTON_LEFT_BUMPER) != 0);
        pad.setRightBumper((buttons & GamepadStateTracker.PadState.BUTTON_RIGHT_BUMPER) != 0);
        pad.setA((buttons & GamepadStateTracker.PadState.BUTTON_A) != 0);
        pad.setB((buttons & GamepadStateTracker.PadState.BUTTON_B) != 0);
        pad.setX((buttons & GamepadStateTracker.PadState.BUTTON_X) != 0);
        pad.setY((buttons & GamepadStateTracker.PadState.BUTTON_Y) != 0);
        // Trigger bytes go to the tracker unchanged.
        pad.setTriggers(report[4], report[5]);
        pad.setLeftStick(readShort(report, 6), readShort(report, 8));
        pad.setRightStick(readShort(report, 10), readShort(report, 12));
    }

    @Override
    protected byte[] rumblePacket(int large, int small) {
        // The casts keep only the low 8 bits of each motor strength, so 300 is sent as 44.
        return new byte[]{0x00, 0x08, 0x00, (byte) large, (byte) small, 0x00, 0x00, 0x00};
    }
}
