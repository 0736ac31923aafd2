/*
 * Keeps per-device attention keys and their sequence counters in the private "dl_attn"
 * preferences. importKeys checks an incoming JSON bundle, updates the "seq:" and "handed:"
 * counters of each accepted device|kid pair, drops entries of devices no longer listed, and stores
 * the cleaned bundle under "keys", sealed through encrypt. findKey goes the other way: it decrypts
 * "keys" and returns the entry for one device. encrypt and decrypt both need getWrapKey, so
 * without a Keystore key nothing can be stored or read.
 */
package app.approval;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttentionKeyStore {

    public static final AttentionKeyStore INSTANCE = new AttentionKeyStore();

    /**
     * Reads the counter importKeys writes under "seq:<device>|<kid>"; a pair never imported gives
     * 0.
     */
    public static long getSequence(Context context, String deviceId, String kid) {
        return context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).getLong(String.valueOf("seq:" + deviceId + "|" + kid), 0L);
    }

    /** Returns the device id a stored preference name belongs to, or null for names not tied to a device. */
    public static String deviceIdOfPref(String name) {
        String rest;
        char delimiter;
        // "seq:123456|abc" and "handed:123456|abc" give "123456" (before '|'), "act:123456:x"
        // gives "123456" (before the second ':'), and "seen:" and the approval prefixes give
        // everything after the first ':'. A name without its delimiter keeps the whole remainder.
        if (!name.startsWith("seq:") && !name.startsWith("handed:")) {
            if (name.startsWith("seen:")) {
                return StringsKt.substringAfter(name, ':', name);
            }
            if (!name.startsWith("act:")) {
                // "appr:" does not match "apprslot:" or "apprpend:", so they are listed
                // separately; other names, such as "keys", give null and are never treated as
                // device state.
                if (!name.startsWith("appr:") && !name.startsWith("apprslot:") && !name.startsWith("apprpend:")) {
                    return null;
                }
                return StringsKt.substringAfter(name, ':', name);
            }
            rest = StringsKt.substringAfter(name, ':', name);
            delimiter = ':';
        } else {
            rest = StringsKt.substringAfter(name, ':', name);
            delimiter = '|';
        }
        return StringsKt.substringBefore(rest, delimiter, rest);
    }

    /**
     * Produces "k:<iv>:<ciphertext>" in Base64 without line breaks; that alphabet has no ':', so
     * decrypt can split into exactly three parts. The cipher picks a fresh IV at init, so it is
     * read back and stored.
     */
    public static String encrypt(String plaintext) {
        SecretKey key = getWrapKey();
        if (key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] enc = cipher.doFinal(plaintext.getBytes(Charsets.UTF_8));
            return "k:" + Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception ex) { return null; }
    }

    /**
     * A wrong key, altered data or bad Base64 all end in null rather than an exception; the
     * authentication tag is taken as 128 bits.
     */
    public static String decrypt(String stored) {
        if (!stored.startsWith("k:")) return null;
        List parts = StringsKt.split(stored, new char[]{':'}, false, 0);
        if (parts.size() != 3) return null;
        SecretKey key = getWrapKey();
        if (key == null) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.decode((String) parts.get(1), Base64.NO_WRAP)));
            byte[] dec = cipher.doFinal(Base64.decode((String) parts.get(2), Base64.NO_WRAP));
            return new String(dec, Charsets.UTF_8);
        } catch (Exception ex) { return null; }
    }

    public static SecretKey getWrapKey() {
        // Below API 23 no Keystore AES key can be made, so encrypt and decrypt always return null
        // there. Otherwise the "dl_attn_wrap" key is created once for GCM without padding and
        // reused on later calls.
        if (android.os.Build.VERSION.SDK_INT < 23) return null;
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);
            Key existing = ks.getKey("dl_attn_wrap", null);
            SecretKey key = existing instanceof SecretKey ? (SecretKey) existing : null;
            if (key == null) {
                KeyGenerator kg = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                kg.init(new KeyGenParameterSpec.Builder("dl_attn_wrap", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .build());
                key = kg.generateKey();
            }
            return key;
        } catch (Exception ex) { return null; }
    }

    /**
     * Parses a key bundle, keeps the well-formed entries, updates the per-key sequence state,
     * drops stored state of devices no longer listed and stores the cleaned bundle encrypted.
     * Returns false if the input is not JSON, or if the bundle could not be encrypted (the
     * stored bundle is then removed).
     */
    public final synchronized boolean importKeys(Context context, String json) throws NoSuchAlgorithmException, JSONException {
        JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (Exception ex) { return false; }
        // Root locale keeps the lowercased wallet independent of device language.
        String wallet = o.optString("wallet").toLowerCase(java.util.Locale.ROOT);
        JSONArray keysIn = o.optJSONArray("keys");
        if (keysIn == null) keysIn = new JSONArray();

        JSONArray clean = new JSONArray();
        Set<String> accepted = new HashSet<>();
        android.content.SharedPreferences prefs = context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor edit = prefs.edit();

        int size = keysIn.length();
        for (int i = 0; i < size; i++) {
            org.json.JSONObject k = keysIn.optJSONObject(i);
            if (k == null) continue;
            // An entry is kept only if its key decodes to 32 bytes, its kid equals
            // AttnCodec.deriveKid of those bytes and its device is 6 to 12 digits; skipped entries
            // do not count as accepted devices.
            byte[] raw = AttnCodec.base64UrlDecode(k.optString("key"));
            if (raw == null || raw.length != 32) continue;
            if (!Intrinsics.areEqual(AttnCodec.deriveKid(raw), k.optString("kid"))) continue;
            Pattern devicePattern = Pattern.compile("^[0-9]{6,12}$");
            if (!devicePattern.matcher(k.optString("device")).matches()) continue;
            // Only these four fields are copied, so "seq" never reaches the sealed bundle.
            clean.put(new JSONObject().put("device", k.optString("device")).put("kid", k.optString("kid"))
                    .put("epoch", k.optLong("epoch")).put("key", k.optString("key")));
            Long seq = StringsKt.toLongOrNull(k.optString("seq"));
            long incoming = seq != null ? seq : 0L;
            String pairKey = k.optString("device") + "|" + k.optString("kid");
            accepted.add(k.optString("device"));
            android.content.SharedPreferences state = context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE);
            Long lastHandedIncoming = state.contains("handed:" + pairKey) ? state.getLong("handed:" + pairKey, 0L) : null;
            long existing = state.getLong("seq:" + pairKey, 0L);
            // A missing or non-numeric "seq" counts as 0. If the incoming value equals the last
            // one handed, the larger of it and the stored counter is kept, so a repeated import
            // does not roll back local progress: handed 5, incoming 5, stored 8 gives 8. A
            // different value, such as 3 after 5, or no handed entry, sets the counter to the
            // incoming value.
            long nextSeq = (lastHandedIncoming != null && lastHandedIncoming == incoming) ? Math.max(existing, incoming) : incoming;
            edit.putLong("seq:" + pairKey, nextSeq).putLong("handed:" + pairKey, incoming);
        }
        Set<String> stale = new HashSet<>();
        // An empty or key-less bundle makes every device-tied entry stale; stale "appr" names also
        // queue their device for clearApproval.
        for (String name : context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).getAll().keySet()) {
            String id = deviceIdOfPref(name);
            if (id == null || accepted.contains(id)) continue;
            edit.remove(name);
            if (name.startsWith("appr")) stale.add(id);
        }
        // Applied before the approval cleanup and listener so they see the pruned preferences.
        edit.apply();
        for (String d : stale) DeviceApproval.clearApproval(context, d);
        DeviceApproval.cleanupStaleAliases(context, accepted);
        AttentionPrefs.pruneUnlisted(context, accepted);
        kotlin.jvm.functions.Function1 listener = AttentionPrefs.changeListener;
        if (listener != null) {
            listener.invoke(context.getApplicationContext());
        }

        String bundle = new JSONObject().put("wallet", wallet).put("keys", clean).toString();
        String sealed = encrypt(bundle);
        // Device state is already applied here; only the sealed bundle is removed, so findKey then
        // returns null.
        if (sealed == null) {
            context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).edit().remove("keys").apply();
            return false;
        }
        context.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).edit().putString("keys", sealed).apply();
        return true;
    }

    /**
     * Returns the first matching device entry; unreadable storage or an undecodable key gives
     * null.
     */
    public final synchronized AttnCodec.DeviceKey findKey(Context ctx, String deviceId) {
        String stored = ctx.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).getString("keys", null);
        if (stored == null) return null;
        String json = decrypt(stored);
        if (json == null) return null;
        org.json.JSONArray arr;
        try {
            arr = new JSONObject(json).optJSONArray("keys");
        } catch (Exception ex) { arr = null; }
        if (arr == null) return null;
        int size = arr.length();
        for (int i = 0; i < size; i++) {
            org.json.JSONObject k = arr.optJSONObject(i);
            if (k == null || !Intrinsics.areEqual(k.optString("device"), deviceId)) continue;
            byte[] raw = AttnCodec.base64UrlDecode(k.optString("key"));
            if (raw == null) return null;
            return new AttnCodec.DeviceKey(deviceId, k.optString("kid"), k.optLong("epoch"), raw);
        }
        return null;
    }

    public static Set<String> getSeenAttentionIds(Context ctx, String deviceId) {
        // The value is a comma-separated list. A missing value or empty segments give no ids.
        String raw = ctx.getSharedPreferences("dl_attn", Context.MODE_PRIVATE).getString("seen:".concat(deviceId), "");
        List parts = StringsKt.split(raw != null ? raw : "", new char[]{','}, false, 0);
        ArrayList<String> dest = new ArrayList<>();
        for (Object el : parts) {
            if (((String) el).length() > 0) dest.add((String) el);
        }
        return kotlin.collections.CollectionsKt.toSet(dest);
    }

}
