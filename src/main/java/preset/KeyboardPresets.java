package preset;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.common.bean.gen.KeyboardListBeanDao;

import java.util.ArrayList;
import java.util.List;

import db.DbManager;

/**
 * The saved keyboard layouts (greenDAO table KEYBOARD_LIST_BEAN) and the built-in gamepad layout.
 */
public final class KeyboardPresets {
    /**
     * The gamepad layout drawn when no layout is selected. Positions and sizes are screen fractions.
     */
    public static final String gamepad = "{\"title\":\"Gamepad\",\"type\":1,\"keys\":["
            + "{\"type\":121,\"title\":\"L\",\"x\":0.06,\"y\":0.5,\"w\":0.16,\"h\":0.16},"
            + "{\"type\":122,\"title\":\"R\",\"x\":0.6,\"y\":0.62,\"w\":0.13,\"h\":0.13},"
            + "{\"type\":115,\"title\":\"\u2191\",\"x\":0.22,\"y\":0.62,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":118,\"title\":\"\u2190\",\"x\":0.18,\"y\":0.72,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":116,\"title\":\"\u2192\",\"x\":0.26,\"y\":0.72,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":117,\"title\":\"\u2193\",\"x\":0.22,\"y\":0.82,\"w\":0.05,\"h\":0.05},"
            + "{\"type\":101,\"title\":\"A\",\"x\":0.86,\"y\":0.72,\"w\":0.06,\"h\":0.06},"
            + "{\"type\":102,\"title\":\"B\",\"x\":0.92,\"y\":0.6,\"w\":0.06,\"h\":0.06},"
            + "{\"type\":104,\"title\":\"X\",\"x\":0.8,\"y\":0.6,\"w\":0.06,\"h\":0.06},"
            + "{\"type\":106,\"title\":\"Y\",\"x\":0.86,\"y\":0.48,\"w\":0.06,\"h\":0.06},"
            + "{\"type\":111,\"title\":\"LB\",\"x\":0.04,\"y\":0.2,\"w\":0.07,\"h\":0.05},"
            + "{\"type\":103,\"title\":\"LT\",\"x\":0.04,\"y\":0.08,\"w\":0.07,\"h\":0.05},"
            + "{\"type\":112,\"title\":\"RB\",\"x\":0.89,\"y\":0.2,\"w\":0.07,\"h\":0.05},"
            + "{\"type\":105,\"title\":\"RT\",\"x\":0.89,\"y\":0.08,\"w\":0.07,\"h\":0.05},"
            + "{\"type\":113,\"title\":\"Back\",\"x\":0.4,\"y\":0.08,\"w\":0.07,\"h\":0.05},"
            + "{\"type\":114,\"title\":\"Start\",\"x\":0.53,\"y\":0.08,\"w\":0.07,\"h\":0.05}]}";

    private static KeyboardListBeanDao dao() {
        return DbManager.getDaoSession().getKeyboardListBeanDao();
    }

    /**
     * The list of layouts to choose from: the built-in gamepad layout (never stored, so it has no id), then the saved ones.
     */
    public static List<KeyboardListBean> loadAll() {
        List<KeyboardListBean> all = new ArrayList<>();
        all.add(new KeyboardListBean("Gamepad", gamepad));
        all.addAll(dao().loadAll());
        return all;
    }

    /**
     * A bean that was never saved (no id) has nothing to delete.
     */
    public static void delete(KeyboardListBean bean) {
        if (bean != null && bean.getId() != null) {
            dao().deleteByKey(bean.getId());
        }
    }

    /**
     * Clears the slot the edited layout is saved into: its old entry and any entry of the same name.
     */
    public static void beforeSave(KeyboardListBean bean) {
        delete(bean);
        for (KeyboardListBean old : dao().queryBuilder()
                .where(KeyboardListBeanDao.Properties.Name.eq(bean.getName())).list()) {
            delete(old);
        }
    }

    public static void afterSave(KeyboardListBean bean) {
        dao().insert(bean);
    }

    /**
     * Stores a layout that came from elsewhere (the stream host), replacing one of the same name.
     */
    public static void load(KeyboardListBean bean) {
        beforeSave(bean);
        afterSave(bean);
    }
}
