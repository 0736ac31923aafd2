package virtualpad;

import app.input.GamepadStateTracker;
import app.input.UsbDeviceManager;

import cloud.quanerel.stream.StreamClientImpl;

import padinput.PadInputListener;

import stream.app.GamepadEventForwarder;

/**
 * The on-screen pad. Its input is kept in a GamepadStateTracker like a physical pad's, so every
 * change reaches the stream client as a gamepad event for the pad's slot.
 */
public final class VirtualPad {
    public static VirtualPad instance;
    public PadInputListener listener;
    public final Input input = new Input();
    public GamepadStateTracker pad;
    /** The slot claimed, of the stream session that claimed it (null while the manager had none). */
    public UsbDeviceManager.DeviceSlot claimed;

    /**
     * Claims a free slot of UsbDeviceManager on first use in each stream session (slot 0 while it
     * has none) and tells the stream client that a pad is connected there. Every stream start puts
     * four fresh slots in front, so a slot of an earlier session is claimed anew.
     */
    public GamepadStateTracker pad() {
        UsbDeviceManager manager = UsbDeviceManager.getInstance();
        if (pad == null || (claimed != null && manager.getSlots().indexOf(claimed) != pad.slot)) {
            int slot = manager.getSlots().isEmpty() ? 0 : Math.max(manager.allocateSlot(), 0);
            claimed = manager.getSlots().isEmpty() ? null : manager.getSlots().get(slot);
            pad = new GamepadStateTracker(slot);
            pad.listener = new GamepadEventForwarder(StreamClientImpl.getInstance());
            StreamClientImpl.getInstance().nativeUpdateSettings(16, String.valueOf(slot));
        }
        return pad;
    }

    public final class Input {
        public void setA(boolean pressed) {
            pad().setA(pressed);
        }

        public void setB(boolean pressed) {
            pad().setB(pressed);
        }

        public void setX(boolean pressed) {
            pad().setX(pressed);
        }

        public void setY(boolean pressed) {
            pad().setY(pressed);
        }

        /** Left bumper. */
        public void setShoulder(boolean pressed) {
            pad().setLeftBumper(pressed);
        }

        /** Right bumper. */
        public void setTrigger(boolean pressed) {
            pad().setRightBumper(pressed);
        }

        /** Left stick button (L3). */
        public void setStickLeft(boolean pressed) {
            pad().setLeftThumb(pressed);
        }

        /** Right stick button (R3). */
        public void setStickRight(boolean pressed) {
            pad().setRightThumb(pressed);
        }

        public void setStart(boolean pressed) {
            pad().setStart(pressed);
        }

        public void setBack(boolean pressed) {
            pad().setBack(pressed);
        }

        /** D-pad up. */
        public void setDpad(boolean pressed) {
            pad().setDpadUp(pressed);
        }

        public void setDpadUp(boolean pressed) {
            pad().setDpadUp(pressed);
        }

        public void setDpadDown(boolean pressed) {
            pad().setDpadDown(pressed);
        }

        public void setDpadLeft(boolean pressed) {
            pad().setDpadLeft(pressed);
        }

        public void setDpadRight(boolean pressed) {
            pad().setDpadRight(pressed);
        }

        /** Left stick. */
        public void setJoysticks(short x, short y) {
            pad().setLeftStick(x, y);
        }

        public void setRightStick(short x, short y) {
            pad().setRightStick(x, y);
        }

        /** Hat: x and y in -1..1 press the matching d-pad directions. */
        public void setHatValues(short x, short y) {
            GamepadStateTracker p = pad();
            p.setDpadLeft(x < 0);
            p.setDpadRight(x > 0);
            p.setDpadUp(y < 0);
            p.setDpadDown(y > 0);
        }

        public void setTriggers(byte left, byte right) {
            pad().setTriggers(left, right);
        }
    }
}
