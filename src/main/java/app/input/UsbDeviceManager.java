/*
 * Tracks game controllers connected either as raw USB devices or as Android input devices, gives
 * each one of four controller slots, and reports each claim (code 16) and release (code 17) with
 * the slot number to StreamClientImpl. start registers keyboard, mouse and gamepad handlers with
 * DeviceRegistry, builds the broadcast filter and the four slots, then calls attach(7). attach
 * registers UsbReceiver and an input-device listener, takes on whatever is already connected and
 * records this in state; detach undoes it. USB gamepads of a known type are opened and kept in
 * usbDevices, other USB devices go to UsbDeviceHandler, and input-device gamepads are kept in
 * inputDevices with a GamepadStateTracker.
 */
package app.input;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.input.InputManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;

import cloud.quanerel.stream.StreamClientImpl;

import gamepad.UsbGamepad;
import gamepad.Xbox360Gamepad;
import gamepad.XboxOneGamepad;

import devices.DeviceHandler;
import devices.DeviceRegistry;
import devices.GamepadHandler;
import devices.KeyboardHandler;
import devices.MouseHandler;

import receiver.UsbReceiver;

import stream.app.GamepadEventForwarder;

import usb.UsbDeviceHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class UsbDeviceManager {
    /**
     * Maps a USB device name to the running UsbGamepad that owns it; static, so shared by every
     * instance.
     */
    public static final HashMap usbDevices = new HashMap();
    /**
     * Maps an input-device id, as a string, to the Integer slot it was given.
     */
    public static final HashMap inputDevices = new HashMap();
    public static final String FAKE_USB_DEVICE_ACTION = "cloud.quanerel.cloud.FAKE_USB_DEVICE";
    public static UsbDeviceManager instance;
    /**
     * Set as soon as attach starts registering the receiver, and read by detach to decide whether
     * to unregister it.
     */
    public static boolean receiverRegistered = false;
    public UsbReceiver usbReceiver;
    /** The context the receiver is registered with (the application's, which outlives a screen). */
    public Context receiverContext;
    /**
     * Holds the four actions the receiver listens for, including "usb.permission", the action of
     * the permission request built in attachUsbDevice.
     */
    public IntentFilter permissionFilter;
    public UsbManager usbManager;
    public InputManager inputManager;
    /**
     * The index of each entry is the slot number; start adds the four entries that allocateSlot
     * relies on.
     */
    public final ArrayList<DeviceSlot> slots = new ArrayList<>();
    public Context context = null;
    public final InputListener inputListener = new InputListener();
    public final Object lock = new Object();
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructed
     * this manager.
     */
    public final Handler handler = new Handler();
    // Bit 1: USB devices attached, bits 2 and 4: input device listener registered.
    public volatile int state = 0;

    public UsbDeviceManager() {
    }

    /**
     * A slot is free while inUse is false; the allocate and detach methods flip it.
     */
    public final class DeviceSlot {
        public boolean inUse = false;
    }

    /**
     * An added device is classified and possibly given a slot, and a removed one releases its
     * slot; change events are ignored.
     */
    public final class InputListener implements InputManager.InputDeviceListener {
        @Override
        public final void onInputDeviceAdded(int deviceId) {
            UsbDeviceManager.this.scanInputDevices(deviceId);
        }

        @Override
        public final void onInputDeviceChanged(int deviceId) {
        }

        @Override
        public final void onInputDeviceRemoved(int deviceId) {
            UsbDeviceManager.this.detachInputDevice(deviceId);
        }
    }

    /**
     * slot is compared with each gamepad's slot, not a device key. With no match nothing is
     * dispatched.
     */
    public static void dispatchToDevice(int slot, byte largeRumble, byte smallRumble) {
        // Only USB gamepads live in usbDevices, so a slot held by an input-device gamepad finds no
        // match; the first match ends the search.
        for (String name : (Set<String>) usbDevices.keySet()) {
            if (((UsbGamepad) usbDevices.get(name)).slot == slot) {
                UsbGamepad device = (UsbGamepad) usbDevices.get(name);
                device.dispatch(largeRumble, smallRumble);
                return;
            }
        }
    }

    // Claims the first free one of the four controller slots, or returns -1.
    public final int allocateSlot() {
        // Called only from the synchronized attach methods, which keeps two claims from taking the
        // same slot. Before start has filled slots, get(0) throws. Example: slots 0 and 1 in use,
        // 2 free, so 2 is marked and returned.
        for (int i = 0; i < 4; i++) {
            if (!this.getSlots().get(i).inUse) {
                this.getSlots().get(i).inUse = true;
                return i;
            }
        }
        return -1;
    }

    /**
     * The activity is kept as context; attach returns false until it is set.
     */
    public final void start(Activity activity) {
        this.context = activity;

        KeyboardHandler keyboardHandler = new KeyboardHandler();
        keyboardHandler.sources = InputDevice.SOURCE_KEYBOARD;
        keyboardHandler.productId = -1;
        keyboardHandler.vendorId = -1;
        DeviceRegistry.INSTANCE.handlers.add(keyboardHandler);

        MouseHandler relativeMouseHandler = new MouseHandler();
        relativeMouseHandler.sources = InputDevice.SOURCE_MOUSE_RELATIVE;
        relativeMouseHandler.productId = -1;
        relativeMouseHandler.vendorId = -1;
        DeviceRegistry.INSTANCE.handlers.add(relativeMouseHandler);

        MouseHandler mouseHandler = new MouseHandler();
        mouseHandler.sources = InputDevice.SOURCE_MOUSE;
        mouseHandler.productId = -1;
        mouseHandler.vendorId = -1;
        DeviceRegistry.INSTANCE.handlers.add(mouseHandler);

        // Unlike the keyboard and mouse handlers, which carry -1 ids, this one carries a fixed
        // vendor/product pair and sources value, the same pair and sources attachInputDevice
        // matches.
        GamepadHandler gamepadHandler = new GamepadHandler();
        gamepadHandler.productId = 765;
        gamepadHandler.vendorId = 1118;
        gamepadHandler.sources = 16778513;
        DeviceRegistry.INSTANCE.handlers.add(gamepadHandler);

        UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        this.usbManager = manager;
        UsbDeviceHandler usbHandler = UsbDeviceHandler.getInstance();
        // The shared UsbDeviceHandler keeps any manager and list it already has.
        if (usbHandler.usbManager == null) {
            usbHandler.usbManager = manager;
        }
        if (usbHandler.devices == null) {
            usbHandler.devices = new ArrayList();
        }
        this.inputManager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
        // One receiver for the manager's life, so detach unregisters the one attach registered.
        if (this.usbReceiver == null) {
            this.usbReceiver = new UsbReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        this.permissionFilter = intentFilter;
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        this.permissionFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        this.permissionFilter.addAction("usb.permission");
        this.permissionFilter.addAction(FAKE_USB_DEVICE_ACTION);
        // Each call to start appends four more slots.
        for (int i = 0; i < 4; i++) {
            this.getSlots().add(i, new DeviceSlot());
        }
        // On the main thread attach runs at once; elsewhere it is posted to the handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.attach(7);
        } else {
            this.handler.post(new AttachRunnable(this));
        }
    }

    /**
     * When all is true, usbDevice is not read, so detach passes null.
     */
    public final synchronized void detachDevice(UsbDevice usbDevice, boolean all) {
        if (all) {
            // Removing through the iterator lets entries go while the map is walked without a
            // ConcurrentModificationException.
            Iterator<String> keys = ((Set<String>) usbDevices.keySet()).iterator();
            while (keys.hasNext()) {
                String name = keys.next();
                this.getSlots().get(((UsbGamepad) usbDevices.get(name)).slot).inUse = false;
                StreamClientImpl.getInstance().nativeUpdateSettings(17, String.valueOf(((UsbGamepad) usbDevices.get(name)).slot));
                UsbGamepad gamepad = (UsbGamepad) usbDevices.get(name);
                gamepad.stop();
                keys.remove();
            }
            // After the gamepads are stopped, USB devices held by UsbDeviceHandler are released as
            // well.
            UsbDeviceHandler.getInstance().detachAll();
        } else if (usbDevices.containsKey(usbDevice.getDeviceName())) {
            this.getSlots().get(((UsbGamepad) usbDevices.get(usbDevice.getDeviceName())).slot).inUse = false;
            StreamClientImpl.getInstance().nativeUpdateSettings(17, String.valueOf(((UsbGamepad) usbDevices.get(usbDevice.getDeviceName())).slot));
            UsbGamepad gamepad = (UsbGamepad) usbDevices.get(usbDevice.getDeviceName());
            gamepad.stop();
            usbDevices.remove(usbDevice.getDeviceName());
        } else {
            // A device name not in usbDevices was never a known gamepad here, so its detach is
            // left to UsbDeviceHandler.
            UsbDeviceHandler.getInstance().detach(usbDevice);
        }
    }

    /**
     * Types 1, 2 and 3 are all handled alike; only -1, for null or unmatched devices, stops the
     * attach.
     */
    public final synchronized void attachInputDevice(InputDevice inputDevice) {
        int type;
        if (inputDevice != null) {
            if (inputDevice.getVendorId() == 1118 && inputDevice.getProductId() == 654) {
                type = 1;
            } else if (inputDevice.getVendorId() == 1118 && inputDevice.getProductId() == 765) {
                type = 2;
            } else if (inputDevice.getSources() == 16778513 || inputDevice.getVendorId() == 1356) {
                type = 3;
            } else {
                type = -1;
            }
        } else {
            type = -1;
        }
        // type is -1 for a null device, so getId is only reached on a non-null one. A device id
        // already in inputDevices keeps its first slot.
        if (type != -1 && !inputDevices.containsKey(String.valueOf(inputDevice.getId()))) {
            int slot = this.allocateSlot();
            if (slot >= 0) {
                inputDevices.put(String.valueOf(inputDevice.getId()), slot);
                // The first handler whose type is 0 must be a GamepadHandler, given the cast; it
                // gets a tracker for the slot that forwards events to the stream client. With no
                // such handler the slot is still recorded and reported.
                for (DeviceHandler inputHandler : DeviceRegistry.INSTANCE.handlers) {
                    if (inputHandler.type != 0) continue;
                    GamepadHandler gamepadHandler = (GamepadHandler) inputHandler;
                    GamepadStateTracker gamepadStateTracker = new GamepadStateTracker(slot);
                    gamepadHandler.gamepads.put(slot, gamepadStateTracker);
                    StreamClientImpl client = StreamClientImpl.getInstance();
                    gamepadStateTracker.listener = new GamepadEventForwarder(client);
                    break;
                }
                StreamClientImpl.getInstance().nativeUpdateSettings(16, String.valueOf(slot));
            }
        }
    }

    /**
     * Returns true when permission was requested or a gamepad took a slot; returns false when the
     * device can't be opened, no slot is free, or it is handed to UsbDeviceHandler.
     */
    public final synchronized boolean attachUsbDevice(UsbDevice usbDevice) {
        if (!this.usbManager.hasPermission(usbDevice)) {
            try {
                // The system fills in the device and the grant, so the intent is mutable, and
                // explicit as Android 14 asks of a mutable one.
                this.usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(this.context, 0,
                        new Intent("usb.permission").setPackage(this.context.getPackageName()), PendingIntent.FLAG_MUTABLE));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // Nothing is attached yet; the grant arrives as a "usb.permission" broadcast, which
            // the receiver's filter includes.
            return true;
        } else if (getDeviceType(usbDevice) != -1) {
            UsbDeviceConnection connection = this.usbManager.openDevice(usbDevice);
            if (connection != null) {
                int slot = this.allocateSlot();
                if (slot >= 0) {
                    // getDeviceType only yields 1 or 2 here, so one of the two gamepad classes is
                    // always built.
                    if (getDeviceType(usbDevice) == 1) {
                        Xbox360Gamepad xbox360Gamepad = new Xbox360Gamepad(usbDevice, connection, slot);
                        xbox360Gamepad.start();
                        usbDevices.put(usbDevice.getDeviceName(), xbox360Gamepad);
                    } else if (getDeviceType(usbDevice) == 2) {
                        XboxOneGamepad xboxOneGamepad = new XboxOneGamepad(usbDevice, connection, slot);
                        xboxOneGamepad.start();
                        usbDevices.put(usbDevice.getDeviceName(), xboxOneGamepad);
                    }
                    StreamClientImpl.getInstance().nativeUpdateSettings(16, String.valueOf(slot));
                    return true;
                }
                // With all four slots taken, the opened connection is closed so the device is not
                // held.
                connection.close();
                return false;
            }
            return false;
        } else {
            // Devices that are not known gamepad types are still attached, through
            // UsbDeviceHandler.
            UsbDeviceHandler.getInstance().attach(usbDevice);
            return false;
        }
    }

    /**
     * An id of -1 releases every tracked input device; an unknown id does nothing.
     */
    public final synchronized void detachInputDevice(int deviceId) {
        if (deviceId == -1) {
            Iterator<String> keys = ((Set<String>) inputDevices.keySet()).iterator();
            while (keys.hasNext()) {
                String id = keys.next();
                // Values are boxed slot numbers, unboxed by the casts; each slot is freed, its
                // gamepad dropped from DeviceRegistry and its release reported.
                this.getSlots().get((int) inputDevices.get(id)).inUse = false;
                DeviceRegistry.INSTANCE.removeGamepad((int) inputDevices.get(id));
                StreamClientImpl.getInstance().nativeUpdateSettings(17, String.valueOf(inputDevices.get(id)));
                keys.remove();
            }
        } else if (inputDevices.containsKey(String.valueOf(deviceId))) {
            this.getSlots().get((int) inputDevices.get(String.valueOf(deviceId))).inUse = false;
            DeviceRegistry.INSTANCE.removeGamepad((int) inputDevices.get(String.valueOf(deviceId)));
            StreamClientImpl.getInstance().nativeUpdateSettings(17, String.valueOf(inputDevices.get(String.valueOf(deviceId))));
            inputDevices.remove(String.valueOf(deviceId));
        }
    }

    /**
     * Two vendor/product pairs give type 1 and one gives type 2; this USB table is separate from
     * the input-device checks in attachInputDevice.
     */
    public static int getDeviceType(UsbDevice usbDevice) {
        if ((usbDevice.getVendorId() == 1118 && usbDevice.getProductId() == 654) ||
                (usbDevice.getVendorId() == 4607 && usbDevice.getProductId() == 1297)) {
            return 1;
        } else if (usbDevice.getVendorId() == 1118 && usbDevice.getProductId() == 746) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Lazily creates the single shared manager; the class lock is only taken while instance is
     * still null.
     */
    public static UsbDeviceManager getInstance() {
        if (instance == null) {
            synchronized (UsbDeviceManager.class) {
                if (instance == null) {
                    instance = new UsbDeviceManager();
                }
            }
        }
        return instance;
    }

    // Attaches the given input device, or every known one when the id is -1.
    public final void scanInputDevices(int deviceId) {
        // Devices that InputDevice.getDevice no longer finds are skipped in the full scan.
        if (deviceId != -1) {
            this.attachInputDevice(InputDevice.getDevice(deviceId));
        } else {
            int[] deviceIds = InputDevice.getDeviceIds();
            for (int id : deviceIds) {
                InputDevice device = InputDevice.getDevice(id);

                if (device != null) {
                    this.attachInputDevice(device);
                }
            }
        }
    }

    public final synchronized ArrayList<DeviceSlot> getSlots() {
        return this.slots;
    }

    /**
     * Bits of flags that state lacks are turned on; bits already set are left as they are.
     * Example: state 0 with flags 7 registers the receiver, then the listener, giving state 7; a
     * second attach(7) returns true at once.
     */
    public final boolean attach(int flags) {
        synchronized (this.lock) {
            if (this.state != flags) {
                // Without the context from start nothing can be registered, so false is returned.
                if (this.context != null) {
                    if ((flags & 1) > (this.state & 1)) {
                        try {
                            receiverRegistered = true;
                            // The application context is kept so detach unregisters with the same
                            // context that registered.
                            this.receiverContext = this.context.getApplicationContext();
                            // From API 31 the receiver is registered as not exported, so only the
                            // system and this app can deliver to it.
                            if (Build.VERSION.SDK_INT >= 31) {
                                this.receiverContext.registerReceiver(this.usbReceiver, this.permissionFilter, Context.RECEIVER_NOT_EXPORTED);
                            } else {
                                this.receiverContext.registerReceiver(this.usbReceiver, this.permissionFilter);
                            }

                            // Devices plugged in before registration produce no attach broadcast,
                            // so they are attached here.
                            for (UsbDevice usbDevice : this.usbManager.getDeviceList().values()) {
                                this.attachUsbDevice(usbDevice);
                            }
                            // The bit is set only when registration and the scan complete without
                            // an exception.
                            this.state |= 1;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // Bits 2 and 4 are set together, so either one missing re-registers the
                    // listener and rescans.
                    if ((flags & 4) > (this.state & 4) || (flags & 2) > (this.state & 2)) {
                        try {
                            // A null handler makes the listener run on the calling thread's
                            // looper.
                            this.inputManager.registerInputDeviceListener(this.inputListener, null);
                            this.scanInputDevices(-1);
                            this.state |= 4;
                            this.state |= 2;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    /**
     * The receiver is unregistered whenever it was registered, whatever the flags are.
     */
    public final void detach(int flags) {
        synchronized (this.lock) {
            if (receiverRegistered) {
                if (this.receiverContext != null) {
                    this.receiverContext.unregisterReceiver(this.usbReceiver);
                    this.receiverContext = null;
                }
                receiverRegistered = false;
            }
            // With nothing attached, the device maps are left as they are.
            if (this.state == 0) {
                return;
            }
            // Example: state 7 and flags 7 match on bit 1, so every USB gamepad is stopped and bit
            // 1 is cleared.
            if ((this.state & 1) == (flags & 1)) {
                try {
                    this.detachDevice(null, true);
                    this.state &= ~1;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // A match on either bit 2 or bit 4 removes the listener, releases every input-device
            // slot and clears both bits.
            if (((this.state & 4) == (flags & 4)) || ((this.state & 2) == (flags & 2))) {
                try {
                    this.inputManager.unregisterInputDeviceListener(this.inputListener);
                    this.detachInputDevice(-1);
                    this.state &= ~4;
                    this.state &= ~2;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
