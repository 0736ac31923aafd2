package com.cloud.deeplink.push;

import android.app.Activity;
import android.webkit.WebView;

import app.approval.AttnCodec;
import app.task.WebBridge;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import stubs.approval.AndroidKeyStoreStub;

/** The app page as the tests see it (a WebView on an app URL, its bridge) and the PC's sealing of push payloads. */
public final class PushTestPage {
    public static final String DEV = "12345678";
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final WebView web = new WebView(activity);
    public final WebBridge bridge = new WebBridge();
    public final byte[] key = new byte[32];
    public final String kid;
    private long seq;

    public PushTestPage() throws Exception {
        AndroidKeyStoreStub.install();
        activity.setContentView(web);
        web.loadUrl("https://harborapp.example/");
        WebBridge.webViewRef = new SoftReference<>(web);
        bridge.currentUrl = "https://harborapp.example/";
        new SecureRandom().nextBytes(key);
        kid = AttnCodec.deriveKid(key);
        String keys = new JSONObject().put("wallet", "0xAB").put("keys", new JSONArray().put(new JSONObject()
                .put("device", DEV).put("kid", kid).put("epoch", 1).put("key", b64(key)).put("seq", "0"))).toString();
        if (!"ok".equals(call(5010, keys))) throw new AssertionError("keys not imported");
    }

    public String call(int action, String data) throws Exception {
        return bridge.toNative(new JSONObject().put("action", action).put("data", data).toString());
    }

    public static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    public static JSONObject item(String attn, String state, String kind) throws Exception {
        return new JSONObject().put("sid", 7).put("name", "build").put("state", state).put("attn", attn)
                .put("kind", kind).put("agent", "claude");
    }

    /** The next payload of this PC, sealed as the relay hands it on: 1, kid, epoch, seq, iv, AES-GCM. */
    public String seal(JSONObject... items) throws Exception {
        long s = ++seq;
        ByteBuffer h = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN).put((byte) 1);
        for (int i = 0; i < 8; i++) h.put((byte) Integer.parseInt(kid.substring(2 * i, 2 * i + 2), 16));
        byte[] header = h.putInt(1).putLong(s).array();
        JSONArray arr = new JSONArray();
        for (JSONObject it : items) arr.put(it);
        byte[] pt = new JSONObject().put("v", 1).put("device", DEV).put("seq", s)
                .put("ts", System.currentTimeMillis()).put("items", arr).toString().getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        c.updateAAD(("deeplink-attn:v1\u0000" + DEV + "\u0000").getBytes(StandardCharsets.UTF_8));
        c.updateAAD(header);
        byte[] ct = c.doFinal(pt);
        return b64(ByteBuffer.allocate(21 + 12 + ct.length).put(header).put(iv).put(ct).array());
    }
}
