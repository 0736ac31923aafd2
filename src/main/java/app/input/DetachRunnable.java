/*
 * Runs the manager's detach with flags 7 on whichever thread runs this Runnable, so both USB and
 * input-device tracking are torn down.
 */
package app.input;

public final class DetachRunnable implements Runnable {
    public final int flags;
    public final UsbDeviceManager manager;

    public DetachRunnable(UsbDeviceManager manager) {
        this.manager = manager;
        this.flags = 7;
    }

    @Override
    public final void run() {
        this.manager.detach(this.flags);
    }
}
