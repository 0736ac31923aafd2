/*
 * Singleton front end to the native stream client. Callers set it up with setupStreamParameters,
 * adjust surfaces and numeric settings, then call startStream; stopStream and destroy tear it
 * down. Every one of these native calls runs under lock. The native side reports back through
 * streamInfoListener, which sends data, info and stream events to the optional
 * StreamEventListener, rumble to UsbDeviceManager and key events to KeyboardEventDispatcher. USB
 * devices are attached after a successful start and detached on stop. GamepadInput routes
 * on-screen and motion input to the shared VirtualPad.
 */
package stream.app;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

import app.input.AttachRunnable;
import app.input.DetachRunnable;
import app.input.UsbDeviceManager;

import cloud.quanerel.stream.OnStreamInfoListener;
import cloud.quanerel.stream.StreamClientImpl;

import config.ClientConfig;

import devices.DeviceHandler;
import devices.DeviceRegistry;

import keyboard.KeyboardEventDispatcher;

import padinput.PadInputListener;

import virtualpad.VirtualPad;

import java.util.ArrayList;

public final class StreamManager {
    /**
     * Created on the first getInstance call and read without taking the lock once set.
     */
    public static StreamManager instance;
    public volatile String streamId;
    public String deviceName;
    /**
     * Serialises the setup, settings, start, stop and destroy calls to the native client; the
     * native callbacks below do not take it.
     */
    public final Object lock = new Object();
    public final StreamManager.GamepadInput gamepadInput = new StreamManager.GamepadInput();
    /**
     * Optional receiver of native callbacks. Each callback reads it once into a local, so a
     * reassignment between the null check and the call cannot change the target.
     */
    public StreamManager.StreamEventListener listener;
    public final OnStreamInfoListener streamInfoListener = new OnStreamInfoListener() {
        @Override
        public final void on_joystick_feedback(final int user_index, final byte large_rumble, final byte small_rumble) {
            // Rumble reaches the USB devices only when a listener is set, and onJoystickStart runs
            // first. Exceptions from either step are printed and swallowed, so none propagate back
            // into the native caller.
            StreamManager.StreamEventListener lsn = StreamManager.this.listener;
            if (lsn != null) {
                try {
                    lsn.onJoystickStart();
                    UsbDeviceManager usbDeviceManager = UsbDeviceManager.getInstance();
                    // getClass() throws a NullPointerException only if getInstance returned null;
                    // dispatchToDevice itself is called statically.
                    usbDeviceManager.getClass();
                    UsbDeviceManager.dispatchToDevice(user_index, large_rumble, small_rumble);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }

        @Override
        public final void on_recv_data(final int pt, final byte[] data) {
            StreamManager.StreamEventListener lsn = StreamManager.this.listener;
            if (lsn != null) {
                lsn.onRecvData(pt, data);
            }
        }

        @Override
        public final void on_stream_event(final int event, final int reason, final int pt) {
            StreamManager.StreamEventListener lsn = StreamManager.this.listener;
            if (lsn != null) {
                lsn.onStreamEvent(event, reason, pt);
            }
        }

        @Override
        public final void on_stream_info(final String info) {
            StreamManager.StreamEventListener lsn = StreamManager.this.listener;
            if (lsn != null) {
                lsn.onStreamInfo(info);
            }
        }

        @Override
        public final void onKeyboardEvent(final int flags, final int code) {
            // Keyboard events bypass the listener and are dispatched even when no listener is set.
            KeyboardEventDispatcher.getInstance().dispatch(flags, code);
        }
    };

    /**
     * Full teardown. Unlike stopStream, it also removes the native callback listener and ends with
     * nativeUninit.
     */
    public final void destroy() {
        synchronized (lock) {
            UsbDeviceManager usbd = UsbDeviceManager.getInstance();
            usbd.getClass();
            // On the main thread the detach runs at once. From any other thread it is posted to
            // the USB manager's handler and may run after this method returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                usbd.detach(7);
            } else {
                usbd.handler.post(new DetachRunnable(usbd));
            }
            StreamClientImpl client = StreamClientImpl.getInstance();
            client.nativeSetOnStreamInfoListener(null);
            // Clearing initialized before nativeStopStream makes GamepadEventForwarder stop
            // sending pad events before the stream stops.
            client.initialized = false;
            client.nativeStopStream();
            StreamClientImpl.getInstance().nativeUninit();
        }
    }

    /**
     * Registers the native listener and opens the session for the login; the video size is the
     * local screen's until setting 4098 says otherwise. Returns the native result.
     */
    public final int setupStreamParameters(String name, String clientID, String password) {
        synchronized (lock) {
            StreamClientImpl client = StreamClientImpl.getInstance();
            client.nativeSetOnStreamInfoListener(streamInfoListener);
            android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
            return client.nativeOwtInit(name, clientID, password, metrics.widthPixels, metrics.heightPixels);
        }
    }

    /**
     * Maps the caller's surface kind to a native setting key: kind 2 goes to setting 2, kind 1
     * goes to setting 0, and any other kind is ignored.
     */
    public final void updateSurface(int kind, Surface surface) {
        synchronized (lock) {
            if (2 == kind) {
                StreamClientImpl.getInstance().nativeUpdateSettings(2, surface);
            } else if (1 == kind) {
                StreamClientImpl.getInstance().nativeUpdateSettings(0, surface);
            }
        }
    }

    /**
     * Values go as decimal strings, so value 30 is sent as "30" under the given key.
     */
    public final void setSettingInt(final int key, final int value) {
        synchronized (lock) {
            StreamClientImpl.getInstance().nativeUpdateSettings(key, String.valueOf(value));
        }
    }

    /**
     * Packs the pair into a two-element list under setting 4102, so setSettingPair(5, 1) sends [5,
     * 1].
     */
    public final void setSettingPair(final int key, final int value) {
        synchronized (lock) {
            ArrayList<Integer> pairs = new ArrayList<>();
            pairs.add(key);
            pairs.add(value);
            StreamClientImpl.getInstance().nativeUpdateSettings(4102, pairs);
        }
    }

    /**
     * The scale goes as a string under setting 4101, so 1.5f is sent as "1.5".
     */
    public final void setSettingFloat(final float scale) {
        synchronized (lock) {
            StreamClientImpl.getInstance().nativeUpdateSettings(4101, String.valueOf(scale));
        }
    }

    public final void startStream() {
        synchronized (lock) {
            {
                // The ClientConfig value is pushed as setting 18 before the stream starts, on
                // every startStream call.
                StreamClientImpl.getInstance().nativeUpdateSettings(18, String.valueOf(ClientConfig.value()));
                StreamClientImpl client = StreamClientImpl.getInstance();
                // initialized takes the start result directly, so a failed start leaves it false
                // and skips the USB attach.
                client.initialized = client.nativeStartStream();
                if (client.initialized) {
                    UsbDeviceManager usbd = UsbDeviceManager.getInstance();
                    usbd.getClass();
                    // Same thread rule as the detach in destroy: direct on the main thread, posted
                    // otherwise.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        usbd.attach(7);
                    } else {
                        usbd.handler.post(new AttachRunnable(usbd));
                    }
                }
            }
        }
    }

