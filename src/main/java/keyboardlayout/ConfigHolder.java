package keyboardlayout;

import com.cloud.common.bean.KeyboardListBean;

/**
 * The keyboard layout in use. It starts as the one remembered in the prefs (CURRENT_K_KEY), or
 * none; null means the gamepad layout.
 */
public final class ConfigHolder {
    public static final ConfigHolder INSTANCE = new ConfigHolder();

    public KeyboardListBean selected = KeyboardListBean.get();

    public KeyboardListBean getSelected() {
        return selected;
    }
}
