package app.input;

public final class DetachRunnable implements Runnable {
    public final int flags;
    public final UsbDeviceManager controller;

    public DetachRunnable(UsbDeviceManager usbDeviceManager) {
        this.controller = usbDeviceManager;
        // 7 covers every state bit, tearing down USB and input listening.
        this.flags = 7;
    }

    @Override
    public final void run() {
        this.controller.detach(this.flags);
    }
}
