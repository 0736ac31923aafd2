/*
 * Reacts to the quality and display radios of DisplayQualityFragment. It maps the checked button's
 * id to a mode code, stores that code in the settings, and reports it to the fragment's optional
 * modeListener. Display modes 4001 and 4002 go through onValue; quality modes 3001 to 3004 go
 * through onSelect.
 */
package app.remote.ui;

import android.widget.CompoundButton;

import cloud.quanerel.remote.R;
import app.remote.ui.SettingsCache.SettingsStore;

public final class QualityCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final DisplayQualityFragment fragment;

    public QualityCheckListener(final DisplayQualityFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // Unchecked events are skipped, so a radio switch acts once, on the newly checked button.
        if (isChecked) {
            final int id = button.getId();
            SettingsStore.SettingsListener listener;
            // Display radios: fill stores 4001, real stores 4002.
            if (id == R.id.display_fill) {
                SettingsStore.getSettings().setDisplayMode(4001);
                listener = fragment.modeListener;
                if (listener != null) {
                    listener.onValue(4001);
                }
            } else if (id == R.id.display_real) {
                SettingsStore.getSettings().setDisplayMode(4002);
                listener = fragment.modeListener;
                if (listener != null) {
                    listener.onValue(4002);
                }
            } else if (id == R.id.quality_2) {
                SettingsStore.getSettings().setQualityMode(3002);
                listener = fragment.modeListener;
                if (listener != null) {
                    listener.onSelect(3002);
                }
            } else if (id == R.id.quality_5) {
                SettingsStore.getSettings().setQualityMode(3003);
                listener = fragment.modeListener;
                if (listener != null) {
                    listener.onSelect(3003);
                }
            } else if (id == R.id.quality_10) {
                SettingsStore.getSettings().setQualityMode(3004);
                listener = fragment.modeListener;
                if (listener != null) {
                    listener.onSelect(3004);
                }
            } else if (id == R.id.quality_auto) {
                SettingsStore.getSettings().setQualityMode(3001);
                listener = fragment.modeListener;
                if (listener != null) {
                    listener.onSelect(3001);
                }
            }
        }
    }
}
