package gamepad;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import app.input.GamepadStateTracker;

import cloud.quanerel.stream.StreamClientImpl;

import stream.app.GamepadEventForwarder;

/**
 * A pad driven over USB host: a reader thread takes the pad's interrupt reports into the slot's
 * GamepadStateTracker, and rumble from the stream is written back to the pad.
 */
public abstract class UsbGamepad implements Runnable {
    public final UsbDevice device;
    public final UsbDeviceConnection connection;
    public final int slot;
    public final GamepadStateTracker tracker;
    public UsbInterface usbInterface;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public volatile boolean running;
    public Thread thread;

    protected UsbGamepad(UsbDevice device, UsbDeviceConnection connection, int slot) {
        this.device = device;
        this.connection = connection;
        this.slot = slot;
        this.tracker = new GamepadStateTracker(slot);
        this.tracker.listener = new GamepadEventForwarder(StreamClientImpl.getInstance());
    }

    /** Reads one report into the tracker. */
    protected abstract void onReport(byte[] report, int length);

    /** The rumble packet for the two motor strengths (0..255). */
    protected abstract byte[] rumblePacket(int large, int small);

    /** Sent once the interface is claimed. */
    protected void onStarted() {
    }

    public boolean start() {
        for (int i = 0; i < device.getInterfaceCount() && inEndpoint == null; i++) {
            UsbInterface candidate = device.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int e = 0; e < candidate.getEndpointCount(); e++) {
                UsbEndpoint endpoint = candidate.getEndpoint(e);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_INT) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
            if (in != null && connection.claimInterface(candidate, true)) {
                usbInterface = candidate;
                inEndpoint = in;
                outEndpoint = out;
            }
        }
        if (inEndpoint == null) {
            return false;
        }
        onStarted();
        running = true;
        thread = new Thread(this, "usb-pad-" + slot);
        thread.start();
        return true;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[64];
        while (running) {
            int length = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 100);
            if (length > 0) {
                onReport(buffer, length);
            }
        }
    }

    public void stop() {
        running = false;
        if (thread != null) {
            thread.interrupt();
        }
        if (usbInterface != null) {
            connection.releaseInterface(usbInterface);
        }
        connection.close();
    }

    public void write(byte[] packet) {
        if (outEndpoint != null) {
            connection.bulkTransfer(outEndpoint, packet, packet.length, 100);
        }
    }

    public void dispatch(byte large, byte small) {
        write(rumblePacket(large & 0xFF, small & 0xFF));
    }

    public static short readShort(byte[] report, int index) {
        return (short) ((report[index] & 0xFF) | (report[index + 1] << 8));
    }
}
