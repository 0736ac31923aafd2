/*
 * Settings panel fragment for touch mode and for the shock and keyboard switches. When the view is
 * created, it installs the click listener and one ControlSwitchListener on both switches. It then
 * checks the controls that match the stored touch mode and shock flag. When state is restored, it
 * sets the keyboard switch from SettingsCache.isShow. Between onCreate and onDestroy it is
 * registered on the default EventBus, so a KeyboardListBean event turns the keyboard switch on.
 * ControlSwitchListener reads modeListener to report changes.
 */
package app.remote.ui;

import android.os.Bundle;
import android.view.View;

import app.keyboard.edit.SettingsClickListener;
import app.remote.binding.ControlSettingsBinding;
import app.ui.base.BindingFragment;

import cloud.quanerel.remote.R;

import com.cloud.common.bean.KeyboardListBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import app.remote.ui.SettingsCache.SettingsStore;

/**
 * Control settings: touch mode, shock and keyboard switches.
 */
public final class ControlFragment extends BindingFragment<ControlSettingsBinding> {

    public final SettingsClickListener clickListener;
    /**
     * Shared by both switches, which it tells apart by view id.
     */
    public final ControlSwitchListener switchListener = new ControlSwitchListener(this);
    public SettingsDialog settingsDialog;
    /**
     * Optional callback set from outside; ControlSwitchListener checks it for null before calling
     * onToggle or onReset.
     */
    public SettingsStore.SettingsListener modeListener;


    public ControlFragment() {
        super();
        this.clickListener = new SettingsClickListener(1, this);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        getBinding().setClickListener(this.clickListener);
        getBinding().switchShock.setOnCheckedChangeListener(this.switchListener);
        getBinding().switchKeyboard.setOnCheckedChangeListener(this.switchListener);
        final ControlSettingsBinding bindView = getBinding();
        // Zero means no stored mode. 1001 checks the touch radio and 1002 checks touchPad; any
        // other value leaves both as laid out.
        if (SettingsStore.getSettings().getTouchMode() != 0) {
            switch (SettingsStore.getSettings().getTouchMode()) {
                case 1001: {
                    bindView.touch.setChecked(true);
                    break;
                }
                case 1002: {
                    bindView.touchPad.setChecked(true);
                    break;
                }
            }
        }
        // The switch listener is already attached. If this changes the state,
        // ControlSwitchListener writes the same value back and calls modeListener.onReset when one
        // is set.
        bindView.switchShock.setChecked(SettingsStore.getSettings().getIsShock());
        SettingsStore.getSettings().getMouseSpeed();
        SettingsStore.getSettings().getKeyboardAlpha();
    }

    @Override
    public final void onViewStateRestored(final Bundle bundle) {
        super.onViewStateRestored(bundle);
        final ControlSettingsBinding binding = getBinding();
        final boolean showJoystick = SettingsCache.isShow;
        // The listener was attached in onViewCreated, which runs earlier, so a change here also
        // updates SettingsCache.isShow and may call onToggle.
        binding.switchKeyboard.setChecked(showJoystick);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_ctrl;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events are delivered only while the fragment
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes a view; checking the switch fires
     * ControlSwitchListener, which sets SettingsCache.isShow to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSelectKeyboard(final KeyboardListBean keyboardListBean) {
        this.getBinding().switchKeyboard.setChecked(true);
    }
}
