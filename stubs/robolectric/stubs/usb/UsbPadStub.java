/*
 * Tests share the static reports queue, the written list and permissionIntent with the shadows, so
 * their contents carry over between tests until cleared; device() builds the pad that the shadowed
 * connection then serves.
 */
package stubs.usb;

import android.app.PendingIntent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * STAND-IN for a USB gamepad plugged into the phone, which Robolectric has no device for: a
 * UsbDevice with one interface and an interrupt endpoint each way. Reports queued with report()
 * are what the pad's IN endpoint returns; what the app writes to the OUT endpoint (init, rumble)
 * is kept in written. The UsbManager shadow keeps the PendingIntent of a permission request, so a
 * test can answer it the way the system does.
 */
public final class UsbPadStub {
    public static final LinkedBlockingQueue<byte[]> reports = new LinkedBlockingQueue<>();
    public static final List<byte[]> written = new ArrayList<>();
    public static PendingIntent permissionIntent;

    public static void report(byte[] report) {
        reports.add(report);
    }

    public static UsbDevice device(String name, int vendorId, int productId) {
        UsbDevice device = ReflectionHelpers.callConstructor(UsbDevice.class,
                ClassParameter.from(String.class, name), ClassParameter.from(int.class, vendorId),
                ClassParameter.from(int.class, productId), ClassParameter.from(int.class, 0xFF),
                ClassParameter.from(int.class, 0x5D), ClassParameter.from(int.class, 1),
                ClassParameter.from(String.class, "stub"), ClassParameter.from(String.class, "pad"),
                ClassParameter.from(String.class, "1.0"), ClassParameter.from(UsbConfiguration[].class, new UsbConfiguration[0]),
                ClassParameter.from(IUsbSerialReader.class, (IUsbSerialReader) Proxy.newProxyInstance(
                        UsbPadStub.class.getClassLoader(), new Class<?>[]{IUsbSerialReader.class}, (proxy, method, args) -> "1")),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false));
        UsbInterface usbInterface = new UsbInterface(0, 0, "pad", 0xFF, 0x5D, 1);
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_INT, 32, 4),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_INT, 32, 8)});
        ReflectionHelpers.setField(device, "mInterfaces", new UsbInterface[]{usbInterface});
        return device;
    }

    @Implements(UsbDeviceConnection.class)
    public static class ShadowPadConnection {
        @Implementation
        protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
            return true;
        }

        @Implementation
        protected boolean releaseInterface(UsbInterface usbInterface) {
            return true;
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                synchronized (written) {
                    written.add(java.util.Arrays.copyOf(buffer, length));
                }
                return length;
            }
            try {
                // Each report is used up by one IN read, and an empty queue at timeout gives -1.
                byte[] report = reports.poll(timeout, TimeUnit.MILLISECONDS);
                if (report == null) {
                    return -1;
                }
                System.arraycopy(report, 0, buffer, 0, Math.min(length, report.length));
                return Math.min(length, report.length);
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    @Implements(UsbManager.class)
    public static class ShadowPermissionUsbManager extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent intent) {
            // Only the intent is kept, with nothing shown, granted or sent until a test fires it,
            // whereas the system asks the user and then sends it.
            permissionIntent = intent;
        }
    }
}
