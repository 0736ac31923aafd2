/*
 * Checks that the launcher finishes itself after starting WebActivity. WebActivity, built from
 * that same intent, is expected to load the start_url string resource into its WebView.
 */
package com.cloud.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cloud.common.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cloud.quanerel.remote.R;

/** J1: the Application starts, then the launcher, which opens the web UI at the start page. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launcherOpensTheStartPage() {
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        // The started intent is read from the launcher's shadow and run through a controller,
        // because Robolectric does not start it by itself.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        assertEquals(screen.getString(R.string.start_url), shadowOf(webView).getLastLoadedUrl());
    }
}