    /**
     * Stops the stream but, unlike destroy, keeps the native callback listener and does not call
     * nativeUninit.
     */
    public final void stopStream() {
        synchronized (lock) {
            UsbDeviceManager usbd = UsbDeviceManager.getInstance();
            usbd.getClass();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                usbd.detach(7);
            } else {
                usbd.handler.post(new DetachRunnable(usbd));
            }
            StreamClientImpl client = StreamClientImpl.getInstance();
            client.initialized = false;
            client.nativeStopStream();

        }
    }

    /**
     * Double-checked creation under the class lock, so only one thread constructs the manager even
     * on concurrent first calls.
     */
    public static StreamManager getInstance() {
        if (instance == null) {
            synchronized (StreamManager.class) {
                if (instance == null) {
                    instance = new StreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * Implemented by the app and stored in listener. Each method mirrors one native callback, and
     * onJoystickStart is called just before rumble is forwarded.
     */
    public abstract static class StreamEventListener {
        public abstract void onRecvData(int pt, byte[] data);
        public abstract void onStreamInfo(String info);
        public abstract void onJoystickStart();
        public abstract void onStreamEvent(int event, int reason, int pt);
    }

    /**
     * Routes input to the shared VirtualPad. Every pad setter does nothing until attachController has
     * set controller; setSelectPressed only marks SELECT as held.
     */
    public final class GamepadInput {
        /**
         * Null until attachController runs; after that it is the static VirtualPad.instance.
         */
        public VirtualPad controller;
        /** Whether a physical pad's SELECT is held (StreamPresenter.dispatchKeyEvent). */
        public boolean selectPressed;
        /**
         * attachController installs this as the VirtualPad's listener. Every callback is empty and
         * onLevel always returns false, so events the pad reports back go nowhere.
         */
        public final PadInputListener controllerListener = new PadInputListener() {
            @Override
            public final void onYChanged(boolean y) {
            }

            @Override
            public final void onInputEvent(int type, int code) {
            }

            @Override
            public final void onRumble(byte large, byte small) {
            }

            @Override
            public final void onAxis(int code, float value) {
            }

            @Override
            public final void onSouthButton(boolean southButton) {
            }

            @Override
            public final void onLeftStickButton(boolean leftStickButton) {
            }

            @Override
            public final void onRightStickButton(boolean rightStickButton) {
            }

            @Override
            public final void onDpad(boolean dpad) {
            }

            @Override
            public final void onShoulder(boolean shoulder) {
            }

            @Override
            public final boolean onLevel(int permillage, int value) {
                return false;
            }

            @Override
            public final void onEastButton(boolean eastButton) {
            }

            @Override
            public final void onStartButton(boolean startButton) {
            }

            @Override
            public final void onWestButton(boolean westButton) {
            }

            @Override
            public final void onBackButton(boolean backButton) {
            }

            @Override
            public final void onNorthButton(boolean northButton) {
            }

            @Override
            public final void onValuePair(int first, int second) {
            }

            @Override
            public final void onActivated(boolean activated) {
            }

            @Override
            public final void onLogoButton(boolean logo) {
            }
        };

        /**
         * Returns true only when a controller is attached, the event has an input device,
         * DeviceRegistry finds a handler, and that handler consumes the event. Any exception is
         * printed and reported as false.
         */
        public final boolean dispatchMotionEvent(final MotionEvent event) {
            VirtualPad ctrl = controller;
            boolean handled = false;
            if (ctrl != null) {
                try {
                    DeviceRegistry registry = DeviceRegistry.INSTANCE;
                    if (event.getDevice() != null) {
                        DeviceHandler handler = registry.find(event);
                        if (handler != null) {
                            handled = handler.handleMotion(event);
                        }
                    }
                    return handled;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }

        public final void setSelectPressed(final boolean pressed) {
            selectPressed = pressed;
        }

        public final void setStickLeft(final boolean activated) {
            // Each setter reads controller once into a local, skips the call while no pad is
            // attached, and prints pad exceptions instead of rethrowing them.
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setStickLeft(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setStickRight(final boolean activated) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setStickRight(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setDpad(final boolean activated) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setDpad(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setShoulder(final boolean activated) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setShoulder(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setTrigger(final boolean activated) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setTrigger(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setStart(final boolean activated) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setStart(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setJoysticks(final int x, final int y) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    // Narrowing to short keeps the low 16 bits, so 40000 becomes -25536; values
                    // outside -32768..32767 wrap around.
                    short sX = (short) x;
                    short sY = (short) y;
                    ctrl.input.setJoysticks(sX, sY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setBack(final boolean activated) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    ctrl.input.setBack(activated);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setHatValues(final int x, final int y) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    // Same 16-bit narrowing as in setJoysticks.
                    short sX = (short) x;
                    short sY = (short) y;
                    ctrl.input.setHatValues(sX, sY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public final void setTriggers(final byte left, final byte right) {
            VirtualPad ctrl = controller;
            if (ctrl != null){
                try {
                    // Trigger bytes pass through unchanged.
                    ctrl.input.setTriggers(left, right);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Creates VirtualPad.instance at most once, by double-checked locking on VirtualPad.class,
         * then attaches to it and installs controllerListener. A repeat call reuses the same pad
         * and installs the listener again.
         */
        public final void attachController() {
            try {
                if (VirtualPad.instance == null) {
                    synchronized (VirtualPad.class) {
                        if (VirtualPad.instance == null) {
                            VirtualPad.instance = new VirtualPad();
                        }
                    }
                }
                controller = VirtualPad.instance;
                controller.listener = controllerListener;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
