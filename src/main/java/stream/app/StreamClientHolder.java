/*
 * Keeps a stream client reference as a KeyEventMapper key listener and adds no methods of its own.
 */
package stream.app;

import app.input.KeyEventMapper;

import cloud.quanerel.stream.StreamClientImpl;

public final class StreamClientHolder implements KeyEventMapper.KeyListener {
    public final StreamClientImpl client;

    public StreamClientHolder(StreamClientImpl client) {
        this.client = client;
    }
}
