/*
 * Builds one DAO per entity for a session. Each DAO config from the master's map is cloned, given
 * an identity scope of the requested type, and wrapped in its DAO. That DAO is then registered
 * under its entity class, so the base session's generic calls find it. The getters return those
 * same instances for the session's lifetime.
 */
package com.cloud.common.bean.gen;

import com.cloud.common.bean.KeyboardListBean;
import com.cloud.common.bean.SettingsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session's DAOs, one per entity.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig keyboardListBeanDaoConfig;
    private final DaoConfig settingsBeanDaoConfig;

    private final KeyboardListBeanDao keyboardListBeanDao;
    private final SettingsBeanDao settingsBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session gets its own identity scope. Initialising the master's shared
        // config would let sessions share one cache of entities.
        keyboardListBeanDaoConfig = daoConfigMap.get(KeyboardListBeanDao.class).clone();
        keyboardListBeanDaoConfig.initIdentityScope(type);

        settingsBeanDaoConfig = daoConfigMap.get(SettingsBeanDao.class).clone();
        settingsBeanDaoConfig.initIdentityScope(type);

        keyboardListBeanDao = new KeyboardListBeanDao(keyboardListBeanDaoConfig, this);
        settingsBeanDao = new SettingsBeanDao(settingsBeanDaoConfig, this);

        // Registration maps the entity class to its DAO, which is how generic session calls given
        // a KeyboardListBean reach this DAO.
        registerDao(KeyboardListBean.class, keyboardListBeanDao);
        registerDao(SettingsBean.class, settingsBeanDao);
    }

    public KeyboardListBeanDao getKeyboardListBeanDao() {
        return keyboardListBeanDao;
    }

    public SettingsBeanDao getSettingsBeanDao() {
        return settingsBeanDao;
    }
}
