/*
 * Callback set for events of the on-screen pad: button and direction changes arrive as booleans,
 * axes as a code with a float, rumble as a large and a small strength, and onLevel answers with a
 * boolean.
 */
package padinput;

/**
 * Callbacks of the virtual pad (virtualpad.VirtualPad.listener).
 */
public interface PadInputListener {
    void onYChanged(boolean y);

    void onInputEvent(int type, int code);

    void onRumble(byte large, byte small);

    void onAxis(int code, float value);

    void onSouthButton(boolean southButton);

    void onLeftStickButton(boolean leftStickButton);

    void onRightStickButton(boolean rightStickButton);

    void onDpad(boolean dpad);

    void onShoulder(boolean shoulder);

    boolean onLevel(int permillage, int value);

    void onEastButton(boolean eastButton);

    void onStartButton(boolean startButton);

    void onWestButton(boolean westButton);

    void onBackButton(boolean backButton);

    void onNorthButton(boolean northButton);

    void onValuePair(int first, int second);

    void onActivated(boolean activated);

    void onLogoButton(boolean logo);
}
