package devices;

import android.view.InputDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The handlers UsbDeviceManager.start registers, asked in order for the one that takes a device.
 */
public final class DeviceRegistry {
    public static final DeviceRegistry INSTANCE = new DeviceRegistry();
    public final List<DeviceHandler> handlers = new ArrayList<>();

    public DeviceHandler find(InputDevice device, int eventSource) {
        if (device == null) {
            return null;
        }
        for (DeviceHandler handler : handlers) {
            if (handler.matches(device, eventSource)) {
                return handler;
            }
        }
        return null;
    }

    public DeviceHandler find(android.view.MotionEvent event) {
        return find(event.getDevice(), event.getSource());
    }

    public void removeGamepad(int slot) {
        for (DeviceHandler handler : handlers) {
            if (handler instanceof GamepadHandler) {
                ((GamepadHandler) handler).gamepads.remove(slot);
            }
        }
    }
}
