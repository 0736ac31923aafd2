/*
 * Keeps a stream client reference as a MouseEventSender mouse listener and adds no methods of its
 * own.
 */
package stream.app;

import app.input.MouseEventSender;

import cloud.quanerel.stream.StreamClientImpl;

public final class StreamClientWrapper implements MouseEventSender.MouseListener {
    public final StreamClientImpl client;

    public StreamClientWrapper(StreamClientImpl client) {
        this.client = client;
    }
}
