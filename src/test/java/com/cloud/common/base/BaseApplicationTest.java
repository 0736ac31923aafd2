package com.cloud.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.appctx.AppContext;
import app.appctx.SpHelper;
import app.version.AppVersion;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.user.ui.login.LoginActivity;

import com.cloud.common.bean.UserBean;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startUpInitialisesTheHelpers() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.instance);
        assertSame(app, AppContext.context);
        // AppInitializer loads the version that the page reads (bridge 4001).
        assertEquals("1.2.0.35", AppVersion.version);
        // The prefs helper is open: a login saved through it is read back.
        UserBean.Companion.save("alice", "secret");
        assertEquals("alice", SpHelper.preferences.getString(UserBean.N_KEY, null));
        assertEquals("secret", UserBean.load().getPassword());
    }

    @Test
    public void routerFindsTheRouteTablesOfTheScreens() {
        // ARouter's start-up (ARouter.init) scans the app's classes for the tables that its compiler wrote.
        Postcard postcard = ARouter.getInstance().build("/login/login");
        LogisticsCenter.completion(postcard);
        assertSame(LoginActivity.class, postcard.getDestination());
    }
}
