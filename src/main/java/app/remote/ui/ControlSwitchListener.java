package app.remote.ui;

import android.util.Log;
import android.widget.CompoundButton;

import cloud.quanerel.remote.R;

/**
 * 监听开关控制
 */

public final class ControlSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final ControlFragment fragment;

    public ControlSwitchListener(final ControlFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        final ControlFragment fragment = this.fragment;
        final int id = compoundButton.getId();
        if (id != R.id.switch_shock) {
            if (id == R.id.switch_keyboard) {
                SettingsStore.isShowjoystick = isChecked;
                Log.d("dlc", "isShowjoystick = " + isChecked);
                SettingsStore.Companion.SettingsListener settingsListener = fragment.modeListener;
                if (settingsListener != null) {
                    settingsListener.onToggle(isChecked);
                    return;
                }
                return;
            }
            return;
        }
        SettingsStore.Companion.getSettings().setIsShock(isChecked);
        SettingsStore.isShock = isChecked;
        SettingsStore.Companion.SettingsListener settingsListener2 = fragment.modeListener;
        if (settingsListener2 != null) {
            settingsListener2.onReset();
        }
    }
}
