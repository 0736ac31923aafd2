package app.input2;

import android.view.MotionEvent;
import android.view.View;

import com.cloud.stream.bean.KeyBean;

import app.remote.ui.SettingsCache;
import pad.PadClient;
import stream.app.StreamManager;

/**
 * Sends gamepad input for a key view: press on DOWN, release on UP.
 */
public class KeyTouchListener implements View.OnTouchListener
{
    /**
     * The KeyBean tag's type picks the target, and unknown types do nothing.
     */
    public static void dispatchKey(View view, boolean isDown) {
        KeyBean keyBean = (KeyBean) (view.getTag());
        if (keyBean != null) {
            int keyType = keyBean.getType();

            switch (keyType) {
                case 101:
                    StreamManager.getInstance().gamepadFragment.setButton(isDown);
                    break;

                case 102: {
                    // With no pad client the input is dropped. Controller exceptions are printed
                    // and swallowed, so a touch does not throw.
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonO(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 103:
                    // (byte)255 is -1, so a held key sends -1 on this axis and a release sends 0.
                    axisX = (byte) (isDown ? 255 : 0);
                    // Both axes go out together, so the other axis keeps its last value from the
                    // static fields.
                    StreamManager.getInstance().gamepadFragment.setAxes(axisX, axisY);
                    break;

                case 104: {
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonK(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 105:
                    axisY = (byte) (isDown ? 255 : 0);
                    StreamManager.getInstance().gamepadFragment.setAxes(axisX, axisY);
                    break;

                case 106: {
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonM(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 107:
                    StreamManager.getInstance().gamepadFragment.setLeftThumbPressed(isDown);
                    break;

                case 108:
                    StreamManager.getInstance().gamepadFragment.setRightThumbPressed(isDown);
                    break;

                case 111: {
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonP(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 112: {
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonQ(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 113: {
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonC(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 114: {
                    PadClient padClient = StreamManager.getInstance().gamepadFragment.padClient;
                    if (padClient != null) {
                        try {
                            padClient.controller.setButtonE(isDown);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                }

                case 115:
                    StreamManager.getInstance().gamepadFragment.setDpadUp(isDown);
                    break;

                case 116:
                    StreamManager.getInstance().gamepadFragment.setDpadRight(isDown);
                    break;

                case 117:
                    StreamManager.getInstance().gamepadFragment.setDpadDown(isDown);
                    break;

                case 118:
                    StreamManager.getInstance().gamepadFragment.setDpadLeft(isDown);
                    break;
            }
        } else {
            // Views without a tag fall back to ids 19 to 22 for the d-pad, and any other id is
            // ignored.
            int id = view.getId();

            if (id == 19){
                StreamManager.getInstance().gamepadFragment.setDpadUp(isDown);
            }
            else if (id == 20){
                StreamManager.getInstance().gamepadFragment.setDpadDown(isDown);
            }
            else if (id == 21){
                StreamManager.getInstance().gamepadFragment.setDpadLeft(isDown);
            }
            else if (id == 22) {
                StreamManager.getInstance().gamepadFragment.setDpadRight(isDown);
            }
        }
    }
    /**
     * Shared by every view and instance, because dispatchKey is static.
     */
    public static byte axisX, axisY;
    
    @Override
    public boolean onTouch(final View view, MotionEvent evt)
    {
        // Returning true on DOWN keeps the UP for this gesture coming to this view. Only DOWN and
        // UP dispatch.
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            SettingsCache.vibrateIfShock();
            dispatchKey(view, true);
            view.setPressed(true);
            return true;
        } else if (evt.getAction() == MotionEvent.ACTION_UP) {
            dispatchKey(view, false);
            view.performClick();
            view.setPressed(false);
        }
        return false;
    } 
}
