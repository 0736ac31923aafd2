/*
 * Runnable bound to a StreamModel whose kind picks the step: 0 schedules a reconnect, 1 reconnects
 * now, and any other value hides the progress bar and replays the stored stream settings to the
 * presenter's settings listener. Each setting is read from SettingsCache.SettingsStore and passed
 * on only when it is non-zero, so zero means the setting is left untouched.
 */
package app.stream;

import android.view.View;

import app.streamscreen.StreamPresenter;
import app.remote.ui.SettingsCache;

public final class ConfigTask implements Runnable {
    public final int kind;
    public final StreamModel owner;

    public ConfigTask(StreamModel model, int kind) {
        this.kind = kind;
        this.owner = model;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                owner.scheduleReconnect();
                break;
            case 1:
                owner.reconnect();
                break;
            default:
                // The remaining steps read the presenter's listener, which must be non-null for
                // any of the setting callbacks to run.
                owner.binding.progressBar.setVisibility(View.GONE);

                StreamPresenter streamSession = owner.streamSession;
                SettingsCache.SettingsStore.SettingsListener listener = streamSession.settingsListener;

                int touchMode = SettingsCache.SettingsStore.getSettings().getTouchMode();
                if (touchMode != 0) {
                    listener.onChange(SettingsCache.SettingsStore.getSettings().getTouchMode());
                }

                int mouseSpeed = SettingsCache.SettingsStore.getSettings().getMouseSpeed();
                if (mouseSpeed != 0) {
                    // Mouse speed is stored in tenths, so a stored 15 reaches the listener as
                    // 1.5f.
                    listener.onMouseSpeed(SettingsCache.SettingsStore.getSettings().getMouseSpeed() * 0.1f);
                }

                int keyboardAlpha = SettingsCache.SettingsStore.getSettings().getKeyboardAlpha();
                if (keyboardAlpha != 0) {
                    // Alpha values are stored as percentages; a stored 80 is passed as 0.8f, and
                    // the floating ball alpha below is scaled the same way.
                    listener.onKeyboardAlpha(SettingsCache.SettingsStore.getSettings().getKeyboardAlpha() * 0.01f);
                }

                int floatballAlpha = SettingsCache.SettingsStore.getSettings().getFloatballAlpha();
                if (floatballAlpha != 0) {
                    listener.onFloatballAlpha(SettingsCache.SettingsStore.getSettings().getFloatballAlpha() * 0.01f);
                }

                // Resolution, quality, frame and display modes are passed as the raw integers
                // stored in the settings.
                int resolutionMode = SettingsCache.SettingsStore.getSettings().getResolutionMode();
                if (resolutionMode != 0) {
                    listener.onResolution(SettingsCache.SettingsStore.getSettings().getResolutionMode());
                }

                int qualityMode = SettingsCache.SettingsStore.getSettings().getQualityMode();
                if (qualityMode != 0) {
                    listener.onSelect(SettingsCache.SettingsStore.getSettings().getQualityMode());
                }

                int frameMode = SettingsCache.SettingsStore.getSettings().getFrameMode();
                if (frameMode != 0) {
                    listener.onFrame(SettingsCache.SettingsStore.getSettings().getFrameMode());
                }

                int displayMode = SettingsCache.SettingsStore.getSettings().getDisplayMode();
                if (displayMode != 0) {
                    listener.onValue(SettingsCache.SettingsStore.getSettings().getDisplayMode());
                }
        }
    }
}
