/*
 * Robolectric tests for the web screen. Each test gets a fresh activity that was opened with PAGE
 * under the "INFO_KEY" extra. The tests read the shadows of its WebView and activity to check four
 * things: what the WebView loaded, which bridge is installed, how back presses move from page
 * history to the exit prompt and to moving the task back, and which links its WebViewClient keeps
 * and which it hands outside. Because @Before rebuilds the screen, no back-press time or loaded
 * URL carries over from one test to the next.
 */
package com.cloud.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.task.WebBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.quanerel.remote.R;

/** J3 and J4: the web screen, its back keys and where its links go. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    static final String PAGE = "https://harborapp.example/";
    WebActivity activity;
    WebView webView;

    @Before
    public void open() {
        // The start URL travels as a plain string extra. setup() takes the activity through
        // create, start and resume, so the WebView has loaded it before any test body runs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("INFO_KEY", PAGE);
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
    }

    @Test
    public void webScreenInstallsTheBridgeAndGoesBack() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // The bridge is looked up by "dlc", the name the page uses to call into the app.
        assertTrue(shadowOf(webView).getJavascriptInterface("dlc") instanceof WebBridge);
        // back key: history first, else a toast, and a second press within 2 s leaves
        shadowOf(webView).setCanGoBack(true);
        // While the WebView reports history, a press goes back one page instead of starting the
        // exit logic.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // A second press straight after the first is expected to move the task to the back rather
        // than finish the activity.
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        shadowOf(webView).setCanGoBack(false);
        // A stored press time of zero lies far outside the two-second window, so this press counts
        // as a first one and only shows the confirm-exit toast.
        activity.setLastBackPressTime(0L);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.toast_confirm_exit), ShadowToast.getTextOfLatestToast());
        // the title bar's back button closes the screen
        activity.findViewById(R.id.title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appPagesStayInsideAndOthersOpenOutside() {
        // The client is taken from the shadow so its routing can be called directly, without a
        // real navigation.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A URL under PAGE's origin is loaded into the same WebView, and no activity is started
        // for it.
        client.shouldOverrideUrlLoading(webView, PAGE + "next.html");
        assertEquals(PAGE + "next.html", shadowOf(webView).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A URL of another origin goes to a VIEW intent started on the application instead. The
        // WebView keeps the URL it loaded last.
        client.shouldOverrideUrlLoading(webView, "https://other.example/x");
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://other.example/x"), outside.getData());
        assertEquals(PAGE + "next.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void insetsGoToThePageAfterEachLoad() {
        // This makes later loads fire the client's page callbacks, so the after-load hook that
        // sends the insets actually runs.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl(PAGE);
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Only the start of the script is checked: action 3003 sent through the page's toH5
        // function. The height values that follow are left open.
        assertTrue(script, script.startsWith("javascript:toH5('{\"action\":3003,\"data\":{\"statusBarHeight\":"));
        // a page of another origin hears nothing
        webView.loadUrl("https://other.example/");
        shadowOf(Looper.getMainLooper()).idle();
        // The last evaluated script is unchanged, so nothing new was sent to the foreign page.
        assertEquals(script, shadowOf(webView).getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());
    }
}
