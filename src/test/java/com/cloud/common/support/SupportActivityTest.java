/*
 * Drives the support screen through the app page's bridge. A web screen is opened on the app URL
 * and loaded with client callbacks. JSON actions are then passed to the "dlc" bridge's toNative
 * method, and the main looper is idled after each one. Action 5020 is expected to start
 * SupportActivity and action 5021 to finish it, and the static resumedCount tracks the screen
 * while it is in front. The second test covers a refused code and the owner-change path: the app
 * origin's cookies are cleared, and the answer of the page's storage wipe decides whether the
 * screen stays open.
 */
package com.cloud.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import app.support.ClearStorageCallback;
import app.task.WebBridge;

import com.cloud.common.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cloud.quanerel.remote.R;

/** J29: the page opens the support screen (5020) and closes it (5021). */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    WebBridge bridge;

    @Before
    public void openAppPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("INFO_KEY", "https://harborapp.example/");
        WebView webView = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.webview);
        // The app URL is loaded with page callbacks enabled, and the looper is idled. This lets
        // the screen finish its after-load work before the bridge is fetched.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://harborapp.example/");
        shadowOf(Looper.getMainLooper()).idle();
        bridge = (WebBridge) shadowOf(webView).getJavascriptInterface("dlc");
    }

    private String page(String json) {
        // The bridge's return value is the direct answer. Idling afterwards runs work that the
        // action posted to the main thread, such as starting or finishing a screen.
        String answer = bridge.toNative(json);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void pageOpensAndClosesTheSupportScreen() {
        // resumedCount is static and may hold a value left by earlier tests, so the checks are
        // made relative to its value here.
        int inFront = SupportActivity.resumedCount;
        assertEquals("ok", page("{\"action\":5020,\"data\":{\"code\":\"\",\"lang\":\"en\",\"owner\":\"\"}}"));
        // The intent the bridge started is replayed through a controller, so the support screen
        // actually runs.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SupportActivity> support = Robolectric.buildActivity(SupportActivity.class, next).setup();
        // The screen's WebView is taken as the first child of the content frame.
        WebView webView = (WebView) ((ViewGroup) support.get().findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL is the support page followed by a "#" fragment.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(SupportActivity.SUPPORT_PAGE + "#"));
        // A null pendingUrl means the page was loaded at once rather than held back for a storage
        // wipe.
        assertNull(support.get().pendingUrl);
        assertEquals(inFront + 1, SupportActivity.resumedCount);
        // 5021 finishes the screen. Pausing it afterwards brings resumedCount back to where it
        // started.
        assertEquals("ok", page("{\"action\":5021}"));
        assertTrue(support.get().isFinishing());
        support.pause();
        assertEquals(inFront, SupportActivity.resumedCount);
    }

    @Test
    public void refusedRequests() {
        // the code check's pattern is hidden (empty), so any code is refused
        assertEquals("", page("{\"action\":5020,\"data\":{\"code\":\"A1B2\"}}"));
        // A refused code starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // a new owner must have the page's storage wiped first; the wipe's expected answer is
        // hidden (empty), so the screen closes instead of showing the page
        RuntimeEnvironment.getApplication().getSharedPreferences("dl_support", 0).edit().putString("owner", "old").commit();
        // A previous owner is stored in the "dl_support" prefs, and a cookie is set for the app
        // origin.
        CookieManager.getInstance().setCookie("https://harborapp.example/", "sid=old-owner");
        // An owner that differs from the stored one takes the owner-change path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class).putExtra("owner", "");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
        // The cookies of the old owner are already gone once the screen is set up.
        assertFalse(CookieManager.getInstance().getCookie("https://harborapp.example/").contains("old-owner"));
        // While the wipe is awaited, pendingUrl holds the page URL that would be shown.
        String url = support.pendingUrl;
        assertTrue(url.startsWith(SupportActivity.SUPPORT_PAGE));
        // The callback is called directly, with the answer quoted the way evaluateJavascript
        // reports a JavaScript string value.
        new ClearStorageCallback(support, url, new WebView(support)).onReceiveValue("\"ok\"");
        assertTrue(support.isFinishing());
    }
}
