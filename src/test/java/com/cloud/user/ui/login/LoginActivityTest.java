package com.cloud.user.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cloud.common.activity.WebActivity;
import com.cloud.common.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.quanerel.remote.R;

/** J2: the login screen drops the saved login and hands the sign-in to the web page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Test
    public void loginScreenOpensTheWebSignIn() {
        UserBean.Companion.save("ann", "secret");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(UserBean.Companion.isLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(login.getString(R.string.start_url), next.getStringExtra("INFO_KEY"));
        assertTrue(login.isFinishing());
    }
}
