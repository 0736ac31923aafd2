/*
 * Exercises WebBridge, the JavaScript interface that WebActivity registers on its WebView, by
 * calling toNative with JSON actions as a page would. Before each test the activity is opened on
 * the app page, the bridge is taken from the shadow WebView, and page-load callbacks are turned on
 * before the page is loaded, since the bridge's answers depend on the page loaded. page() calls
 * the bridge and drains the looper, so posted work such as starting a screen finishes before the
 * answer is checked. The tests cover login, external links, closing, stream parameters, version,
 * settings and the refusals.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import app.page.AppPages;
import app.remote.ui.SettingsCache;
import app.version.AppVersion;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.common.activity.WebActivity;
import com.cloud.common.bean.StreamParamBean;
import com.cloud.common.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.quanerel.remote.R;

/** J5-J8: the page's calls through the bridge "dlc", and the bridge's rules. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    WebActivity activity;
    WebView webView;
    WebBridge bridge;

    @Before
    public void openAppPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("INFO_KEY", "https://harborapp.example/");
        activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        webView = activity.findViewById(R.id.webview);
        // The bridge is found by the name it is registered under, "dlc".
        bridge = (WebBridge) shadowOf(webView).getJavascriptInterface("dlc");
        // from here on Robolectric plays each load's client callbacks, as the page loading would
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://harborapp.example/");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String page(String json) {
        // toNative answers synchronously; an empty string means refused or nothing to return.
        String answer = bridge.toNative(json);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void loginIsSavedAndTheStreamOpens() {
        // ARouter keeps the Application of the first run in this JVM and starts screens from it:
        // this run's Application takes its place
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
        // Action 1001 answers with an empty string, stores the user and starts the stream screen.
        assertEquals("", page("{\"action\":1001,\"data\":{\"name\":\"ann\",\"password\":\"pw\",\"clientID\":\"pc1\"}}"));
        assertEquals("ann", UserBean.load().getName());
        assertEquals("pw", UserBean.load().getPassword());
        // getNextStartedActivity takes the next intent started from the Application, so each
        // intent is read once.
        Intent stream = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cloud.stream.ui.stream.StreamActivity", stream.getComponent().getClassName());
        // The client id from the login data is carried under "INFO_KEY" in a StreamParamBean.
        StreamParamBean param = stream.getParcelableExtra("INFO_KEY");
        assertEquals("pc1", param.getClientID());
    }

    @Test
    public void externalPagesOpenOutsideAndTheTopScreenCloses() {
        // A javascript: address starts nothing.
        page("{\"action\":3001,\"data\":{\"url\":\"javascript:alert(1)\"}}");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        page("{\"action\":3001,\"data\":{\"url\":\"https://other.example/help\"}}");
        Intent outside = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An https address outside the app opens through ACTION_VIEW with that address as data.
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://other.example/help"), outside.getData());
        // Action 3002 finishes the current web screen.
        page("{\"action\":3002}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void streamParametersAreKeptForTheStreamScreen() {
        page("{\"action\":3003,\"data\":{\"fps\":60,\"resolution\":{\"w\":1920,\"h\":1080},\"bitrate\":5,"
                + "\"zoom\":1,\"button\":{\"setting\":1,\"keyboard\":0}}}");
        // The parameters are kept in the static WebBridge.streamParam, so the stream screen can
        // read them after the web screen is gone.
        assertEquals(1920, WebBridge.streamParam.getResolution().getW());
        assertEquals(60, WebBridge.streamParam.getFps());
    }

    @Test
    public void versionAndSettingsRoundTrip() {
        // Action 4001 answers with the app's version, which must not be empty.
        assertEquals(AppVersion.version, page("{\"action\":4001}"));
        assertFalse(AppVersion.version.isEmpty());
        SettingsCache.shockEnabled = false;
        // Action 5002 applies the given settings and answers "ok".
        assertEquals("ok", page("{\"action\":5002,\"data\":{\"isShock\":true}}"));
        assertTrue(SettingsCache.shockEnabled);
        for (int mode : new int[] {1001, 1002}) {
            assertEquals("ok", page("{\"action\":5002,\"data\":{\"touchMode\":" + mode + "}}"));
            assertEquals(mode, SettingsCache.SettingsStore.getSettings().getTouchMode());
            // Action 5001 answers with the settings as JSON, including the touch mode just set.
            assertTrue(page("{\"action\":5001}").contains("\"touchMode\":" + mode));
        }
        // Data that is not a JSON object gives an empty answer instead of "ok".
        assertEquals("", page("{\"action\":5002,\"data\":\"not json\"}"));
    }

    @Test
    public void bridgeRefusesBadCalls() {
        // Malformed JSON, an unknown action and a missing action all give an empty answer.
        assertEquals("", page("{\"action\":4001"));
        assertEquals("", page("{\"action\":9999}"));
        assertEquals("", page("{\"data\":1}"));
        // A host that only begins with the app's host does not count as the app page, so even a
        // valid call is refused there.
        webView.loadUrl("https://harborapp.example.evil.test/");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", page("{\"action\":4001}"));
        // Null, plain http, a user part and a non-default port are all rejected; the host compares
        // without regard to case, and the path and query are ignored.
        assertFalse(AppPages.isAppPage(null));
        assertFalse(AppPages.isAppPage("http://harborapp.example/"));
        assertFalse(AppPages.isAppPage("https://me@harborapp.example/"));
        assertFalse(AppPages.isAppPage("https://harborapp.example:8443/"));
        assertTrue(AppPages.isAppPage("https://HarborApp.example/a?b=c"));
    }
}
