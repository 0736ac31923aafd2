package app.remote.ui;

import android.database.Cursor;
import android.os.Vibrator;

import com.cloud.common.bean.SettingsBean;
import com.cloud.common.bean.gen.SettingsBeanDao;

import java.util.List;

import app.db.DaoHolder;
import app.util.Services;

/**
 * Process-wide settings state, loaded once by the static initializer from the first stored
 * SettingsBean. When the table is empty it uses a fresh bean without an id.
 */
public final class SettingsCache {
    public static final SettingsStore store;
    public static SettingsBean settings;
    public static float scale;
    public static boolean shockEnabled;
    public static boolean loaded;
    public static boolean notifyOn;
    public static boolean pendingSave;
    public static boolean muted;
    public static final n7.a_2<Boolean> shockDelegate;
    public static l7.l<? super Boolean, c7.g_2> onChanged;

    static {
        store = new SettingsStore();
        org.greenrobot.greendao.a_2 settingsBeanDao = DaoHolder.INSTANCE.getSettingsBeanDao();
        SettingsBean bean;
        if (settingsBeanDao.count() > 0) {
            b8.g_2 builder = settingsBeanDao.queryBuilder();
            // Only one row is read. Any further rows are ignored.
            builder.f_2 = 1; // limit
            b8.a_2 query = builder.b();
            query.a();
            Cursor cursor = query.a.getDatabase().h(query.c, query.d);
            List list = ((org.greenrobot.greendao.a_2) query.b.l).loadAllAndCloseCursor(cursor);
            // count() above was positive, so the list has an entry at index 0.
            bean = (SettingsBean) list.get(0);
        } else {
            bean = new SettingsBean();
        }
        m7.g_2.e(bean, "load()");
        settings = bean;
        scale = 1.0f;
        // Read once at load. Later changes to the bean's shock flag do not reach vibrateIfShock.
        shockEnabled = SettingsStore.getSettings().getIsShock();
        // Starts at false whatever the stored shock flag is.
        shockDelegate = new n7.a_2<Boolean>(Boolean.FALSE) {
        };
    }

    public static final boolean isNotifyOn() {
        return notifyOn;
    }

    /**
     * A fixed 50 ms pulse. Nothing happens when shock is off or no vibrator is available.
     */
    public static final void vibrateIfShock() {
        if (shockEnabled) {
            Vibrator vibrator = Services.vibrator;
            if (vibrator != null) {
                vibrator.vibrate(50L);
            }
        }
    }

    public static final class SettingsStore {
        public static final r7.e_2<Object>[] delegates;

        static {
            r7.e_2[] array = new r7.e_2[1];
            array[0] = new m7.j_2();
            delegates = array;
        }

        /**
         * Writes into shockDelegate, not the SettingsBean, so saveSettings does not persist this
         * value.
         */
        public static void setShock(boolean attr) {
            n7.a_2 property = SettingsCache.shockDelegate;
            r7.e_2<Object> prop = delegates[0];

            Boolean newValue = Boolean.valueOf(attr);
            m7.g_2.f(prop, "property");
            Object oldValue = property.a;
            property.a = newValue;
            boolean value = newValue;
            // Notify the listener only when the value actually changed
            if (((Boolean) oldValue).booleanValue() != value) {
                l7.l listener = SettingsCache.onChanged;
                if (listener != null) {
                    listener.c(Boolean.valueOf(value));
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
                m7.g_2.i("cache");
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
            org.greenrobot.greendao.a_2 settingsBeanDao = DaoHolder.INSTANCE.getSettingsBeanDao();
            SettingsBean existing;
            if (bean.getId() != null) {
                b8.g_2 query = settingsBeanDao.queryBuilder();
                org.greenrobot.greendao.e_2 property = SettingsBeanDao.Properties.Id;
                Long id = bean.getId();
                query.d(new b8.i_2.b_2(property, id));
                b8.a_2 finderQuery = query.b();
                finderQuery.a();
                Cursor cursor = finderQuery.a.getDatabase().h(finderQuery.c, finderQuery.d);
                existing = (SettingsBean) ((org.greenrobot.greendao.a_2) finderQuery.b.l).loadUniqueAndCloseCursor(cursor);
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
        }
    }
}
