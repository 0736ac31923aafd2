/*
 * Lets the manager's attach(7), which asks for both the USB receiver and the input-device
 * listener, be posted to a Handler and run later.
 */
package app.input;

public final class AttachRunnable implements Runnable {
    public final int flags;
    public final UsbDeviceManager manager;

    public AttachRunnable(UsbDeviceManager manager) {
        this.manager = manager;
        this.flags = 7;
    }

    @Override
    public final void run() {
        this.manager.attach(this.flags);
    }
}
