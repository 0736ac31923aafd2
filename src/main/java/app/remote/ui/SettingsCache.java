package app.remote.ui;

import com.blankj.utilcode.util.VibrateUtils;

import com.cloud.common.bean.SettingsBean;
import com.cloud.common.bean.gen.SettingsBeanDao;

import org.greenrobot.greendao.AbstractDao;

import db.DbManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Process-wide settings state, loaded once by the static initializer from the first stored
 * SettingsBean. When the table is empty it uses a fresh bean without an id.
 */
public final class SettingsCache {
    public static final SettingsStore store;
    public static SettingsBean settings;
    public static float scale;
    public static boolean shockEnabled;
    public static boolean gamepadLayout;
    public static boolean rightClickMode;
    public static boolean privacyScreenOn;
    public static boolean muted;
    /** The joystick/keyboard switch of the control panel; the stream screen reads it when it starts. */
    public static boolean isShow;
    /** Set when a saved keyboard layout is chosen for use. */
    public static boolean keyboardChanged;
    public static boolean zoomDisabled;
    public static Function1<? super Boolean, Unit> onChanged;

    static {
        store = new SettingsStore();
        AbstractDao<SettingsBean, Long> settingsBeanDao = DbManager.getDaoSession().getSettingsBeanDao();
        SettingsBean bean;
        if (settingsBeanDao.count() > 0) {
            // Only one row is read. Any further rows are ignored.
            // count() above was positive, so the list has an entry at index 0.
            bean = settingsBeanDao.queryBuilder().limit(1).list().get(0);
        } else {
            bean = new SettingsBean();
        }
        Intrinsics.checkNotNullExpressionValue(bean, "load()");
        settings = bean;
        scale = 1.0f;
        // Read at load; the control panel's vibration switch keeps it in step with the bean.
        shockEnabled = SettingsStore.getSettings().getIsShock();
    }

    public static final boolean isRightClickMode() {
        return rightClickMode;
    }

    /** Pinch zoom is off while the on-screen layout is shown (SettingsStore.setZoomDisabled). */
    public static final boolean isZoomDisabled() {
        return zoomDisabled;
    }

    /**
     * A fixed 50 ms pulse. Nothing happens when shock is off or no vibrator is available.
     */
    public static final void vibrateIfShock() {
        if (shockEnabled) {
            VibrateUtils.vibrate(50L);
        }
    }

    public static final class SettingsStore {
        /**
         * Writes into zoomDisabled, not the SettingsBean, so saveSettings does not persist this
         * value.
         */
        public static void setZoomDisabled(boolean disabled) {
            boolean oldValue = SettingsCache.zoomDisabled;
            SettingsCache.zoomDisabled = disabled;
            // Notify the listener only when the value actually changed
            if (oldValue != disabled) {
                Function1<? super Boolean, Unit> listener = SettingsCache.onChanged;
                if (listener != null) {
                    listener.invoke(Boolean.valueOf(disabled));
                }
            }
        }

        /**
         * The static initializer always assigns settings, so this throws only if the field is
         * later set to null.
         */
        public static SettingsBean getSettings() {
            SettingsBean bean = SettingsCache.settings;
            if (bean == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cache");
                throw null;
            }
            return bean;
        }

        /**
         * Upserts by id. A bean with no id, or whose id has no row, is inserted. Otherwise the
         * matching row is updated.
         */
        public static void saveSettings() {
            SettingsBean bean = getSettings();
            AbstractDao<SettingsBean, Long> settingsBeanDao = DbManager.getDaoSession().getSettingsBeanDao();
            SettingsBean existing;
            if (bean.getId() != null) {
                Long id = bean.getId();
                existing = settingsBeanDao.queryBuilder().where(SettingsBeanDao.Properties.Id.eq(id)).unique();
            } else {
                existing = null;
            }

            if (existing != null) {
                settingsBeanDao.update(bean);
            } else {
                settingsBeanDao.insert(bean);
            }
        }

        public interface SettingsListener {
            void onToggle(boolean enabled);

            void onChange(int value);

            void onSelect(int value);

            void onReset();

            void onValue(int value);

            void onClose();

            void onResolution(int value);

            void onFrame(int value);

            void onMouseSpeed(float value);

            void onKeyboardAlpha(float value);

            void onFloatballAlpha(float value);
        }
    }
}
