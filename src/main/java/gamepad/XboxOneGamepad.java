/*
 * Drives a wired Xbox One pad through UsbGamepad. onStarted writes the power-on packet, and
 * onReport decodes each input report into the shared tracker. rumblePacket builds motor commands
 * for the base class to send. The power-on and rumble packets draw from one sequence counter, so
 * each outgoing packet carries the next value.
 */
package gamepad;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import app.input.GamepadStateTracker;

/**
 * Wired Xbox One pad. After the power-on packet it sends input reports (command 0x20): buttons in
 * bytes 4-5, 10-bit triggers in 6-9 and the sticks in 10-17 (+y up).
 */
public final class XboxOneGamepad extends UsbGamepad {
    /**
     * Advanced after every use; as a byte it wraps from 127 to -128.
     */
    public byte sequence;

    public XboxOneGamepad(UsbDevice device, UsbDeviceConnection connection, int slot) {
        super(device, connection, slot);
    }

    @Override
    protected void onStarted() {
        write(new byte[]{0x05, 0x20, sequence++, 0x01, 0x00});
    }

    @Override
    protected void onReport(byte[] report, int length) {
        // Reports of other commands are ignored, as are reports under 18 bytes, since the right
        // stick's y is read from bytes 16-17.
        if (report[0] != 0x20 || length < 18) {
            return;
        }
        int b4 = report[4] & 0xFF;
        int b5 = report[5] & 0xFF;
        GamepadStateTracker pad = tracker;
        pad.setStart((b4 & 0x04) != 0);
        pad.setBack((b4 & 0x08) != 0);
        pad.setA((b4 & 0x10) != 0);
        pad.setB((b4 & 0x20) != 0);
        pad.setX((b4 & 0x40) != 0);
        pad.setY((b4 & 0x80) != 0);
        pad.setDpadUp((b5 & 0x01) != 0);
        pad.setDpadDown((b5 & 0x02) != 0);
        pad.setDpadLeft((b5 & 0x04) != 0);
        pad.setDpadRight((b5 & 0x08) != 0);
        pad.setLeftBumper((b5 & 0x10) != 0);
        pad.setRightBumper((b5 & 0x20) != 0);
        pad.setLeftThumb((b5 & 0x40) != 0);
        pad.setRightThumb((b5 & 0x80) != 0);
        // 0..1023 triggers scaled to a byte
        pad.setTriggers((byte) (readShort(report, 6) >> 2), (byte) (readShort(report, 8) >> 2));
        pad.setLeftStick(readShort(report, 10), readShort(report, 12));
        pad.setRightStick(readShort(report, 14), readShort(report, 16));
    }

    /**
     * Scales 0..255 strengths to 0..100: 128 gives 12800 / 255 = 50, and 255 gives 100.
     */
    @Override
    protected byte[] rumblePacket(int large, int small) {
        // The motors take 0..100.
        return new byte[]{0x09, 0x00, sequence++, 0x09, 0x00, 0x0F, 0x00, 0x00,
                0x00, 0x00, (byte) (large * 100 / 255), (byte) (small * 100 / 255), (byte) 0xFF, 0x00, 0x00};
    }
}
