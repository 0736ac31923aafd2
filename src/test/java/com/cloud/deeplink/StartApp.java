package com.cloud.deeplink;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app under Robolectric (the Application's start-up, then the launcher),
 * follows the launcher to the screen it opens and prints that screen and the URL its WebView loaded.
 * -Dapp.open=/route or -Dapp.open=fully.qualified.Activity opens another screen instead of the launcher.
 * Not part of the test suite (surefire's default names leave it out): mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String open = System.getProperty("app.open", "");
        Intent intent;
        if (open.isEmpty()) {
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
        } else if (open.startsWith("/")) {
            ARouter.getInstance().build(open).navigation(app);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
        } else {
            intent = new Intent(app, Class.forName(open));
        }
        assertNotNull("no screen was opened", intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        WebView web = findWebView(activity.getWindow().getDecorView());
        System.out.println("StartApp: screen " + screen.getName()
                + (web == null ? "" : ", URL loaded " + shadowOf(web).getLastLoadedUrl()));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
