/*
 * Routes the streaming screen's lifecycle, input and settings to the shared StreamManager,
 * DisplayController and SettingsCache. Key, gamepad, D-pad hat, joystick and mouse events come in
 * through the dispatch and on* callbacks. Each is either forwarded to the manager's gamepadInput
 * or to keyMapper, or returned as unhandled. The anonymous settings listener turns codes from the
 * settings dialog into layer resizes, touch controller swaps and integer stream settings, and
 * StatsListener writes live statistics into that dialog. getStreamView and getStreamParam throw
 * until onCreate and onStart have set their fields, and onStop tears the stream down and
 * unregisters from EventBus.
 */
package app.streamscreen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.common.bean.StreamParamBean;
import com.cloud.common.bean.event.StreamInfo;
import com.cloud.common.bean.h5.H5Request;
import com.cloud.stream.bean.KeyboardBean;
import com.cloud.stream.ui.stream.StreamActivity;

import app.ui.base.BasePresenter;
import app.ui.base.BaseView;
import app.remote.binding.StreamActivityBinding;
import click.ClickGuard;
import app.dialog.ConnectExitDialog;
import gamepad.KeyApplier;
import gamepad.KeyApplierRegistry;
import keyboardlayout.KeyboardLayoutBuilder;
import app.holder.AppHolder;
import app.input.KeyEventMapper;
import app.input.MouseEventSender;
import app.remote.ui.DisplayController;
import app.remote.ui.SettingsCache;
import app.remote.ui.SettingsDialog;
import stream.app.StreamManager;
import app.stream.KeyboardController;
import app.stream.StreamModel;
import task.PostRunnable;
import app.gesture.TouchZoomController;
import app.gesture.MousePadController;
import app.appctx.AppContext;
import app.appctx.ToastUtils;
import viewutil.ViewHelper;
import app.task.UiRunnable;
import app.task.WebBridge;

