/*
 * Keeps a lazily created shared instance whose constructor loads three native libraries, and
 * exposes native entry points to set up and tear down a session, start and stop the stream, send
 * raw bytes, forward key, mouse and gamepad input, change settings by integer key and register a
 * stream info listener. Every native method depends on those libraries, so calling getInstance
 * first makes sure they are loaded before any native call.
 */
package cloud.quanerel.stream;

public class StreamClientImpl {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance, not one still being built.
     */
    public static volatile StreamClientImpl instance;

    public boolean initialized = false;
    public  static StreamClientImpl  getInstance() {
        if (instance == null) {
            synchronized (StreamClientImpl .class) {
                // Checked again under the lock because two threads can both pass the first check;
                // without it each would construct an instance and load the libraries again.
                if (instance == null) {
                    instance = new StreamClientImpl ();
                }
            }
        }
        return instance;
    }

    public StreamClientImpl() {
        // The shared C++ runtime is loaded before the two libraries that follow; if any library is
        // missing, UnsatisfiedLinkError is thrown here and construction fails.
        System.loadLibrary("c++_shared");
        System.loadLibrary("socketio");
        System.loadLibrary("quicnet");
    }
    public final native int nativeOwtInit(String name,
                                    String clientId,
                                    String password,
                                    int width,
                                    int height);

    public final native void nativeUninit();
    public final native boolean nativeStartStream();
    public final native void nativeStopStream();
    public final native boolean nativeSendData(byte[] data, int length);
    public final native void nativeOnKeyEvent(int keyCode, int stateChange);
    public final native void nativeOnMouseEvent(int x, int y, int mouseMode, int hscroll) ;
    public final native void nativeOnGamepadEvent( int userIndex, int buttonFlags,byte leftTrigger, byte rightTrigger,
                                             short leftStickX, short leftStickY, short rightStickX, short rightStickY);
    public final native void nativeOnAbsMouseEvent(float x, float y);
    public final native boolean nativeUpdateSettings(int key, Object value);
    public final native void nativeSetOnStreamInfoListener(OnStreamInfoListener onStreamInfoListener);
}
