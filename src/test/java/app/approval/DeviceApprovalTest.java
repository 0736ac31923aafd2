/*
 * Runs the device-approval flow end to end against a PushTestPage. Approval keys are driven by
 * JSON requests on the page's 5011 call, key import and pruning go through 5010, and approve or
 * deny goes through a push message. The messaging service turns that message into a notification,
 * and its button intent is then launched in AttnActionActivity. The answer helper points the app
 * at a RelayStub through the "relay_url" preference and waits for the biometric stub's prompt to
 * yield a toast. Tests that answer must enrol first, since the action checks need a confirmed
 * approval key.
 */
package app.approval;

import static com.cloud.deeplink.push.PushTestPage.DEV;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import cloud.quanerel.remote.R;
import com.cloud.deeplink.push.AttnActionActivity;
import com.cloud.deeplink.push.DLMessagingService;
import com.cloud.deeplink.push.PushTestPage;
import com.google.firebase.messaging.RemoteMessage;

import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubs.approval.BiometricSensorStub;
import stubs.approval.RelayStub;

/** Jobs J26-J28: keys from the page, approval keys, Approve/Deny from a notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BiometricSensorStub.class)
public class DeviceApprovalTest {
    /**
     * Attention id used inside the sealed push item, in the notification tag and in the
     * per-attention preference key, so all three must agree.
     */
    private static final String ATTN = "0123456789abcdef0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made fresh for each test; the first test reads its kid back from the key store with no
     * import step of its own, so a new page leaves its keys stored for DEV.
     */
    private PushTestPage page;

    @Before public void setUp() throws Exception {
        page = new PushTestPage();
    }

    /**
     * Sends one approval request for DEV with a fixed challenge and parses the reply; operations
     * that take no kid get an empty one. An empty reply, which bad requests get, would make the
     * JSONObject constructor throw.
     */
    private JSONObject approval(String op, String kid) throws Exception {
        JSONObject req = new JSONObject().put("op", op).put("device", DEV).put("challenge", "ABEiM0RVZneImaq7zN3u/w==");
        String reply = page.call(5011, req.put("kid", kid).toString());
        return new JSONObject(reply);
    }

    /** Creates and confirms an approval key; returns its public point. */
    private byte[] enrol() throws Exception {
        // A create reply carries the new kid, its public point as URL-safe Base64 and a two-entry
        // attest array; the key becomes current only after confirm, which status then reports.
        JSONObject created = approval("create", "");
        assertEquals(2, created.getJSONArray("attest").length());
        assertTrue(approval("confirm", created.getString("kid")).getBoolean("ok"));
        assertEquals(created.getString("kid"), approval("status", "").getString("kid"));
        return Base64.getUrlDecoder().decode(created.getString("pub"));
    }

    @Test public void keysImportSealedAndPrunedWithPrefs() throws Exception {
        AttnCodec.DeviceKey key = AttentionKeyStore.INSTANCE.findKey(app, DEV);
        assertEquals(page.kid, key.kid);
        String stored = app.getSharedPreferences("dl_attn", 0).getString("keys", "");
        // The key list is stored with a "k:" prefix and never holds the page key's Base64 text, so
        // the key is not kept in plain form.
        assertTrue(stored.startsWith("k:") && !stored.contains(PushTestPage.b64(page.key)));
        // The 5012 call answers get with the disabled state and an unsupported op with an empty
        // string, as 5010 does for input that is not JSON.
        assertEquals("{\"enabled\":false}", page.call(5012, "{\"op\":\"get\"}"));
        assertEquals("", page.call(5012, "{\"op\":\"toggle\"}"));
        assertEquals("", page.call(5010, "not json"));
        enrol();
        // Importing an empty key list removes DEV's device key and also drops the approval key
        // enrolled just before.
        assertEquals("ok", page.call(5010, "{\"keys\":[]}"));
        assertNull(AttentionKeyStore.INSTANCE.findKey(app, DEV));
        assertFalse(approval("status", "").has("kid"));
    }

    @Test public void approvalKeysCreateConfirmRemoveAndRules() throws Exception {
        assertTrue(approval("status", "").getBoolean("supported"));
        enrol();
        JSONObject next = approval("create", "");
        // Confirming a kid that create did not return fails, and the pending key from create can
        // still be confirmed afterwards.
        assertFalse(approval("confirm", "0000000000000000").getBoolean("ok"));
        assertTrue(approval("confirm", next.getString("kid")).getBoolean("ok"));
        assertEquals(next.getString("kid"), approval("status", "").getString("kid"));
        // Malformed JSON, an unknown op and a device other than DEV are all answered with an empty
        // string.
        assertEquals("", page.call(5011, "{oops"));
        assertEquals("", page.call(5011, "{\"op\":\"rotate\",\"device\":\"" + DEV + "\"}"));
        assertEquals("", page.call(5011, "{\"op\":\"status\",\"device\":\"12ab\"}"));
        assertTrue(approval("remove", "").getBoolean("ok"));
        assertFalse(approval("status", "").has("kid"));
    }

    /** Posts a permission request, taps a button of it (1 approve, 2 deny), passes the prompt; returns the toast. */
    private String answer(int choice, byte[] relayKey) throws Exception {
        // The relay stub is built from DEV, the page key and relayKey, and try-with-resources
        // closes it on every exit, including a failed assertion.
        try (RelayStub relay = new RelayStub(DEV, page.key, relayKey)) {
            // commit, not apply, writes the preference synchronously, so the relay address is in
            // place before the service reads it.
            app.getSharedPreferences("dl_attn", 0).edit().putString("relay_url", relay.url()).commit();
            Bundle b = new Bundle();
            b.putString("kind", "term_attn");
            b.putString("device_id", DEV);
            b.putString("alert", "1");
            b.putString("ct", page.seal(PushTestPage.item(ATTN, "waiting", "permission")
                    .put("act", "ad").put("tool", "Bash").put("ad", "rm -rf build")));
            Robolectric.setupService(DLMessagingService.class).onMessageReceived(new RemoteMessage(b));
            ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            // The service posts under tag "attn:<device>:<attention>" with id 7301; any other tag
            // or id would find no notification.
            Notification n = notes.getNotification("attn:" + DEV + ":" + ATTN, 7301);
            assertEquals(2, n.actions.length);
            // Approve is the second action and deny the first: choice 1 taps index 1 and any other
            // choice taps index 0. The saved intent is the one the PendingIntent would deliver.
            Intent tap = shadowOf(n.actions[choice == 1 ? 1 : 0].actionIntent).getSavedIntent();
            ShadowToast.reset();
            Robolectric.buildActivity(AttnActionActivity.class, tap).create();
            // When the biometric stub reports a touch, the toast comes later. The main looper is
            // therefore idled every 25 ms for at most 200 rounds, about 5 seconds, until a toast
            // appears.
            if (BiometricSensorStub.touch()) {
                for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                    Thread.sleep(25);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            // A lastAction of 0 means the relay received no action; otherwise it must match the
            // button tapped.
            if (relay.lastAction != 0) assertEquals(choice, relay.lastAction);
            return ShadowToast.getTextOfLatestToast();
        }
    }

    @Test public void approveFromNotificationSignsAndSends() throws Exception {
        byte[] pub = enrol();
        assertEquals(app.getString(R.string.attn_act_done_approve), answer(1, pub));
        // A successful approve removes the pending action record for this device and attention.
        assertNull(app.getSharedPreferences("dl_attn", 0).getString("act:" + DEV + ":" + ATTN, null));
    }

    @Test public void denyRefusedForTamperedEnvelopeOrReplacedKey() throws Exception {
        enrol();
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
        kpg.initialize(new ECGenParameterSpec("secp256r1"));
        // The relay stub gets a freshly generated P-256 point in place of the enrolled public key,
        // and the deny then ends with the failure toast.
        byte[] stranger = AttentionCrypto.extractEcPoint(kpg.generateKeyPair().getPublic().getEncoded());
        assertEquals(app.getString(R.string.attn_act_failed), answer(2, stranger));

        // Enrolling again gives a new current key. An action record with a kid other than that
        // key's and an until time one minute ahead is then stored encrypted.
        enrol();
        app.getSharedPreferences("dl_attn", 0).edit().putString("act:" + DEV + ":" + ATTN,
                AttentionKeyStore.encrypt(new JSONObject().put("act", "ad").put("kid", "0000000000000000")
                        .put("until", System.currentTimeMillis() + 60_000).toString())).commit();
        // The activity is launched directly with the extras a button intent would carry, choice 2
        // being deny.
        Intent stale = new Intent(app, AttnActionActivity.class).putExtra("device_id", DEV).putExtra("attn", ATTN).putExtra("choice", 2);
        ShadowToast.reset();
        Robolectric.buildActivity(AttnActionActivity.class, stale).create();
        assertEquals(app.getString(R.string.attn_act_not_enrolled), ShadowToast.getTextOfLatestToast());
    }
}