import java.text.MessageFormat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class StreamPresenter extends BasePresenter {
    public StreamParamBean streamParamBean;
    public StreamView streamView;
    /**
     * Last AXIS_X, AXIS_Y, AXIS_Z and AXIS_RZ values seen on a joystick move event; each is
     * overwritten on every such event.
     */
    public float lastJoystickX;
    public float lastJoystickY;
    public float lastAxisZ;
    public float lastAxisRz;
    public final SettingsDialog settingsDialog = new SettingsDialog();
    public final KeyEventMapper keyMapper;
    public final MouseEventSender mouseSender;
    /**
     * Key code of the D-pad direction last reported by the hat axes, or -1 when none is held; a
     * centred hat uses it to know which direction was released.
     */
    public int lastDpadKeyCode;
    /**
     * -1 when idle, 0 while a hat direction is pressed, 1 when the hat has just centred; after a
     * release is forwarded both fields go back to -1.
     */
    public int dpadRepeatState;
    /**
     * Installed on the video surface by StreamView.attach, so it receives touches on the video.
     */
    public final TouchHandler touchListener;
    public final StatsListener statsListener;
    public final SettingsCache.SettingsStore.SettingsListener settingsListener;

    /** Shows the live stream statistics in the settings dialog while it is visible. */
    public final class StatsListener implements stream.StreamListener {
        @Override
        public final void onStreamInfo(StreamInfo info) {
            StreamPresenter presenter = StreamPresenter.this;
            // The floating ball shows the latency whether or not the settings dialog is open.
            presenter.getStreamView().getBinding().floatBall.setDelayMs(info.getRtt());
            // Every dialog field below is updated only while the dialog is visible, and each view
            // reference may still be null and is checked first.
            if (presenter.settingsDialog.isVisible()) {
                SettingsDialog dialog = presenter.settingsDialog;
                TextView speedView = dialog.netSpeedView;
                if (speedView != null) {
                    // Example: a speed of "512KB" lowercases to "512kb" and shows as "512 k/s".
                    String speed = info.getSpeed().toLowerCase();
                    speedView.setText(MessageFormat.format("{0} k/s", speed.replace("kb", "")));
                    TextView fpsView = dialog.fpsView;
                    if (fpsView != null) {
                        fpsView.setText(MessageFormat.format("{0} fps", info.getFps()));
                    }
                    TextView frameGapView = dialog.packageView;
                    if (frameGapView != null) {
                        StreamInfo.FpsBean fps = info.fps;
                        // Shows the gap between received and rendered frame counts; 60 received
                        // and 57 rendered gives "3".
                        frameGapView.setText(String.valueOf(Math.abs(fps.recieve - fps.render)));
                    }
                    int rtt = info.getRtt();
                    TextView rttView = dialog.delayView;
                    if (rttView != null) {
                        // The clamp affects only the dialog: an rtt of 1500 shows "999 ms" and is
                        // coloured by comparing 999 with the thresholds, while the float ball
                        // above already got the raw value.
                        if (rtt > 999) {
                            rtt = 999;
                        }
                        // rtt up to lowDelay gets the good colour, up to highDelay the warning
                        // colour, and anything higher the bad colour.
                        rttView.setTextColor(rtt <= dialog.lowDelay ? dialog.goodColor
                                : rtt <= dialog.highDelay ? dialog.warnColor : dialog.badColor);
                        TextView rttTextView = dialog.delayView;
                        if (rttTextView != null) {
                            rttTextView.setText(MessageFormat.format("{0} ms", rtt));
                        }
                    }
                }
                // The link status is updated even when netSpeedView is null; a null statusView
                // ends the update here.
                int p2p = info.getP2p();
                TextView linkView = dialog.statusView;
                if (linkView == null) {
                    return;
                }
                int resId;
                // 1 and 2 each pick their own string; any other p2p value shows the error text.
                if (p2p == 1) {
                    resId = R.string.direct_connect;
                } else if (p2p == 2) {
                    resId = R.string.change_trains;
                } else {
                    resId = R.string.error_tips;
                }
                linkView.setText(dialog.getString(resId));
            }
        }
    }

    /**
     * The key and mouse senders come from the AppHolder instance, so they are shared with anything
     * else that reads them there; both D-pad fields start idle at -1.
     */
    public StreamPresenter() {
        this.keyMapper = AppHolder.getInstance().keySender;
        this.mouseSender = AppHolder.getInstance().mouseSender;
        this.lastDpadKeyCode = -1;
        this.dpadRepeatState = -1;
        this.touchListener = new TouchHandler(this);
        this.statsListener = new StatsListener();
        // Receives every change made in the settings dialog; showMenu wires it into the dialog and
        // both of its fragments before each show.
        this.settingsListener = new SettingsCache.SettingsStore.SettingsListener() {
            @Override
            public final void onValue(int mode) {
                DisplayController display = DisplayController.INSTANCE;
                // 4001 stretches the layers to the screen, 4002 resets them from the video's size,
                // and other modes do nothing; the 4002 reset is skipped when no stream binding is
                // attached.
                if (mode != 4001) {
                    if (mode == 4002 && display.streamBinding != null) {
                        display.resetSize(display.videoWidth, display.videoHeight);
                    }
                } else {
                    StreamActivityBinding current = display.streamBinding;
                    if (current != null) {
                        // Stretch every video layer to fill the screen
                        ViewGroup.LayoutParams layoutParams = current.videoSurface.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        display.streamBinding.videoSurface.setLayoutParams(layoutParams);
                        display.streamBinding.cursorSurface.setLayoutParams(layoutParams);
                        display.streamBinding.shadowLayout.setLayoutParams(layoutParams);
                        display.streamBinding.mouseMoveLayout.setLayoutParams(layoutParams);
                        display.streamBinding.touchLayout.setLayoutParams(layoutParams);
                        // The stream size is stored first, so resetTouch runs after the new screen
                        // dimensions are in place.
                        display.streamWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
                        display.streamHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
                        display.resetTouch(display.touchListener);
                    }
                }
            }

            @Override
            public final void onChange(int mode) {
                DisplayController display = DisplayController.INSTANCE;
                StreamPresenter presenter = StreamPresenter.this;
                // 1001 installs a new MousePadController and 1002 a new TouchZoomController on the
                // touch model. Both need StreamView.attach to have created touchModel, and only
                // the mouse pad case resets the video size.
                if (mode == 1001) {
                    TouchModel touchModel = presenter.getStreamView().touchModel;
                    if (touchModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("touchModel");
                        throw null;
                    }
                    MousePadController mousePad = new MousePadController(touchModel.binding);
                    touchModel.listener = mousePad;
                    display.attach(mousePad, touchModel.binding);
                    if (display.streamBinding != null) {
                        display.resetSize(display.videoWidth, display.videoHeight);
                    }
                } else if (mode == 1002) {
                    TouchModel touchModel = presenter.getStreamView().touchModel;
                    if (touchModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("touchModel");
                        throw null;
                    }
                    TouchZoomController touchZoom = new TouchZoomController(touchModel.binding);
                    touchModel.listener = touchZoom;
                    display.attach(touchZoom, touchModel.binding);
                }
            }

            @Override
            public final void onResolution(int resolution) {
                // Each of 2001, 2002 and 2003 writes its own value to setting 4098; any other code
                // leaves that setting untouched.
                if (resolution != 2001) {
                    if (resolution == 2002) {
                        StreamManager.getInstance().setSettingInt(4098, 125830200);
                    } else if (resolution != 2003) {
                        return;
                    } else {
                        StreamManager.getInstance().setSettingInt(4098, 167773600);
                    }
                } else {
                    StreamManager.getInstance().setSettingInt(4098, 83886800);
                }
            }

            @Override
            public final void onFrame(int frameRate) {
                // 5001 writes 30 and 5002 writes 60 to setting 4097; other codes change nothing.
                if (frameRate != 5001) {
                    if (frameRate == 5002) {
                        StreamManager.getInstance().setSettingInt(4097, 60);
                    }
                    return;
                }
                StreamManager.getInstance().setSettingInt(4097, 30);
            }

            @Override
            public final void onKeyboardAlpha(float alpha) {
                StreamPresenter presenter = StreamPresenter.this;
                // The same alpha goes to the virtual keyboard and to the layout of configured
                // keys, so both fade together.
                presenter.getStreamView().getBinding().virtualKeyboard.setAlpha(alpha);
                presenter.getStreamView().getBinding().keyboardConfigLayout.setAlpha(alpha);
            }

            @Override
            public final void onFloatballAlpha(float alpha) {
                StreamPresenter.this.getStreamView().getBinding().floatBall.setAlpha(alpha);
            }

            @Override
            public final void onMouseSpeed(float speed) {
                // Stored in the static SettingsCache.scale, so the value is shared by every reader
                // of that field rather than held by this presenter.
                SettingsCache.scale = speed;
            }

            @Override
            public final void onReset() {
            }

            @Override
            public final void onClose() {
                new ConnectExitDialog().showIn(StreamPresenter.this.getActivity());
            }

            @Override
            public final void onToggle(boolean enabled) {
                StreamPresenter presenter = StreamPresenter.this;
                // Acts only when the attached view is a StreamView; the toggle itself runs as a
                // KeyboardToggleTask on the activity's UI thread.
                if (presenter.getView() instanceof StreamView) {
                    presenter.getActivity().runOnUiThread(new KeyboardToggleTask(enabled, presenter));
                }
            }

            @Override
            public final void onSelect(int bitrate) {
                String toast;
                // 3001 writes 0 to setting 4099, and 3002, 3003 and 3004 write 2000000, 5000000
                // and 10000000. Each known code shows its matching toast, and an unknown code
                // returns before any toast.
                if (bitrate != 3001) {
                    if (bitrate == 3002) {
                        StreamManager.getInstance().setSettingInt(4099, 2000000);
                        Context context = AppContext.context;
                        Intrinsics.checkNotNull(context);
                        toast = context.getString(R.string.toast_change_2m);
                    } else if (bitrate != 3003) {
                        if (bitrate != 3004) {
                            return;
                        }
                        StreamManager.getInstance().setSettingInt(4099, 10000000);
                        Context context2 = AppContext.context;
                        Intrinsics.checkNotNull(context2);
                        toast = context2.getString(R.string.toast_change_10m);
                    } else {
                        StreamManager.getInstance().setSettingInt(4099, 5000000);
                        Context context3 = AppContext.context;
                        Intrinsics.checkNotNull(context3);
                        toast = context3.getString(R.string.toast_change_5m);
                    }
                } else {
                    StreamManager.getInstance().setSettingInt(4099, 0);
                    Context context4 = AppContext.context;
                    Intrinsics.checkNotNull(context4);
                    toast = context4.getString(R.string.toast_change_auto);
                }
                ToastUtils.show(toast);
            }
        };
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // Only events whose source lacks the D-pad bit take the hat path; null events and
        // D-pad-source events skip it and go to the joystick check below.
        if (!(motionEvent == null || (motionEvent.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD)) {
            int keyCode;
            if ((motionEvent.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD) {
                keyCode = -1;
            } else {
                // Hat axes reported as a D-pad
                float hatX = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_X);
                float hatY = motionEvent.getAxisValue(MotionEvent.AXIS_HAT_Y);
                // Each exact -1 or 1 hat value records a pressed direction, with X checked before
                // Y, so a diagonal reports only its horizontal part.
                if (Float.compare(hatX, -1.0f) == 0) {
                    this.lastDpadKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    this.dpadRepeatState = 0;
                } else if (Float.compare(hatX, 1.0f) == 0) {
                    this.lastDpadKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                    this.dpadRepeatState = 0;
                } else if (Float.compare(hatY, -1.0f) == 0) {
                    this.lastDpadKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                    this.dpadRepeatState = 0;
                } else if (Float.compare(hatY, 1.0f) == 0) {
                    this.lastDpadKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    this.dpadRepeatState = 0;
                } else {
                    // A centred hat leaves lastDpadKeyCode unchanged, so keyCode below still names the
                    // direction being released.
                    this.dpadRepeatState = 1;
                }
                keyCode = this.lastDpadKeyCode;
            }
            // If no direction was ever recorded, keyCode is -1 and direction stays empty, so the
            // event falls through to the joystick path.
            String direction = "";
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                direction = "DPAD_LEFT";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                direction = "DPAD_RIGHT";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                direction = "DPAD_UP";
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                direction = "DPAD_DOWN";
            } else {
                Log.d("lyyy", "dispatchGenericMotionEvent: " + motionEvent.getAction());
            }
            if (direction.length() > 0) {
                Log.d("lyyy", "key code: " + keyCode + "; action: " + this.dpadRepeatState);
                int repeatState = this.dpadRepeatState;
                // A release is forwarded once, then both fields are reset, so the next centred
                // event finds keyCode -1 and does not repeat it.
                if (repeatState == 1) {
                    this.lastDpadKeyCode = -1;
                    this.dpadRepeatState = -1;
                }
                StreamManager manager = StreamManager.getInstance();
                // The raw motion event, not the derived key code, is what reaches the gamepad
                // input.
                manager.gamepadInput.dispatchMotionEvent(motionEvent);
                return true;
            }
        }
        // A null event reaches this point and checkNotNull throws.
        Intrinsics.checkNotNull(motionEvent);
        // Only joystick move events are forwarded; anything else is reported as unhandled so
        // normal dispatch continues.
        if ((motionEvent.getSource() & InputDevice.SOURCE_JOYSTICK) != InputDevice.SOURCE_JOYSTICK || motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        float axisX = motionEvent.getAxisValue(MotionEvent.AXIS_X);
        String changedAxes = "";
        if (Float.compare(axisX, this.lastJoystickX) != 0) {
            changedAxes = changedAxes + "leftJoystickX:" + axisX + ";";
        }
        this.lastJoystickX = axisX;
        float axisY = motionEvent.getAxisValue(MotionEvent.AXIS_Y);
        if (Float.compare(axisY, this.lastJoystickY) != 0) {
            changedAxes = changedAxes + "leftJoystickY:" + axisY + ";";
        }
        this.lastJoystickY = axisY;
        float axisZ = motionEvent.getAxisValue(MotionEvent.AXIS_Z);
        this.lastAxisZ = axisZ;
        float axisRz = motionEvent.getAxisValue(MotionEvent.AXIS_RZ);
        this.lastAxisRz = axisRz;
        Log.d("lyyy", "DeviceId:" + motionEvent.getDeviceId() + ";AXIS_X:" + axisX + ";AXIS_Y:" + axisY
                + ";AXIS_Z:" + axisZ + ";AXIS_RZ:" + axisRz);
        StreamManager manager = StreamManager.getInstance();
        manager.gamepadInput.dispatchMotionEvent(motionEvent);
        return true;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // A null event throws here; only events carrying the gamepad source bit are consumed, and
        // every other event returns false.
        Intrinsics.checkNotNull(keyEvent);
        if ((keyEvent.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            // This switch only logs buttons outside the listed set; it does not filter which
            // events are handled.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_BUTTON_B:
                case KeyEvent.KEYCODE_BUTTON_X:
                case KeyEvent.KEYCODE_BUTTON_Y:
                case KeyEvent.KEYCODE_BUTTON_L1:
                case KeyEvent.KEYCODE_BUTTON_R1:
                case KeyEvent.KEYCODE_BUTTON_L2:
                case KeyEvent.KEYCODE_BUTTON_R2:
                case KeyEvent.KEYCODE_BUTTON_START:
                case KeyEvent.KEYCODE_BUTTON_SELECT:
                    break;
                default:
                    Log.d("lyyy", "dispatchKeyEvent-other-KeyCode:" + keyEvent.getKeyCode());
                    break;
            }
            // Select reads as pressed only while a Select down event is handled; every other
            // gamepad event, including Select up, clears it.
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BUTTON_SELECT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                StreamManager.getInstance().gamepadInput.setSelectPressed(true);
            } else {
                StreamManager.getInstance().gamepadInput.setSelectPressed(false);
                // Key appliers run only while the gamepad input has a controller, which onStop
                // clears; a failure inside an applier is printed and the event is still consumed.
                if (StreamManager.getInstance().gamepadInput.controller != null) {
                    try {
                        KeyApplierRegistry registry = KeyApplierRegistry.INSTANCE;
                        // Events without a device are skipped, and an event with no matching
                        // applier is ignored.
                        if (keyEvent.getDevice() != null) {
                            KeyApplier applier = registry.findApplier(keyEvent);
                            if (applier != null) {
                                applier.apply(keyEvent);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("lyyy", "key code:" + keyEvent.getKeyCode() + ";action:" + keyEvent.getAction());
            return true;
        }
        return false;
    }

    @Override
    public final BaseView createView() {
        // onCreate later casts this view back to StreamView.
        return new StreamView();
    }

    @Override
    public final void onBackPressed() {
        // Below API 26 back does nothing here; from O on, a PostRunnable is posted on the capture
        // view after 500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StreamActivityBinding binding = getStreamView().getBinding();
            PostRunnable runnable = new PostRunnable(1, this);
            binding.captureView.postDelayed(runnable, 500L);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Log.d("-----onKeyDown------", KeyEvent.keyCodeToString(keyCode) + " : code = " + keyCode);
        // Volume keys return false so they keep their normal handling; every other key, and a call
        // with a null event, is forwarded with 1 for down.
        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN) {
                keyMapper.sendKey(keyCode, 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Log.d("-----onKeyUp------", KeyEvent.keyCodeToString(keyCode) + " : code = " + keyCode);
        if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_UP) {
            if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_VOLUME_DOWN) {
                // Mirrors onKeyDown: the key is forwarded with 0 for up, with volume keys
                // excluded.
                keyMapper.sendKey(keyCode, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate() {
        // getStreamView throws until this assignment has run.
        this.streamView = (StreamView) getView();
        // These holders are created on every API level but are only handed to a handler on O and
        // above, where captured pointer listeners exist.
        Ref.BooleanRef leftButton = new Ref.BooleanRef();
        Ref.BooleanRef rightButton = new Ref.BooleanRef();
        // The capture view is made focusable and focused here because captured pointer events go
        // to the focused view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StreamActivityBinding binding = getStreamView().getBinding();
            binding.captureView.setFocusable(true);
            ViewHelper.prepareFocus(binding.captureView);
            binding.captureView.setFocusableInTouchMode(true);
            binding.captureView.requestFocus();
            Log.d("dlckk", "set focus 1.");
            // leftButton and rightButton are fresh holders shared with the pointer handler for this
            // screen instance.
            binding.captureView.setOnCapturedPointerListener(new CapturedPointerHandler(this, rightButton, leftButton));
        }
        Log.d("dlckk", "isshow " + SettingsCache.isShow + " istips "
                + SettingsCache.SettingsStore.getSettings().getIsTouchPadTips());
        boolean isShow = SettingsCache.isShow;
        // When the saved settings say the keyboard is shown, the toggle is replayed through the
        // settings listener so the screen opens in that state.
        if (isShow) {
            this.settingsListener.onToggle(isShow);
        } else {
            SettingsCache.SettingsStore.getSettings().getIsTouchPadTips();
        }
        // Focus is requested again on every API level, after the settings replay.
        getStreamView().getBinding().captureView.requestFocus();
    }

    /**
     * EventBus calls this on the main thread once onStart has registered this presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectKeyboard(KeyboardListBean keyboardListBean) {
        boolean loaded;
        KeyboardController keyboardModel = getStreamView().getKeyboardModel();
        Log.d("dlc", "keyboard config = " + keyboardListBean.getConfig());
        // An empty config clears any rendered keys; otherwise the keys are rendered from the
        // parsed bean.
        if (!TextUtils.isEmpty(keyboardListBean.getConfig())) {
            KeyboardBean keyboardBean = KeyboardBean.get(keyboardListBean);
            // Only keyboard type 1 marks the layout as a gamepad layout in SettingsCache; every
            // other type clears the flag.
            if (keyboardBean.getType() == 1) {
                loaded = true;
            } else {
                loaded = false;
            }
            SettingsCache.gamepadLayout = loaded;
            KeyboardLayoutBuilder.renderKeys(keyboardModel.binding.keyboardConfigLayout, keyboardBean);
            return;
        }
        keyboardModel.binding.keyboardConfigLayout.removeAllViews();
    }

    @Override
    public final void onMotionEvent(MotionEvent motionEvent) {
        boolean isMouse = false;
        InputDevice device;
        // Sources are compared for equality, not as bit masks, so only devices reporting exactly
        // SOURCE_MOUSE or exactly SOURCE_MOUSE_RELATIVE are forwarded; null events and events
        // without a device are dropped.
        if (motionEvent != null && (device = motionEvent.getDevice()) != null && device.getSources() == InputDevice.SOURCE_MOUSE) {
            isMouse = true;
        }
        if (!isMouse) {
            if (motionEvent != null) {
                InputDevice relativeDevice = motionEvent.getDevice();
                if (relativeDevice != null && relativeDevice.getSources() == InputDevice.SOURCE_MOUSE_RELATIVE) {
                    isMouse = true;
                }
            }
            if (!isMouse) {
                return;
            }
        }
        StreamManager.getInstance().gamepadInput.dispatchMotionEvent(motionEvent);
    }

    @Override
    public final void onResume() {
        // streamModel is set by StreamView.attach; without it this throws.
        StreamModel streamModel = getStreamView().streamModel;
        if (streamModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamModel");
            throw null;
        } else if (streamModel.startStage >= 4) {
            Log.d("dlcstream", "start stream call onResume");
            StreamManager.getInstance().startStream();
        }
    }

    @Override
    public final void onStart() {
        // Goes full screen without a title bar and keeps the screen on while streaming.
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The activity must be a StreamActivity; its info becomes the bean that getStreamParam
        // returns.
        this.streamParamBean = ((StreamActivity) getActivity()).info;
        // Client id: the last 10 digits of the current time in milliseconds
        String clientId = String.valueOf(System.currentTimeMillis());
        // Example: a time of 1234567890123 ms keeps its last ten digits, "4567890123"; shorter
        // values are used whole.
        if (clientId.length() > 10) {
            clientId = clientId.substring(clientId.length() - 10);
        }
        getStreamParam().setClientID(clientId);
        // Registering enables the two @Subscribe handlers; onStop unregisters, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        StreamModel streamModel = getStreamView().streamModel;
        if (streamModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamModel");
            throw null;
        }
        // The model is flagged closed and all its pending handler callbacks and messages are
        // removed before the stream is stopped.
        streamModel.closed = true;
        streamModel.handler.removeCallbacksAndMessages(null);
        WebBridge.WebViewPoster.post(new H5Request<>(2001, null));
        Log.d("dlcstream", "onstop2");
        StreamManager.getInstance().stopStream();
        StreamManager manager = StreamManager.getInstance();
        // Teardown holds the same lock that StreamView.attach holds during setup, so the two never
        // interleave.
        synchronized (manager.lock) {
            manager.destroy();
            manager.gamepadInput.controller = null;
        }
        EventBus.getDefault().unregister(this);
        // The display singleton drops its references to this screen's touch listener and binding.
        DisplayController display = DisplayController.INSTANCE;
        display.touchListener = null;
        display.streamBinding = null;
        SettingsCache.settings.getDisplayMode();
        // Settings are saved last, after the stream is torn down.
        SettingsCache.SettingsStore.saveSettings();
    }

    @Override
    public final void onPause() {
        Log.d("dlcstream", "onstop1");
        // onPause only stops the stream and onResume may restart it; the full teardown waits for
        // onStop.
        StreamManager.getInstance().stopStream();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSetGamepadFromJson(final String json) {
        // The JSON is handed to a UiRunnable posted to the activity's UI thread.
        getActivity().runOnUiThread(new UiRunnable(3, this, json));
    }

    /**
     * Set in onStart from the activity; throws until then.
     */
    public final StreamParamBean getStreamParam() {
        StreamParamBean bean = this.streamParamBean;
        if (bean != null) {
            return bean;
        }
        Intrinsics.throwUninitializedPropertyAccessException("streamParamBean");
        throw null;
    }

    public final StreamView getStreamView() {
        StreamView view = this.streamView;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("streamView");
        throw null;
    }

    public final void showMenu() {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come less than a second after the previous one
        boolean allowed = currentTimeMillis - ClickGuard.lastClickTime >= 1000L;
        ClickGuard.lastClickTime = currentTimeMillis;
        if (allowed) {
            SettingsDialog dialog = this.settingsDialog;
            SettingsCache.SettingsStore.SettingsListener listener = this.settingsListener;
            // The same listener serves the dialog and both fragments, so every setting change
            // reaches the handlers above.
            dialog.listener = listener;
            dialog.ctrlFragment.modeListener = listener;
            dialog.frameFragment.modeListener = listener;
            dialog.showIn(getActivity());
            return;
        }
        Context context = AppContext.context;
        Intrinsics.checkNotNull(context);
        String string = context.getString(R.string.toast_click_fast_error);
        ToastUtils.show(string);
    }
}
