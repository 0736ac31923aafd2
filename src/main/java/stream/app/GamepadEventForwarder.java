/*
 * Forwards each gamepad state change to the native stream client, passing the button bitfield,
 * both triggers and both stick axes in that order.
 */
package stream.app;

import app.input.GamepadStateTracker;

import cloud.quanerel.stream.StreamClientImpl;

public final class GamepadEventForwarder implements GamepadStateTracker.PadListener {
    public final StreamClientImpl client;

    public GamepadEventForwarder(StreamClientImpl client) {
        this.client = client;
    }

    @Override
    public final void onGamepadEvent(int userIndex, GamepadStateTracker.PadState gamepadState) {
        StreamClientImpl client = this.client;
        // Events arriving while the client's initialized flag is false are dropped; StreamManager
        // sets that flag from nativeStartStream and clears it in stopStream and destroy.
        if (client.initialized) {
            client.nativeOnGamepadEvent(userIndex, gamepadState.bitfield, gamepadState.leftTrigger, gamepadState.rightTrigger,
                    gamepadState.lsX,
                    gamepadState.lsY,
                    gamepadState.rsX,
                    gamepadState.rsY);
        }
    }
}
