/*
 * Wires the virtual keyboard and the key configuration layout of the stream activity to this
 * controller and the presenter. The constructor installs click and keyboard listeners and the
 * toolbar toggle, then pads both views on the left by the status bar height. setKeyboardVisible
 * shows or hides the configuration layout, rebuilds its keys from the selected keyboard
 * configuration or the gamepad default, and sets or clears the shared SettingsCache flags that go
 * with it.
 */
package app.stream;

import android.content.res.Resources;
import android.view.View;

import com.cloud.stream.bean.KeyboardBean;
import com.cloud.stream.ui.keyboard.view.KeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

import app.holder.AppHolder;
import app.input.KeyEventMapper;
import app.streamscreen.StreamPresenter;
import app.keyboard.edit.SettingsClickListener;
import app.remote.binding.StreamActivityBinding;
import app.remote.ui.SettingsCache;
import keyboardlayout.ConfigHolder;
import keyboardlayout.KeyboardLayoutBuilder;

public final class KeyboardController {
    public final StreamPresenter owner;
    public final StreamActivityBinding binding;
    public final KeyEventMapper settings;

    public KeyboardController(StreamPresenter presenter, StreamActivityBinding binding) {
        super();
        this.owner = presenter;
        this.binding = binding;
        // Taken from the app-wide AppHolder singleton, so every controller shares the same key
        // sender.
        this.settings = AppHolder.getInstance().keySender;

        SettingsClickListener clickListener = new SettingsClickListener(3, this);
        VirtualKeyboard keyboard = binding.virtualKeyboard;
        keyboard.setOnClickListener(clickListener);

        // The listener keeps this controller as its target for keyboard callbacks.
        keyboard.setOnKeyboardListener(new KeyboardControllerListener(0, this));
        // The toolbar toggle shows the keyboard while it is checked.
        binding.keyboardToggle.setOnCheckedChangeListener((toggle, checked) -> keyboard.setVisibility(checked ? View.VISIBLE : View.GONE));

        Resources res = presenter.getActivity().getResources();
        // Looks up the platform's status bar height resource; if the identifier is 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = res.getDimensionPixelSize(statusBarId);

        View kv = binding.virtualKeyboard;
        // Only the left padding changes; for a 72-pixel status bar, the keyboard's left padding
        // becomes 72 while the top, right and bottom keep their values.
        kv.setPadding(statusBarHeight, kv.getPaddingTop(), kv.getPaddingRight(), kv.getPaddingBottom());

        View cl = binding.keyboardConfigLayout;

        cl.setPadding(statusBarHeight, cl.getPaddingTop(), cl.getPaddingRight(), cl.getPaddingBottom());
    }

    public final void setKeyboardVisible(boolean visible) {
        StreamActivityBinding binding = KeyboardController.this.binding;

        binding.keyboardConfigLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        KeyboardConfigLayout configLayout = binding.keyboardConfigLayout;
        // Clearing the layout first means the key build below runs on every call, whether showing
        // or hiding.
        configLayout.removeAllViews();
        if (configLayout.getChildCount() == 0) {
            KeyboardBean keyboardBean;
            ConfigHolder configHolder = ConfigHolder.INSTANCE;
            // With no selected configuration, the gamepad layout is used as the default.
            if (configHolder.getSelected() == null) {
                keyboardBean = KeyboardBean.getGamepad();
            } else {
                keyboardBean = KeyboardBean.get(configHolder.getSelected());
            }

            int type = keyboardBean.getType();
            // Type 1 marks a gamepad layout, and the result is published to SettingsCache for
            // other readers.
            boolean isGamepad = type == 1;
            SettingsCache.gamepadLayout = isGamepad;

            KeyboardLayoutBuilder.renderKeys(configLayout, keyboardBean);

            // Zoom is disabled whenever keys have been rendered into the layout.
            SettingsCache.SettingsStore.setZoomDisabled(true);
        }

        SettingsCache.muted = visible;
        // Hiding resets both shared flags to false, undoing the values set during the build above.
        if (!visible) {
            SettingsCache.gamepadLayout = false;
            SettingsCache.SettingsStore.setZoomDisabled(false);
        }
    }
}
