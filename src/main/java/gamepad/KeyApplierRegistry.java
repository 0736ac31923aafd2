package gamepad;

import android.view.KeyEvent;

import devices.DeviceRegistry;

/** Finds the device handler that takes a key event's device. */
public final class KeyApplierRegistry {
    public static final KeyApplierRegistry INSTANCE = new KeyApplierRegistry();

    public KeyApplier findApplier(KeyEvent event) {
        return DeviceRegistry.INSTANCE.find(event.getDevice(), event.getSource());
    }
}
