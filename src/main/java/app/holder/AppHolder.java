/*
 * A lazily created singleton that connects a KeyEventMapper and a MouseEventSender to the
 * StreamClientImpl instance through their listener fields.
 */
package app.holder;

import app.input.KeyEventMapper;
import app.input.MouseEventSender;

import cloud.quanerel.stream.StreamClientImpl;

import stream.app.StreamClientHolder;
import stream.app.StreamClientWrapper;

/**
 * Holds the one key sender and the one mouse sender, both bound to the stream client.
 */
public final class AppHolder {
    private static AppHolder instance;

    public final KeyEventMapper keySender = new KeyEventMapper();
    public final MouseEventSender mouseSender = new MouseEventSender();

    private AppHolder() {
        StreamClientImpl client = StreamClientImpl.getInstance();
        keySender.listener = new StreamClientHolder(client);
        mouseSender.listener = new StreamClientWrapper(client);
    }

    /**
     * Synchronized so that concurrent first calls build only one holder; the client instance is
     * read just once, on that first call.
     */
    public static synchronized AppHolder getInstance() {
        if (instance == null) {
            instance = new AppHolder();
        }
        return instance;
    }
}
