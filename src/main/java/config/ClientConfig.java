package config;

import app.input.UsbDeviceManager;

import java.util.ArrayList;

/**
 * The client's gamepad configuration, sent as setting 18 before a stream starts: bit n is set while
 * pad slot n of this session is in use (settings 16 and 17 report the later changes one slot at a time).
 */
public final class ClientConfig {
    public static int value() {
        ArrayList<UsbDeviceManager.DeviceSlot> slots = UsbDeviceManager.getInstance().getSlots();
        int mask = 0;
        // Each stream start puts this session's four slots in front of the earlier sessions' ones.
        for (int i = 0; i < Math.min(4, slots.size()); i++) {
            if (slots.get(i).inUse) {
                mask |= 1 << i;
            }
        }
        return mask;
    }
}
