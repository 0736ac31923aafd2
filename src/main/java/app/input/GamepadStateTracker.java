/*
 * Keeps one gamepad's live input in a single PadState and calls a listener when a setter alters
 * it. Each setter copies all seven state fields, writes its own stick axes, trigger pair or button
 * bit, then compares every field with its copy. The listener is called with the slot and the same
 * PadState object only when at least one field differs, so writing a value already held produces
 * no event. PadState carries the button bitmask, two trigger bytes and four stick axes, and
 * PadListener is the type the listener field is declared with.
 */
package app.input;

import stream.app.GamepadEventForwarder;

import java.util.Objects;

// Forwards the pad state to the listener only when a setter actually changed it.
public final class GamepadStateTracker {
    /**
     * Identifies this pad to the listener; it is passed unchanged with every event and not read
     * anywhere else.
     */
    public final int slot;
    /**
     * When null, setters still update state but send nothing. The setters cast it to
     * GamepadEventForwarder before calling, so any listener stored here must be that type. It is
     * public and non-final, so the next changing setter uses whatever is assigned at that moment.
     */
    public PadListener listener;
    /**
     * The one PadState every setter mutates in place and hands to the listener; the listener
     * receives this live object, so values it reads later reflect any setter calls made after the
     * event.
     */
    public final PadState state = new PadState();

    /**
     * The slot is stored with no range check; state starts with every field at 0 and the listener
     * starts null.
     */
    public GamepadStateTracker(int slot) {
        this.slot = slot;
    }

