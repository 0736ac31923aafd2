/*
 * A process-wide list of USB devices; every method synchronizes on the instance, so attach, detach
 * and detachAll never interleave.
 */
package usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

/** Keeps the USB devices that are plugged in but are no pad UsbDeviceManager drives. */
public final class UsbDeviceHandler {
    public static final UsbDeviceHandler instance = new UsbDeviceHandler();
    public UsbManager usbManager;
    public ArrayList devices;

    public static UsbDeviceHandler getInstance() {
        return instance;
    }

    public synchronized void attach(UsbDevice device) {
        // contains uses equals, so attaching the same device twice keeps one entry.
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public synchronized void detach(UsbDevice device) {
        devices.remove(device);
    }

    public synchronized void detachAll() {
        devices.clear();
    }
}
