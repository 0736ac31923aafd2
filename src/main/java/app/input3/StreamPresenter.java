package app.input3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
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
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the streaming screen. It routes gamepad, mouse and key input to StreamManager,
 * applies choices from the settings dialog, and ties the stream's life to the activity's onStart,
 * onResume and onStop.
 */
public final class StreamPresenter extends BasePresenter {
    public StreamParamBean streamParamBean;
    public StreamView v;
    public float lastJoystickX;
    public float lastJoystickY;
    public float lastAxisZ;
    public float lastAxisRz;
    public final SettingsDialog overlay = new SettingsDialog();
    public final KeyEventMapper keyMapper;
    public final MouseEventSender config;
    /**
     * Holds -1 while no hat direction is held. Otherwise it keeps the last direction so the
     * release event can still report which key it ends.
     */
    public int lastDpadKeyCode;
    /**
     * Holds 0 while a hat direction is pressed and 1 on the centred release event. It drops back
     * to -1 once that release has been forwarded.
     */
    public int dpadRepeatState;
    public final TouchHandler touchListener;
    public final StatsListener listener;
    public final SettingsCache.SettingsStore.SettingsListener settingsListener;

    /** Shows the live stream statistics in the settings dialog while it is visible. */
    public final class StatsListener implements stream.StreamListener {
        /**
         * Runs only while the settings dialog is visible. The speed, fps, gap and RTT rows are
         * skipped when the speed view is absent, but the link row is still updated.
         */
        @Override
        public final void onStreamInfo(StreamInfo info) {
            StreamPresenter presenter = StreamPresenter.this;
            // The floating ball shows the latency whether or not the settings dialog is open.
            presenter.getView3().getBinding().floatBall.setDelayMs(info.getRtt());
            if (presenter.overlay.isVisible()) {
                SettingsDialog dialog = presenter.overlay;
                TextView speedView = dialog.netSpeedView;
                if (speedView != null) {
                    String speed = info.getSpeed().toLowerCase();
                    speedView.setText(MessageFormat.format("{0} k/s", speed.replace("kb", "")));
                    TextView fpsView = dialog.fpsView;
                    if (fpsView != null) {
                        fpsView.setText(MessageFormat.format("{0} fps", Long.valueOf(info.getFps())));
                    }
                    TextView frameGapView = dialog.packageView;
                    if (frameGapView != null) {
                        StreamInfo.FpsBean fps = info.fps;
                        // This is the absolute gap between received and rendered frame counts. For
                        // example, 60 received and 58 rendered shows "2".
                        frameGapView.setText(String.valueOf(Math.abs(fps.recieve - fps.render)));
                    }
                    int rtt = info.getRtt();
                    TextView rttView = dialog.delayView;
                    if (rttView != null) {
                        // RTT is capped at 999 before both colouring and display. Each colour
                        // threshold is inclusive, so an RTT equal to rttGoodLimit still counts as
                        // good.
                        if (rtt > 999) {
                            rtt = 999;
                        }
                        rttView.setTextColor(rtt <= dialog.lowDelay ? dialog.goodColor
                                : rtt <= dialog.highDelay ? dialog.warnColor : dialog.badColor);
                        TextView rttTextView = dialog.delayView;
                        if (rttTextView != null) {
                            rttTextView.setText(MessageFormat.format("{0} ms", Integer.valueOf(rtt)));
                        }
                    }
                }
                int p2p = info.getP2p();
                TextView linkView = dialog.statusView;
                if (linkView == null) {
                    return;
                }
                int resId;
                // A p2p value of 1 or 2 picks a link label. Any other value, including 0, shows
                // the error text.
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

    public StreamPresenter() {
        this.keyMapper = AppHolder.getInstance().settings;
        this.config = AppHolder.getInstance().pathSegment;
        new ArrayList<>();
        this.lastDpadKeyCode = -1;
        this.dpadRepeatState = -1;
        this.touchListener = new TouchHandler(this);
        this.listener = new StatsListener();
        this.settingsListener = new SettingsCache.SettingsStore.SettingsListener() {
            // Mode 4001 stretches the video layers and 4002 restores the video-sized layout. Any
            // other mode is ignored.
            @Override
            public final void onValue(int i) {
                DisplayController display = DisplayController.INSTANCE;
                if (i != 4001) {
                    if (i == 4002 && display.streamBinding != null) {
                        display.resetSize(display.videoWidth, display.videoHeight);
                    }
                } else {
                    StreamActivityBinding current = display.streamBinding;
                    if (current != null) {
                        // Stretch every video layer to fill the screen
                        ViewGroup.LayoutParams layoutParams = current.secondSurfaceView.getLayoutParams();
                        // One LayoutParams instance is shared by all five views below, so a later
                        // change to it reaches every one of them.
                        layoutParams.width = -1;
                        layoutParams.height = -1;
                        display.streamBinding.secondSurfaceView.setLayoutParams(layoutParams);
                        display.streamBinding.surfaceView.setLayoutParams(layoutParams);
                        display.streamBinding.rightPanel.setLayoutParams(layoutParams);
                        display.streamBinding.mouseMoveLayout.setLayoutParams(layoutParams);
                        display.streamBinding.touchLayout.setLayoutParams(layoutParams);
                        display.streamWidth = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
                        display.streamHeight = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
                        display.resetTouch(display.touchListener);
                    }
                }
            }

            @Override
            public final void onChange(int i) {
                DisplayController a1 = DisplayController.INSTANCE;
                StreamPresenter fVar = StreamPresenter.this;
                if (i == 1001) {
                    TouchModel bVar = fVar.getView3().touchModel;
                    if (bVar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("touchModel");
                        throw null;
                    }
                    MousePadController bVar2 = new MousePadController(bVar.binding);
                    bVar.listener = bVar2;
                    a1.attach(bVar2, bVar.binding);
                    if (a1.streamBinding != null) {
                        a1.resetSize(a1.videoWidth, a1.videoHeight);
                    }
                } else if (i == 1002) {
                    TouchModel bVar3 = fVar.getView3().touchModel;
                    if (bVar3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("touchModel");
                        throw null;
                    }
                    TouchZoomController dVar = new TouchZoomController(bVar3.binding);
                    bVar3.listener = dVar;
                    a1.attach(dVar, bVar3.binding);
                }
            }

            // Only 2001, 2002 and 2003 set option 4098. Other values leave it unchanged.
            @Override
            public final void onResolution(int i) {
                if (i != 2001) {
                    if (i == 2002) {
                        StreamManager.getInstance().setSettingInt(4098, 125830200);
                    } else if (i != 2003) {
                        return;
                    } else {
                        StreamManager.getInstance().setSettingInt(4098, 167773600);
                    }
                } else {
                    StreamManager.getInstance().setSettingInt(4098, 83886800);
                }
            }

            // 5001 caps the stream at 30 fps and 5002 at 60 fps. Other values leave the setting
            // alone.
            @Override
            public final void onFrame(int i) {
                if (i != 5001) {
                    if (i == 5002) {
                        StreamManager.getInstance().setSettingInt(4097, 60);
                    }
                    return;
                }
                StreamManager.getInstance().setSettingInt(4097, 30);
            }

            @Override
            public final void onKeyboardAlpha(float f) {
                StreamPresenter fVar = StreamPresenter.this;
                fVar.getView3().getBinding().virtualKeyboard.setAlpha(f);
                fVar.getView3().getBinding().keyboardConfigLayout.setAlpha(f);
            }

            @Override
            public final void onFloatballAlpha(float f) {
                StreamPresenter.this.getView3().getBinding().floatBall.setAlpha(f);
            }

            // This only stores the scale. Nothing on screen is re-laid out here.
            @Override
            public final void onMouseSpeed(float f) {
                SettingsCache.scale = f;
            }

            @Override
            public final void onReset() {
            }

            @Override
            public final void onClose() {
                new ConnectExitDialog().showIn(StreamPresenter.this.getActivity());
            }

            @Override
            public final void onToggle(boolean z) {
                StreamPresenter fVar = StreamPresenter.this;
                if (fVar.getView2() instanceof StreamView) {
                    fVar.getActivity().runOnUiThread(new TaskRunner(z, fVar));
                }
            }

            @Override
            public final void onSelect(int i) {
                String str;
                if (i != 3001) {
                    if (i == 3002) {
                        StreamManager.getInstance().setSettingInt(4099, 2000000);
                        Context context = AppContext.context;
                        Intrinsics.checkNotNull(context);
                        str = context.getString(R.string.toast_change_2m);
                    } else if (i != 3003) {
                        if (i != 3004) {
                            return;
                        }
                        StreamManager.getInstance().setSettingInt(4099, 10000000);
                        Context context2 = AppContext.context;
                        Intrinsics.checkNotNull(context2);
                        str = context2.getString(R.string.toast_change_10m);
                    } else {
                        StreamManager.getInstance().setSettingInt(4099, 5000000);
                        Context context3 = AppContext.context;
                        Intrinsics.checkNotNull(context3);
                        str = context3.getString(R.string.toast_change_5m);
                    }
                } else {
                    StreamManager.getInstance().setSettingInt(4099, 0);
                    Context context4 = AppContext.context;
                    Intrinsics.checkNotNull(context4);
                    str = context4.getString(R.string.toast_change_auto);
                }
                ToastUtils.show(str);
            }
        };
    }

    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // Source 513 is SOURCE_DPAD. Events from any other source are first read for hat axes
        // (AXIS_HAT_X and AXIS_HAT_Y).
        if (!(motionEvent == null || (motionEvent.getSource() & 513) == 513)) {
            int i;
            if ((motionEvent.getSource() & 513) == 513) {
                i = -1;
            } else {
                // Hat axes reported as a D-pad
                float axisValue = motionEvent.getAxisValue(15);
                float axisValue2 = motionEvent.getAxisValue(16);
                if (Float.compare(axisValue, -1.0f) == 0) {
                    this.lastDpadKeyCode = 21;
                    this.dpadRepeatState = 0;
                } else if (Float.compare(axisValue, 1.0f) == 0) {
                    this.lastDpadKeyCode = 22;
                    this.dpadRepeatState = 0;
                } else if (Float.compare(axisValue2, -1.0f) == 0) {
                    this.lastDpadKeyCode = 19;
                    this.dpadRepeatState = 0;
                } else if (Float.compare(axisValue2, 1.0f) == 0) {
                    this.lastDpadKeyCode = 20;
                    this.dpadRepeatState = 0;
                } else {
                    // A centred hat leaves lastDpadKeyCode unchanged, so i below still names the
                    // direction being released.
                    this.dpadRepeatState = 1;
                }
                i = this.lastDpadKeyCode;
            }
            String str = "";
            if (i == 21) {
                str = "DPAD_LEFT";
            } else if (i == 22) {
                str = "DPAD_RIGHT";
            } else if (i == 19) {
                str = "DPAD_UP";
            } else if (i == 20) {
                str = "DPAD_DOWN";
            } else {
                Log.d("lyyy", "dispatchGenericMotionEvent: " + motionEvent.getAction());
            }
            // A hat event is forwarded only when it resolves to a direction. A centred event with
            // no remembered direction falls through to the joystick check.
            if (str.length() > 0) {
                Log.d("lyyy", "key code: " + i + "; action: " + this.dpadRepeatState);
                int i2 = this.dpadRepeatState;
                // After the release is forwarded both fields reset, so a second centred event is
                // not sent as another release.
                if (i2 == 1) {
                    this.lastDpadKeyCode = -1;
                    this.dpadRepeatState = -1;
                }
                StreamManager bVar = StreamManager.getInstance();
                bVar.gamepadFragment.dispatchMotionEvent(motionEvent);
                return true;
            }
        }
        // A null event passes the first block untouched and fails here.
        Intrinsics.checkNotNull(motionEvent);
        // Only joystick (SOURCE_JOYSTICK) ACTION_MOVE events are consumed. The last X and Y values
        // are kept so that the log line records only the axes that changed.
        if ((motionEvent.getSource() & 0x1000010) != 16777232 || motionEvent.getAction() != 2) {
            return false;
        }
        float axisValue3 = motionEvent.getAxisValue(0);
        String str2 = "";
        if (Float.compare(axisValue3, this.lastJoystickX) != 0) {
            str2 = str2 + "leftJoystickX:" + axisValue3 + ";";
        }
        this.lastJoystickX = axisValue3;
        float axisValue4 = motionEvent.getAxisValue(1);
        if (Float.compare(axisValue4, this.lastJoystickY) != 0) {
            str2 = str2 + "leftJoystickY:" + axisValue4 + ";";
        }
        this.lastJoystickY = axisValue4;
        float axisValue5 = motionEvent.getAxisValue(11);
        Float.compare(axisValue5, this.lastAxisZ);
        this.lastAxisZ = axisValue5;
        float axisValue6 = motionEvent.getAxisValue(14);
        Float.compare(axisValue6, this.lastAxisRz);
        this.lastAxisRz = axisValue6;
        Log.d("lyyy", "DeviceId:" + motionEvent.getDeviceId() + ";AXIS_X:" + axisValue3 + ";AXIS_Y:" + axisValue4
                + ";AXIS_Z:" + axisValue5 + ";AXIS_RZ:" + axisValue6);
        StreamManager bVar2 = StreamManager.getInstance();
        bVar2.gamepadFragment.dispatchMotionEvent(motionEvent);
        return true;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Intrinsics.checkNotNull(keyEvent);
        // The mask 0x401 is SOURCE_GAMEPAD, and both bits must be set. Every gamepad key event is
        // consumed by returning true, even when no applier matches.
        if ((keyEvent.getSource() & 0x401) == 1025) {
            // The face, shoulder, trigger, START and SELECT codes are known buttons. This switch
            // only logs the rest.
            switch (keyEvent.getKeyCode()) {
                case 96:
                case 97:
                case 99:
                case 100:
                case 102:
                case 103:
                case 104:
                case 105:
                case 108:
                case 109:
                    break;
                default:
                    Log.d("lyyy", "dispatchKeyEvent-other-KeyCode:" + keyEvent.getKeyCode());
                    break;
            }
            // Only SELECT down (109, ACTION_DOWN) marks select as held. Every other event,
            // including SELECT up, clears it before reaching the applier.
            if (keyEvent.getKeyCode() == 109 && keyEvent.getAction() == 0) {
                StreamManager bVar = StreamManager.getInstance();
                bVar.gamepadFragment.setSelectPressed(true);
            } else {
                StreamManager bVar2 = StreamManager.getInstance();
                bVar2.gamepadFragment.setSelectPressed(false);
                StreamManager bVar3 = StreamManager.getInstance();
                if (bVar3.gamepadFragment.controller != null) {
                    // Exceptions from an applier are logged and swallowed, so one bad mapping
                    // cannot stop later key events.
                    try {
                        KeyApplierRegistry registry = KeyApplierRegistry.INSTANCE;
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
    public final BaseView getView() {
        return new StreamView();
    }

    @Override
    public final void onBackPressed() {
        // Pointer capture needs API 26, so below that a back press does nothing. The default back
        // handling is never invoked from here.
        if (Build.VERSION.SDK_INT >= 26) {
            StreamActivityBinding binding = getView3().getBinding();
            PostRunnable runnable = new PostRunnable(1, this);
            binding.captureView.postDelayed(runnable, 500L);
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        Log.d("-----onKeyDown------", KeyEvent.keyCodeToString(i) + " : code = " + i);
        // Volume up (24) and volume down (25) return false so the system still changes the volume.
        // Every other key, or a null event, is sent as down (1).
        if (((keyEvent == null || keyEvent.getKeyCode() != 24) ? 0 : 1) == 0) {
            if (((keyEvent == null || keyEvent.getKeyCode() != 25) ? 0 : 1) == 0) {
                keyMapper.sendKey(i, 1);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyUp(int i, KeyEvent keyEvent) {
        Log.d("-----onKeyUp------", KeyEvent.keyCodeToString(i) + " : code = " + i);
        // Same volume rule as onKeyDown, with 0 sent for key-up.
        if (((keyEvent == null || keyEvent.getKeyCode() != 24) ? 0 : 1) == 0) {
            if (((keyEvent == null || keyEvent.getKeyCode() != 25) ? 0 : 1) == 0) {
                keyMapper.sendKey(i, 0);
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate() {
        this.v = (StreamView) getView2();
        Ref.BooleanRef xRef = new Ref.BooleanRef();
        Ref.BooleanRef yRef = new Ref.BooleanRef();
        // setOnCapturedPointerListener exists only from API 26. The capture view must be focusable
        // and focused to receive captured pointer events.
        if (Build.VERSION.SDK_INT >= 26) {
            StreamActivityBinding binding = getView3().getBinding();
            binding.captureView.setFocusable(true);
            ViewHelper.prepareFocus(binding.captureView);
            binding.captureView.setFocusableInTouchMode(true);
            binding.captureView.requestFocus();
            Log.d("dlckk", "set focus 1.");
            StreamActivityBinding binding2 = getView3().getBinding();
            // xRef and yRef are fresh holders shared with the pointer handler for this screen
            // instance.
            binding2.captureView.setOnCapturedPointerListener(new CapturedPointerHandler(this, yRef, xRef));
        }
        Log.d("dlckk", "isshow " + SettingsCache.isShow + " istips "
                + SettingsCache.SettingsStore.getSettings().getIsTouchPadTips());
        boolean isShow = SettingsCache.isShow;
        if (isShow) {
            this.settingsListener.onToggle(isShow);
        } else {
            SettingsCache.SettingsStore.getSettings().getIsTouchPadTips();
        }
        // Focus is requested again after the toggle, so that onCreate ends with the capture view
        // focused.
        getView3().getBinding().captureView.requestFocus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectKeyboard(KeyboardListBean keyboardListBean) {
        boolean z2;
        KeyboardController streamModel = getView3().getKeyboardModel();
        Log.d("dlc", "keyboard config = " + keyboardListBean.getConfig());
        // TextUtils.isEmpty is also true for null, so a missing config clears the keyboard layout.
        if (!TextUtils.isEmpty(keyboardListBean.getConfig())) {
            KeyboardBean keyboardBean = KeyboardBean.get(keyboardListBean);
            if (keyboardBean.getType() == 1) {
                z2 = true;
            } else {
                z2 = false;
            }
            SettingsCache.gamepadLayout = z2;
            KeyboardLayoutBuilder.renderKeys(streamModel.binding.keyboardConfigLayout, keyboardBean);
            return;
        }
        streamModel.binding.keyboardConfigLayout.removeAllViews();
    }

    @Override
    public final void onMotionEvent(MotionEvent motionEvent) {
        boolean z2 = false;
        InputDevice device;
        // Device sources must equal SOURCE_MOUSE (8194) or SOURCE_MOUSE_RELATIVE (131076) exactly.
        // A device that also reports other source bits is not forwarded.
        if (motionEvent != null && (device = motionEvent.getDevice()) != null && device.getSources() == 8194) {
            z2 = true;
        }
        if (!z2) {
            if (motionEvent != null) {
                InputDevice device1 = motionEvent.getDevice();
                if (device1 != null && device1.getSources() == 131076) {
                    z2 = true;
                }
            }
            if (!z2) {
                return;
            }
        }
        StreamManager bVar = StreamManager.getInstance();
        bVar.gamepadFragment.dispatchMotionEvent(motionEvent);
    }

    @Override
    public final void onResume() {
        StreamModel streamModel = getView3().streamModel;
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
        // FEATURE_NO_TITLE takes effect only if requested before the content view is set. The
        // flags 1024 and 128 are FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON.
        getActivity().requestWindowFeature(1);
        getActivity().getWindow().setFlags(1024, 1024);
        getActivity().getWindow().addFlags(128);
        StreamParamBean aVar = ((StreamActivity) getActivity()).info;
        this.streamParamBean = aVar;
        // Client id: the last 10 digits of the current time in milliseconds
        String valueOf = String.valueOf(System.currentTimeMillis());
        // A 13-digit millisecond time keeps its last 10 digits, so the id repeats every 10^10 ms
        // (about 115 days).
        if (valueOf.length() > 10) {
            valueOf = valueOf.substring(valueOf.length() - 10);
        }
        getStreamParam().setClientID(valueOf);
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        StreamModel streamModel = getView3().streamModel;
        if (streamModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("streamModel");
            throw null;
        }
        // The model is marked stopped and its queued messages are dropped before the manager is
        // paused and released.
        streamModel.closed = true;
        streamModel.handler.removeCallbacksAndMessages(null);
        WebBridge.WebViewPoster.post(new H5Request<>(2001, null));
        Log.d("dlcstream", "onstop2");
        StreamManager.getInstance().stopStream();
        StreamManager manager = StreamManager.getInstance();
        // Release happens under the same lock that StreamView.attach uses for initialisation.
        // inputHandler is cleared within that same lock.
        synchronized (manager.lock) {
            manager.destroy();
            manager.gamepadFragment.controller = null;
        }
        EventBus.getDefault().unregister(this);
        DisplayController display = DisplayController.INSTANCE;
        // Display references are cleared so the controller keeps no binding from this stopped
        // screen.
        display.touchListener = null;
        display.streamBinding = null;
        SettingsCache.settings.getDisplayMode();
        SettingsCache.SettingsStore.saveSettings();
    }

    @Override
    public final void onPause() {
        Log.d("dlcstream", "onstop1");
        StreamManager.getInstance().stopStream();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSetGamepadFromJson(final String str) {
        // The subscriber already runs on the main thread, so runOnUiThread executes the task
        // immediately.
        getActivity().runOnUiThread(new UiRunnable(3, this, str));
    }

    /**
     * This throws if called before onStart has stored the param bean.
     */
    public final StreamParamBean getStreamParam() {
        StreamParamBean aVar = this.streamParamBean;
        if (aVar != null) {
            return aVar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("streamParamBean");
        throw null;
    }

    /**
     * This throws if called before onCreate has stored the view.
     */
    public final StreamView getView3() {
        StreamView fVar = this.v;
        if (fVar != null) {
            return fVar;
        }
        Intrinsics.throwUninitializedPropertyAccessException("v");
        throw null;
    }

    public final void showMenu() {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore taps that come less than a second after the previous one
        boolean allowed = currentTimeMillis - ClickGuard.lastClickTime >= 1000L;
        // The time is recorded even for rejected taps, so quiet must last a full second. For
        // example, taps at 0, 600 and 1300 ms allow only the first.
        ClickGuard.lastClickTime = currentTimeMillis;
        if (allowed) {
            SettingsDialog dialog = this.overlay;
            SettingsCache.SettingsStore.SettingsListener cVar = this.settingsListener;
            // The same listener is wired into the dialog and both of its fragments before the
            // dialog is shown.
            dialog.listener = cVar;
            dialog.ctrlFragment.modeListener = cVar;
            dialog.frameFragment.modeListener = cVar;
            dialog.showIn(getActivity());
            return;
        }
        Context context = AppContext.context;
        Intrinsics.checkNotNull(context);
        String string = context.getString(R.string.toast_click_fast_error);
        ToastUtils.show(string);
    }
}
