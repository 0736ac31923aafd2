/*
 * Handles checked changes from the control panel switches. It tells them apart by view id, then
 * pushes each new state into the settings, the SettingsCache statics and the fragment's optional
 * modeListener.
 */
package app.remote.ui;

import android.util.Log;
import android.widget.CompoundButton;

import cloud.quanerel.remote.R;
import app.remote.ui.SettingsCache.SettingsStore;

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
        final int id = compoundButton.getId();
        SettingsStore.SettingsListener settingsListener;
        // Ids other than the shock and keyboard switches fall through and change nothing.
        if (id != R.id.switch_shock) {
            if (id == R.id.switch_keyboard) {
                // Keyboard switch: only the cache flag changes, nothing goes to SettingsStore, and
                // modeListener receives onToggle with the new state.
                SettingsCache.isShow = isChecked;
                Log.d("dlc", "isShowjoystick = " + isChecked);
                settingsListener = fragment.modeListener;
                if (settingsListener != null) {
                    settingsListener.onToggle(isChecked);
                    return;
                }
                return;
            }
            return;
        }
        // Shock switch: written to the settings and mirrored in SettingsCache.shockEnabled, then
        // modeListener gets onReset instead of the value.
        SettingsStore.getSettings().setIsShock(isChecked);
        SettingsCache.shockEnabled = isChecked;
        settingsListener = fragment.modeListener;
        if (settingsListener != null) {
            settingsListener.onReset();
        }
    }
}
