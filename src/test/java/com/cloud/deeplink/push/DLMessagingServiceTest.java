/*
 * Tests the push service by building FCM RemoteMessages from key/value pairs and passing them to
 * onMessageReceived. Results are read from the posted notifications, through the shadow
 * notification manager, and from the page's state, through bridge calls. Before each test a new
 * PushTestPage supplies a page WebView, a bridge, an imported device key and sealed payloads, and
 * a new service is built; the static SupportActivity.resumedCount is reset at the same time. The
 * tests cover attention alerts and their taps, boot, generic and support pushes, the token status,
 * the notification permission flow, rejection of altered or repeated payloads, and the merged
 * live-status notification.
 */
package com.cloud.deeplink.push;

import static com.cloud.deeplink.push.PushTestPage.DEV;
import static com.cloud.deeplink.push.PushTestPage.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.approval.AttentionSession;
import cloud.quanerel.remote.R;
import com.cloud.common.support.SupportActivity;
import com.cloud.deeplink.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Jobs J9 (push part), J23-J25: pushes handed to the service as FCM does, taps, the live status. */
@RunWith(RobolectricTestRunner.class)
public class DLMessagingServiceTest {
    /**
     * This 32-hex-character attention id is used as the item's attn value and becomes part of the
     * notification tag.
     */
    private static final String ATTN = "0123456789abcdef0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    private PushTestPage page;
    private DLMessagingService service;
    private ShadowNotificationManager notes;

    @Before public void setUp() throws Exception {
        page = new PushTestPage();
        service = Robolectric.setupService(DLMessagingService.class);
        notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Zeroed so that a count left by other tests does not make the service treat a support
        // screen as open.
        SupportActivity.resumedCount = 0;
    }

    private void push(String... kv) {
        Bundle b = new Bundle();
        // Arguments alternate key and value. An odd count throws when it reaches the last key.
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        service.onMessageReceived(new RemoteMessage(b));
        // Idling runs work the service posted, such as script calls to the page, before anything
        // is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String js() {
        return shadowOf(page.web).getLastEvaluatedJavascript();
    }

    @Test public void attentionAlertThenTapHandsPayloadToPage() throws Exception {
        push("kind", "term_attn", "device_id", DEV, "alert", "1", "ct", page.seal(item(ATTN, "waiting", "question")));
        // An attention alert is tagged "attn:" plus the device id and the attn id, under
        // notification id 7301.
        Notification n = notes.getNotification("attn:" + DEV + ":" + ATTN, 7301);
        assertEquals(app.getString(R.string.attn_question, "Claude Code"), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("pc_alerts"));

        // The tap's intent is recovered from the PendingIntent and replayed into PushTapActivity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        Robolectric.buildActivity(PushTapActivity.class, tap).create();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap reaches the page as a script that carries action 5005.
        assertTrue(js().contains("5005"));
        // With "peek", the pending payload is read without being taken. With empty data it is
        // taken, so the next take returns the empty string.
        JSONObject pending = new JSONObject(page.call(5005, "peek"));
        assertEquals(ATTN, pending.getString("attn"));
        // The item's numeric sid of 7 comes back as a string.
        assertEquals("7", pending.getString("sid"));
        assertEquals(pending.toString(), page.call(5005, ""));
        assertEquals("", page.call(5005, ""));
    }

    @Test public void tapWithoutPageStartsLauncherAndPayloadExpires() {
        // Replacing the content view takes the WebView out of the window, so no page is there to
        // receive the tap.
        page.activity.setContentView(new android.view.View(page.activity));
        Intent tap = new Intent(app, PushTapActivity.class).putExtra("kind", "term_boot").putExtra("device_id", DEV);
        Robolectric.buildActivity(PushTapActivity.class, tap).create();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The tap's payload is kept pending and includes the device id.
        assertTrue(AttentionSession.INSTANCE.takePendingPayload(true).contains(DEV));
        // Moving pendingSince back by 121 s puts the payload past its age, so the next take
        // returns the empty string.
        AttentionSession.pendingSince -= 121_000L;
        assertEquals("", AttentionSession.INSTANCE.takePendingPayload(true));
    }

