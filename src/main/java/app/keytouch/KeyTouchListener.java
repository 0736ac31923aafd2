/*
 * Maps a touch on an on-screen button to a virtual gamepad input. onTouch calls dispatchKey with
 * true on DOWN and false on UP or CANCEL. dispatchKey reads the type from the KeyBean tag to pick
 * a face button, trigger, stick click or d-pad direction, and falls back to the view ID when there
 * is no tag. The trigger values are static, so every instance shares them and each setTriggers
 * call sends both current values.
 */
package app.keytouch;

import android.view.MotionEvent;
import android.view.View;

import com.cloud.stream.bean.KeyBean;

import app.remote.ui.SettingsCache;
import stream.app.StreamManager;
import virtualpad.VirtualPad;

public class KeyTouchListener implements View.OnTouchListener
{
    /**
     * Types not listed in the switch are ignored, as are untagged views whose ID is outside 19 to
     * 22.
     */
    public static void dispatchKey(View view, boolean isDown) {
        KeyBean keyBean = (KeyBean) (view.getTag());
        if (keyBean != null) {
            int keyType = keyBean.getType();

            switch (keyType) {
                case 101:
                    // The controller is null while the stream has no pad, so each button case
                    // checks it before use.
                    VirtualPad pad = StreamManager.getInstance().gamepadInput.controller;
                    if (pad != null) {
                        pad.input.setA(isDown);
                    }
                    break;

                case 102: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        // These setters are wrapped so an exception is printed instead of
                        // propagating into the touch handler.
                        try {
                            padClient.input.setB(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 103:
                    // 255 cast to byte is -1, the all-ones bit pattern. The other trigger's stored
                    // value is sent alongside, so releasing one trigger leaves the other as it
                    // was.
                    leftTrigger = (byte) (isDown ? 255 : 0);
                    StreamManager.getInstance().gamepadInput.setTriggers(leftTrigger, rightTrigger);
                    break;

                case 104: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        try {
                            padClient.input.setX(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 105:
                    rightTrigger = (byte) (isDown ? 255 : 0);
                    StreamManager.getInstance().gamepadInput.setTriggers(leftTrigger, rightTrigger);
                    break;

                case 106: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        try {
                            padClient.input.setY(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                // Stick clicks go to gamepadInput directly rather than through the controller's
                // input.
                case 107:
                    StreamManager.getInstance().gamepadInput.setStickLeft(isDown);
                    break;

                case 108:
                    StreamManager.getInstance().gamepadInput.setStickRight(isDown);
                    break;

                case 111: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        try {
                            padClient.input.setShoulder(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 112: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        try {
                            padClient.input.setTrigger(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 113: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        try {
                            padClient.input.setBack(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 114: {
                    VirtualPad padClient = StreamManager.getInstance().gamepadInput.controller;
                    if (padClient != null) {
                        try {
                            padClient.input.setStart(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 115:
                    // The d-pad types use padInput(), which returns null when no controller is
                    // attached.
                    if (padInput() != null) padInput().setDpadUp(isDown);
                    break;

                case 116:
                    if (padInput() != null) padInput().setDpadRight(isDown);
                    break;

                case 117:
                    if (padInput() != null) padInput().setDpadDown(isDown);
                    break;

                case 118:
                    if (padInput() != null) padInput().setDpadLeft(isDown);
                    break;
            }
        } else {
            // Without a KeyBean tag, the view ID alone selects a d-pad direction.
            int id = view.getId();

            if (id == 19){
                if (padInput() != null) padInput().setDpadUp(isDown);
            }
            else if (id == 20){
                if (padInput() != null) padInput().setDpadDown(isDown);
            }
            else if (id == 21){
                if (padInput() != null) padInput().setDpadLeft(isDown);
            }
            else if (id == 22) {
                if (padInput() != null) padInput().setDpadRight(isDown);
            }
        }
    }
    /** The virtual pad's input, or null while the stream has no pad attached. */
    public static VirtualPad.Input padInput() {
        VirtualPad pad = StreamManager.getInstance().gamepadInput.controller;
        return pad == null ? null : pad.input;
    }

    /**
     * These hold the last value set for each trigger, shared across all instances.
     */
    public static byte leftTrigger, rightTrigger;
    
    @Override
    public boolean onTouch(final View view, MotionEvent evt)
    {
        // Returning true on DOWN keeps the UP for this gesture coming to this view. DOWN presses,
        // UP and CANCEL release; only UP clicks.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            SettingsCache.vibrateIfShock();
            dispatchKey(view, true);
            view.setPressed(true);
            return true;
        } else if (evt.getAction() == MotionEvent.ACTION_UP || evt.getAction() == MotionEvent.ACTION_CANCEL) {
            dispatchKey(view, false);
            if (evt.getAction() == MotionEvent.ACTION_UP) {
                view.performClick();
            }
            view.setPressed(false);
        }
        return false;
    } 
}
