package app.stream;

import android.content.res.Resources;
import android.view.View;

import com.cloud.stream.bean.KeyboardBean;
import com.cloud.stream.ui.keyboard.view.KeyboardConfigLayout;
import com.cloud.stream.ui.view.VirtualKeyboard;

import app.holder.AppHolder;
import app.input.KeyEventMapper;
import app.input3.StreamPresenter;
import app.keyboard.edit.SettingsClickListener;
import app.remote.binding.StreamActivityBinding;
import app.remote.ui.SettingsCache;
import keyboardlayout.ConfigHolder;
import keyboardlayout.KeyboardLayoutBuilder;

/**
 * Wires the virtual keyboard and its config layout on the stream screen. The constructor registers
 * listeners and sets padding.
 */
public final class KeyboardController {
    public final StreamPresenter owner;
    public final StreamActivityBinding binding;
    public final KeyEventMapper settings;

    public KeyboardController(StreamPresenter presenter, StreamActivityBinding binding) {
        super();
        this.owner = presenter;
        this.binding = binding;
        this.settings = AppHolder.getInstance().settings;

        StreamActivityBinding b = binding;

        SettingsClickListener clickListener = new SettingsClickListener(3, KeyboardController.this);
        VirtualKeyboard keyboard = b.virtualKeyboard;
        keyboard.setOnClickListener(clickListener);

        // The dispatcher keeps this controller as its target for keyboard callbacks.
        keyboard.setOnKeyboardListener(new TaskDispatcher(0, KeyboardController.this));
        // The toolbar toggle shows the keyboard while it is checked.
        b.keyboardToggle.setOnCheckedChangeListener((toggle, checked) -> keyboard.setVisibility(checked ? View.VISIBLE : View.GONE));

        Resources res = presenter.getActivity().getResources();
        // If the dimension is missing, getIdentifier returns 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = res.getDimensionPixelSize(statusBarId);

        View kv = b.virtualKeyboard;
        // The status bar height becomes the left padding; the other three paddings are kept.
        kv.setPadding(statusBarHeight, kv.getPaddingTop(), kv.getPaddingRight(), kv.getPaddingBottom());

        View cl = b.keyboardConfigLayout;

        Resources res2 = presenter.getActivity().getResources();
        int statusBarId2 = res2.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight2 = res2.getDimensionPixelSize(statusBarId2);

        // Same left inset as the keyboard, so both views line up.
        cl.setPadding(statusBarHeight2, cl.getPaddingTop(), cl.getPaddingRight(), cl.getPaddingBottom());
    }

    public final void setKeyboardVisible(boolean visible) {
        StreamActivityBinding binding = KeyboardController.this.binding;

        // 0 is VISIBLE and 8 is GONE.
        binding.keyboardConfigLayout.setVisibility(visible ? 0 : 8);
        KeyboardConfigLayout configLayout = binding.keyboardConfigLayout;
        configLayout.removeAllViews();
        // The layout was just emptied, so this branch always runs and the keys are rebuilt on
        // every call, including when hiding.
        if (configLayout.getChildCount() == 0) {
            KeyboardBean keyboardBean;
            ConfigHolder configUtil = ConfigHolder.INSTANCE;
            // With no selected key, the gamepad layout is used.
            if (configUtil.getSelected() == null) {
                keyboardBean = KeyboardBean.getGamepad();
            } else {
                keyboardBean = KeyboardBean.get(configUtil.getSelected());
            }

            int type = keyboardBean.getType();
            // Type 1 marks a gamepad layout.
            boolean isGamepad = type == 1;
            SettingsCache.gamepadLayout = isGamepad;

            KeyboardLayoutBuilder.renderKeys(configLayout, keyboardBean);

            SettingsCache.SettingsStore.setZoomDisabled(true);
        }

        SettingsCache.muted = visible;
        // This runs after the branch above set shock on, so a hidden keyboard always ends with
        // loaded and shock false.
        if (!visible) {
            SettingsCache.gamepadLayout = false;
            SettingsCache.SettingsStore.setZoomDisabled(false);
        }
    }
}