    @Test public void bootGenericSupportAndToken() throws Exception {
        push("kind", "term_boot", "device_id", DEV);
        // A boot push is tagged "attn-boot:" plus the device id, with the boot title.
        assertEquals(app.getString(R.string.attn_boot_title),
                notes.getNotification("attn-boot:" + DEV, 7301).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A push without a kind but with a title and body becomes a generic notification. Its tap
        // intent carries the type extra.
        push("title", "Disk", "body", "almost full", "type", "disk", "device_id", DEV);
        Notification generic = notes.getAllNotifications().stream()
                .filter(x -> "Disk".equals(x.extras.getCharSequence(Notification.EXTRA_TITLE).toString())).findFirst().get();
        assertEquals("disk", shadowOf(generic.contentIntent).getSavedIntent().getStringExtra("type"));

        int before = notes.size();
        // With one support screen counted as resumed, a support push posts nothing.
        SupportActivity.resumedCount = 1;
        push("kind", "support");
        assertEquals(before, notes.size());

        // A new token reaches the page as action 5003. The status it returns carries the token and
        // whether notifications are authorized.
        service.onNewToken("tok-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(js().contains("5003"));
        JSONObject status = new JSONObject(page.call(5003, ""));
        assertEquals("tok-1", status.getString("token"));
        assertTrue(status.getBoolean("authorized"));
    }

    @Test public void notificationPermissionAskedOnceThenSettings() throws Exception {
        // With notifications off, the status reports them as not authorized. The first 5004 call
        // asks for the runtime permission, and the second opens the app's notification settings.
        notes.setNotificationsEnabled(false);
        assertFalse(new JSONObject(page.call(5003, "")).getBoolean("authorized"));
        assertEquals("ok", page.call(5004, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(page.activity).getLastRequestedPermission());
        page.call(5004, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(page.activity).getNextStartedActivity().getAction());
    }

    @Test public void tamperedReplayedAndUnknownPayloadsAlertNothingNew() throws Exception {
        String ct = page.seal(item(ATTN, "waiting", "question"));
        int at = ct.length() - 10;
        // One character ten places from the end of the base64url text is swapped between A and B.
        // The text stays valid base64url, but the sealed bytes change and fail the AES-GCM check.
        String tampered = ct.substring(0, at) + (ct.charAt(at) == 'A' ? 'B' : 'A') + ct.substring(at + 1);
        push("kind", "term_attn", "device_id", DEV, "alert", "1", "ct", tampered);
        assertEquals(0, notes.size());
        // The untouched payload is accepted and posts one notification.
        push("kind", "term_attn", "device_id", DEV, "alert", "1", "ct", ct);
        assertEquals(1, notes.size());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // After cancelling, the same sealed payload again posts nothing, because it is treated as
        // a replay.
        push("kind", "term_attn", "device_id", DEV, "alert", "1", "ct", ct);
        assertEquals(0, notes.size());
        // The same payload pushed under another device id shows only a generic attention
        // notification tagged with that id.
        push("kind", "term_attn", "device_id", "87654321", "alert", "1", "ct", ct);
        assertNotNull(notes.getNotification("attn-generic:87654321", 7301));
    }

    @Test public void liveStatusMergesCountsAndStaysDismissedUntilMoreWaits() throws Exception {
        // Action 5012 with op "set" turns the live status on.
        assertEquals("{\"ok\":true}", page.call(5012, "{\"op\":\"set\",\"enabled\":true}"));
        String other = "fedcba9876543210fedcba9876543210";
        // One waiting item and one working item give the counts formatted as 1, 1, 0.
        push("kind", "term_attn", "device_id", DEV, "ct", page.seal(item(ATTN, "waiting", "question"), item(other, "working", "")));
        Notification live = notes.getNotification("attn-live", 7302);
        assertEquals(app.getString(R.string.attn_live_counts, 1, 1, 0), live.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The delete intent's broadcast records the dismissal the way swiping the notification
        // away would.
        app.sendBroadcast(shadowOf(live.deleteIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel("attn-live", 7302);
        push("kind", "term_attn", "device_id", DEV, "ct", page.seal(item(ATTN, "waiting", "question")));
        // Only the same waiting item again, so the live status stays dismissed.
        assertNull(notes.getNotification("attn-live", 7302));
        push("kind", "term_attn", "device_id", DEV, "ct", page.seal(item(ATTN, "waiting", "question"), item(other, "waiting", "question")));
        // A second waiting item brings the live status back, with counts 0, 2, 0.
        assertEquals(app.getString(R.string.attn_live_counts, 0, 2, 0),
                notes.getNotification("attn-live", 7302).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
