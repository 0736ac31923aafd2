package cloud.quanerel.stream;

/**
 * Callbacks of the native stream client. The native side calls these methods by name, so the
 * names must stay exactly as they are.
 */
public interface OnStreamInfoListener {
    void on_joystick_feedback(int user_index, byte large_rumble, byte small_rumble);

    void on_recv_data(int pt, byte[] data);

    void on_stream_event(int event, int reason, int pt);

    void on_stream_info(String info);

    void onKeyboardEvent(int flags, int code);
}
