package com.cloud.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.common.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.quanerel.remote.R;

/**
 * J1: the Application starts, then the launcher, which opens the web UI at the start page. A run
 * may name another route or screen: -Droute=/login/login or -Droute=com.cloud.user.ui.login.LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensTheStartPage() throws Exception {
        String route = System.getProperty("route");
        Intent next;
        if (route == null) {
            Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertTrue(launcher.isFinishing());
            next = shadowOf(launcher).getNextStartedActivity();
        } else if (route.startsWith("/")) {
            ARouter.getInstance().build(route).navigation();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } else {
            next = new Intent().setClassName(RuntimeEnvironment.getApplication(), route);
        }
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        String url = webView == null ? null : shadowOf(webView).getLastLoadedUrl();
        System.out.println("started " + screen.getClass().getName() + (url == null ? "" : " at " + url));
        if (route == null) {
            assertEquals(WebActivity.class, screen.getClass());
            assertEquals(screen.getString(R.string.start_url), url);
        }
    }
}
