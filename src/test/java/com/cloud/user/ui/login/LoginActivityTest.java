/*
 * Follows the sign-in hand-off from LoginActivity to WebActivity. Starting the login screen clears
 * the credentials saved just before, starts WebActivity with the start_url string under INFO_KEY
 * and finishes. The web screen is then built from that intent and the login controller destroyed.
 * The page is loaded, and a bridge message with action 3002 is sent through the dlc JavaScript
 * interface, after which the web screen must be finishing.
 */
package com.cloud.user.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.task.WebBridge;

import com.cloud.common.activity.WebActivity;
import com.cloud.common.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cloud.quanerel.remote.R;

/** J2: the login screen drops the saved login and hands the sign-in to the web page (J6: which 3002 closes). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void loginScreenOpensTheWebSignIn() {
        // Credentials are saved first, so a false isLogin proves the screen cleared them and not
        // that none existed.
        UserBean.Companion.save("ann", "secret");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        assertFalse(UserBean.Companion.isLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(login.getString(R.string.start_url), next.getStringExtra("INFO_KEY"));
        assertTrue(login.isFinishing());

        // The web screen opens before the login screen is gone; the page's 3002 then closes it.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        controller.destroy();
        WebView webView = web.findViewById(R.id.webview);
        // Makes the shadow WebView call the WebViewClient's page-started and page-finished
        // callbacks when loadUrl runs, as a real load would.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(next.getStringExtra("INFO_KEY"));
        shadowOf(Looper.getMainLooper()).idle();
        ((WebBridge) shadowOf(webView).getJavascriptInterface("dlc")).toNative("{\"action\":3002}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }
}