    /**
     * Both left-stick axes are written together, so an event fires if either one moved; from (0,
     * 0), setLeftStick(0, 100) fires once, and a second setLeftStick(0, 100) fires nothing.
     */
    public void setLeftStick(short x, short y) {
        PadState state = this.state;
        // All seven fields are copied, not just the two this setter writes, so every setter uses
        // the same full-state test; the five untouched fields cannot change here, so in effect
        // only the two left-stick axes decide.
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.lsX = x;
        state.lsY = y;

        // The null check comes first and && short-circuits, so with no listener the field
        // comparison is skipped entirely.
        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    /**
     * Same snapshot, write and compare steps as setLeftStick, applied to rsX and rsY.
     */
    public void setRightStick(short x, short y) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.rsX = x;
        state.rsY = y;

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    /**
     * Both triggers are written as a pair and compared by byte value, so passing the current
     * values for both produces no event.
     */
    public void setTriggers(byte left, byte right) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.leftTrigger = left;
        state.rightTrigger = right;

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setA(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        // These two statements set or clear one bit and leave the others alone. When value is
        // true, the OR adds BUTTON_A and the AND uses ~0 (all ones), changing nothing; when false,
        // the OR adds 0 and the AND clears the bit. With bitfield 0x1001, setA(false) gives 0x1001
        // after the OR and 0x0001 after the AND, which differs, so an event fires; a second
        // setA(false) leaves 0x0001 and fires nothing.
        state.bitfield |= value ? PadState.BUTTON_A : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_A);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setB(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        // Same set-or-clear pair as setA, applied to bit 0x2000.
        state.bitfield |= value ? PadState.BUTTON_B : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_B);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setX(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_X : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_X);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setY(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_Y : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_Y);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    /**
     * Bumpers use bits 0x0100 and 0x0200, below the face-button bits, but go through the same
     * set-or-clear steps.
     */
    public void setLeftBumper(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_LEFT_BUMPER : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_LEFT_BUMPER);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setRightBumper(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_RIGHT_BUMPER : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_RIGHT_BUMPER);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setLeftThumb(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_LEFT_THUMB : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_LEFT_THUMB);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setRightThumb(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_RIGHT_THUMB : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_RIGHT_THUMB);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    /**
     * D-pad directions are separate bits, so up and down can both be set at once; no setter clears
     * the opposite direction.
     */
    public void setDpadUp(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_DPAD_UP : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_DPAD_UP);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setDpadRight(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_DPAD_RIGHT : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_DPAD_RIGHT);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setDpadDown(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_DPAD_DOWN : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_DPAD_DOWN);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setDpadLeft(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_DPAD_LEFT : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_DPAD_LEFT);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setBack(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        // Back and start are ordinary bits (0x0020 and 0x0010); pressing one has no effect on any
        // other field.
        state.bitfield |= value ? PadState.BUTTON_BACK : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_BACK);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    public void setStart(boolean value) {
        PadState state = this.state;
        int preBitfield = state.bitfield;
        short preLsX = state.lsX;
        short preLsY = state.lsY;
        short preRsX = state.rsX;
        short preRsY = state.rsY;
        byte preLeftTrigger = state.leftTrigger;
        byte preRightTrigger = state.rightTrigger;

        state.bitfield |= value ? PadState.BUTTON_START : 0;
        state.bitfield &= ~(value ? 0 : PadState.BUTTON_START);

        if (this.listener != null && !(preBitfield == state.bitfield && preLsX == state.lsX && preLsY == state.lsY && preRsX == state.rsX && preRsY == state.rsY && preLeftTrigger == state.leftTrigger && preRightTrigger == state.rightTrigger))
            ((GamepadEventForwarder) this.listener).onGamepadEvent(this.slot, state);
    }

    /**
     * A mutable record of one pad's inputs whose public fields the tracker's setters write
     * directly. It is an inner, non-static class, so each instance belongs to an enclosing
     * tracker.
     */
    public final class PadState {
        /**
         * Each button owns one bit. The ten lowest bits cover the d-pad, start, back, thumbs and
         * bumpers, 0x0400 and 0x0800 are unassigned, and the face buttons take 0x1000 to 0x8000,
         * so every mask fits in the low 16 bits of bitfield.
         */
        public static final int BUTTON_DPAD_UP = 0x00000001;
        public static final int BUTTON_DPAD_DOWN = 0x00000002;
        public static final int BUTTON_DPAD_LEFT = 0x00000004;
        public static final int BUTTON_DPAD_RIGHT = 0x00000008;
        public static final int BUTTON_START = 0x00000010;
        public static final int BUTTON_BACK = 0x00000020;
        public static final int BUTTON_LEFT_THUMB = 0x00000040;
        public static final int BUTTON_RIGHT_THUMB = 0x00000080;
        public static final int BUTTON_LEFT_BUMPER = 0x00000100;
        public static final int BUTTON_RIGHT_BUMPER = 0x00000200;
        public static final int BUTTON_A = 0x00001000;
        public static final int BUTTON_B = 0x00002000;
        public static final int BUTTON_X = 0x00004000;
        public static final int BUTTON_Y = 0x00008000;

        /**
         * Holds the OR of the masks of every pressed button; 0 means no button is pressed.
         */
        public int bitfield = 0;
        /**
         * Triggers are single signed bytes, and a change to either one counts as a state change in
         * the setters' test.
         */
        public byte leftTrigger = 0;
        public byte rightTrigger = 0;
        /**
         * Stick axes are signed shorts, each compared on its own, so a change on one axis is
         * enough to fire an event.
         */
        public short lsX = 0;
        public short lsY = 0;
        public short rsX = 0;
        public short rsY = 0;

        public PadState() {
        }

        /**
         * Compares exactly the seven fields the setters snapshot, so two states are equal
         * precisely when a setter would see no change between them.
         */
        @Override
        public boolean equals(Object obj) {
            // Null or any other type is not equal.
            if (!(obj instanceof PadState)) {
                return false;
            }
            PadState state = (PadState) obj;
            return state.bitfield == this.bitfield
                    && state.leftTrigger == this.leftTrigger
                    && state.rightTrigger == this.rightTrigger
                    && state.lsX == this.lsX
                    && state.lsY == this.lsY
                    && state.rsX == this.rsX
                    && state.rsY == this.rsY;
        }

        @Override
        public int hashCode() {
            // Hashes the same fields equals compares, so equal states always hash alike;
            // Objects.hash boxes each value into a new array on every call.
            return Objects.hash(bitfield, leftTrigger, rightTrigger, lsX, lsY, rsX, rsY);
        }
    }

    /**
     * Callback type of the listener field; the setters call it through a cast to
     * GamepadEventForwarder rather than through this interface.
     */
    public interface PadListener {
        void onGamepadEvent(int slot, PadState state);
    }
}
