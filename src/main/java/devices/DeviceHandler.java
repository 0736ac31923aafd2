package devices;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import gamepad.KeyApplier;

/**
 * Input from one kind of input-framework device. type 0 marks the gamepad handler; the others
 * match a device by its exact sources value.
 */
public class DeviceHandler implements KeyApplier {
    public int type = -1;
    public int sources;
    public int productId;
    public int vendorId;

    public boolean matches(InputDevice device, int eventSource) {
        return device.getSources() == sources || eventSource == sources;
    }

    public boolean handleMotion(MotionEvent event) {
        return false;
    }

    @Override
    public boolean apply(KeyEvent event) {
        return false;
    }
}
