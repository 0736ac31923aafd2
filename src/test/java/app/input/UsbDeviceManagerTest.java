/*
 * Exercises UsbDeviceManager with Robolectric's input-device and USB shadows plus UsbPadStub,
 * checking what RecordingStreamClient receives. Pad attach and detach appear as settings 16 and
 * 17, pad state as pad lines and mouse input as mouse lines. setUp empties the manager's static
 * device lists, receiver flag and device registry, and the stub's report and write buffers, before
 * resetting the client, because all of these outlive a single test. Each test calls
 * start(activity) before sending input, and the stream-screen and mouse paths also attach the
 * stream manager's gamepad input first.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import app.streamscreen.StreamPresenter;

import devices.DeviceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInputDevice;

import stubs.usb.UsbPadStub;

/** J14: pads get one of four slots and their input reaches the stream client as gamepad events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingStreamClient.class, UsbPadStub.ShadowPadConnection.class, UsbPadStub.ShadowPermissionUsbManager.class})
public class UsbDeviceManagerTest {
    private Activity activity;
    private RecordingStreamClient client;

    @Before
    public void setUp() {
        UsbDeviceManager.usbDevices.clear();
        UsbDeviceManager.inputDevices.clear();
        UsbDeviceManager.receiverRegistered = false;
        DeviceRegistry.INSTANCE.handlers.clear();
        UsbPadStub.reports.clear();
        UsbPadStub.written.clear();
        client = RecordingStreamClient.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void inputFrameworkPadButtonsReachItsSlot() {
        InputDevice pad = ShadowInputDevice.makeInputDeviceNamed("Xbox Wireless Controller");
        shadowOf(pad).setVendorId(1118);
        shadowOf(pad).setProductId(654);
        // The pad is registered with the InputManager before start, so start finds it among
        // existing devices and reports its attach.
        shadowOf(activity.getSystemService(InputManager.class)).addInputDevice(pad);

        UsbDeviceManager.getInstance().start(activity);
        assertEquals("setting 16 0", client.last("setting 16"));

        // The event carries the pad's id and the gamepad source, and the shadow links it to the
        // pad so getDevice returns it.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, pad.getId(), 0, 0,
                InputDevice.SOURCE_GAMEPAD);
        shadowOf(down).setDevice(pad);
        // The stream screen hands the pad's keys on; the on-screen pad claims no second slot.
        stream.app.StreamManager.getInstance().gamepadInput.attachController();
        assertTrue(new StreamPresenter().dispatchKeyEvent(down));
        // Button A appears as buttons 1000 (hex) in slot 0, with triggers and sticks at 0.
        assertEquals("pad 0 1000 0 0 0 0 0 0", client.last("pad"));
        assertEquals("setting 16 0", client.last("setting 16"));

        UsbDeviceManager.getInstance().detach(7);
        assertEquals("setting 17 0", client.last("setting 17"));
    }

    /** J12: a captured mouse's moves and wheel reach the stream through the stream's device handlers. */
    @Test
    public void capturedMouseMovesAndWheelReachTheStream() {
        UsbDeviceManager.getInstance().start(activity);
        stream.app.StreamManager.getInstance().gamepadInput.attachController();
        InputDevice mouse = ShadowInputDevice.makeInputDeviceNamed("mouse");
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 12, -5, 0);
        move.setSource(InputDevice.SOURCE_MOUSE_RELATIVE);
        shadowOf(move).setDevice(mouse);
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, -1f);
        MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
        MotionEvent wheel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1, new MotionEvent.PointerProperties[]{pointer},
                new MotionEvent.PointerCoords[]{coords}, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE_RELATIVE, 0);
        shadowOf(wheel).setDevice(mouse);

        assertTrue(stream.app.StreamManager.getInstance().gamepadInput.dispatchMotionEvent(move));
        assertTrue(stream.app.StreamManager.getInstance().gamepadInput.dispatchMotionEvent(wheel));
        // The relative move (12, -5) is the call before last; the wheel's vertical scroll of -1 is
        // the last call, with -120 in its third field.
        assertEquals("mouse 12 -5 0 0", client.calls.get(client.calls.size() - 2));
        assertEquals("mouse 0 0 -120 0", client.last("mouse"));
    }

    @Test
    public void usbXbox360PadIsGrantedThenReportsAndRumbles() throws Exception {
        // The stub device is added without permission first, so start has to request it and leaves
        // its PendingIntent in the stub.
        UsbDevice device = UsbPadStub.device("/dev/bus/usb/001/002", 0x045E, 0x028E);
        UsbManager usb = activity.getSystemService(UsbManager.class);
        shadowOf(usb).addOrUpdateUsbDevice(device, false);

        UsbDeviceManager.getInstance().start(activity);
        // no permission yet: the app asks, and the system answers through the intent it gave
        assertNotNull(UsbPadStub.permissionIntent);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        // Permission is granted and the grant intent is sent through the stored PendingIntent;
        // idling the main looper lets the receiver handle it.
        UsbPadStub.permissionIntent.send(activity, 0, new Intent()
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setting 16 0", client.last("setting 16"));

        // A held, left trigger 200, left stick x 1000 (little-endian)
        UsbPadStub.report(new byte[]{0x00, 0x14, 0x00, 0x10, (byte) 200, 0x00, (byte) 0xE8, 0x03, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        long until = System.currentTimeMillis() + 3000;
        // The report is handled asynchronously, so the calls are polled every 20 ms for up to 3
        // seconds. The final assertion prints all calls if the full pad line never appears.
        while (client.last("pad 0 1000 200 0 1000") == null && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        assertNotNull(client.calls.toString(), client.last("pad 0 1000 200 0 1000 0 0 0"));

        // Rumble values for slot 0 are written to the device, and the last write carries them in
        // bytes 3 and 4.
        UsbDeviceManager.dispatchToDevice(0, (byte) 0x40, (byte) 0x20);
        byte[] rumble = UsbPadStub.written.get(UsbPadStub.written.size() - 1);
        assertEquals(0x40, rumble[3]);
        assertEquals(0x20, rumble[4]);

        // Sent to the app's own package so its receiver gets the detach; afterwards setting 17 is
        // reported and no USB device remains.
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device)
                .setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("setting 17 0", client.last("setting 17"));
        assertTrue(UsbDeviceManager.usbDevices.isEmpty());
    }
}
