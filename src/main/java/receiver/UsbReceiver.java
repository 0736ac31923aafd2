package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.input.UsbDeviceManager;

/**
 * USB plug events and the answer to UsbDeviceManager's permission request: a pad plugged in or
 * granted is attached, one unplugged is detached.
 */
public final class UsbReceiver extends BroadcastReceiver {
    public final UsbDeviceManager manager;

    public UsbReceiver(UsbDeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        String action = intent.getAction();
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            manager.detachDevice(device, false);
        } else if (!"usb.permission".equals(action) || intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            manager.attachUsbDevice(device);
        }
    }
}
