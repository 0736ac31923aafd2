package app.approval;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AttnCodec {
    public static final class DeviceKey {
        public final String device;
        public final String kid;
        public final long epoch;
        public final byte[] key;
        public DeviceKey(String device, String kid, long epoch, byte[] key) {
            this.device = device; this.kid = kid; this.epoch = epoch; this.key = key;
        }
        @Override public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof DeviceKey)) return false;
            DeviceKey o = (DeviceKey) other;
            return Intrinsics.areEqual(device, o.device)
                   && Intrinsics.areEqual(kid, o.kid)
                   && epoch == o.epoch
                   && Intrinsics.areEqual(key, o.key);
        }
        @Override public int hashCode() {
            int r = device.hashCode();
            r = 31 * r + kid.hashCode();
            r = 31 * r + Long.hashCode(epoch);
            r = 31 * r + java.util.Arrays.hashCode(key);
            return r;
        }
        @Override public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Key(device=");
            sb.append(device);
            sb.append(", kid=");
            sb.append(kid);
            sb.append(", epoch=");
            sb.append(epoch);
            sb.append(", key=");
            sb.append(Arrays.toString(key));
            sb.append(')');
            return sb.toString();
        }
    }

    public static final class OpenedPayload {
        public final long seq;
        public final long ts;
        public final List<AttnItem> items;
        public OpenedPayload(long seq, long ts, ArrayList<AttnItem> items) {
            this.seq = seq; this.ts = ts; this.items = items;
        }
        @Override public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof OpenedPayload)) return false;
            OpenedPayload o = (OpenedPayload) other;
            return seq == o.seq && ts == o.ts && Intrinsics.areEqual(items, o.items);
        }
        @Override public int hashCode() {
            int r = (Long.hashCode(seq));
            r = 31 * r + Long.hashCode(ts);
            r = 31 * r + items.hashCode();
            return r;
        }
        @Override public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Opened(seq=");
            sb.append(seq);
            sb.append(", ts=");
            sb.append(ts);
            sb.append(", items=");
            sb.append(items);
            sb.append(')');
            return sb.toString();
        }
    }

    public static final class AttnItem {
        public final long sid;
        public final String name;
        public final String state;
        public final String attn;
        public final String kind;
        public final String agent;
        public final String src;
        public final boolean watched;
        public final String act;
        public final String tool;
        public final String ad;
        public AttnItem(long sid, String name, String state, String attn,
                        String kind, String agent, String src, boolean watched,
                        String act, String tool, String ad) {
            this.sid = sid; this.name = name; this.state = state; this.attn = attn;
            this.kind = kind; this.agent = agent; this.src = src; this.watched = watched;
            this.act = act; this.tool = tool; this.ad = ad;
        }
        public boolean needsAttention() {
            return (attn.length() > 0)
                && (Intrinsics.areEqual(state, "waiting")
                    || Intrinsics.areEqual(state, "done")
                    || Intrinsics.areEqual(state, "error"));
        }
        @Override public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof AttnItem)) return false;
            AttnItem o = (AttnItem) other;
            return sid == o.sid
                   && Intrinsics.areEqual(name, o.name)
                   && Intrinsics.areEqual(state, o.state)
                   && Intrinsics.areEqual(attn, o.attn)
                   && Intrinsics.areEqual(kind, o.kind)
                   && Intrinsics.areEqual(agent, o.agent)
                   && Intrinsics.areEqual(src, o.src)
                   && watched == o.watched
                   && Intrinsics.areEqual(act, o.act)
                   && Intrinsics.areEqual(tool, o.tool)
                   && Intrinsics.areEqual(ad, o.ad);
        }
        @Override public int hashCode() {
            int r = (Long.hashCode(sid));
            r = 31 * r + name.hashCode();
            r = 31 * r + state.hashCode();
            r = 31 * r + attn.hashCode();
            r = 31 * r + kind.hashCode();
            r = 31 * r + agent.hashCode();
            r = 31 * r + src.hashCode();
            r = 31 * r + (watched ? 1 : 0);
            r = 31 * r + act.hashCode();
            r = 31 * r + tool.hashCode();
            r = 31 * r + ad.hashCode();
            return r;
        }
        @Override public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Item(sid=");
            sb.append(sid);
            sb.append(", name=");
            sb.append(name);
            sb.append(", state=");
            sb.append(state);
            sb.append(", attn=");
            sb.append(attn);
            sb.append(", kind=");
            sb.append(kind);
            sb.append(", agent=");
            sb.append(agent);
            sb.append(", src=");
            sb.append(src);
            sb.append(", watched=");
            sb.append(watched);
            sb.append(", act=");
            sb.append(act);
            sb.append(", tool=");
            sb.append(tool);
            sb.append(", ad=");
            sb.append(ad);
            sb.append(')');
            return sb.toString();
        }
    }

    public static final class DecodeException extends Exception {
        public DecodeException(String msg) { super(msg); }
    }

    /** Code points dropped from item names. */
    public static final Lazy<int[]> ignoredRanges = LazyKt.lazy(IgnoredCodepointRanges.INSTANCE);

    /** Code points counted as combining; only two in a row are kept in item names. */
    public static final Lazy<int[]> combiningRanges = LazyKt.lazy(CombiningMarkRanges.INSTANCE);

    /** Binary search over flattened [start, end] pairs. */
    public static boolean inRanges(int[] flat, int cp) {
        int lo = 0, hi = flat.length / 2 - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            if (cp < flat[mid * 2]) hi = mid - 1;
            else if (cp > flat[mid * 2 + 1]) lo = mid + 1;
            else return true;
        }
        return false;
    }

    public static int[] parseRanges(String s) {
        List<String> pairs = StringsKt.split(s, new char[]{','}, false, 0);
        int[] out = new int[pairs.size() * 2];
        int i = 0;
        for (String p : pairs) {
            int dash = StringsKt.indexOf((CharSequence) p, '-', 0, false);
            String start = dash < 0 ? p : p.substring(0, dash);
            out[i++] = Integer.parseInt(start, 16);
            String end = dash < 0 ? p : p.substring(dash + 1);
            out[i++] = Integer.parseInt(end, 16);
        }
        return out;
    }

    private static final int MAX_NAME_LEN = 40;
    private static final int MAX_AD_LEN = 600;

    public static String deriveKid(byte[] keyBytes) throws java.security.NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        Charset utf8 = kotlin.text.Charsets.UTF_8;
        byte[] tag = "deeplink-attn-kid:v1".getBytes(utf8);
        byte[] input = Arrays.copyOf(tag, tag.length + keyBytes.length);
        System.arraycopy(keyBytes, 0, input, tag.length, keyBytes.length);
        byte[] d = md.digest(input);
        return ArraysKt.joinToString(ArraysKt.copyOfRange(d, 0, 8), "", "", "", -1, "...", DigestHexFormatter.INSTANCE);
    }

    /**
     * Decode and verify a wire blob against {@code key} for device {@code device}.
     * Enforces version, kid, epoch, tag, and monotonic seq &gt; lastSeq.
     * Throws DecodeException with a short reason code on any failure.
     */
    public static OpenedPayload decodeAndVerify(DeviceKey key, String device, String blob,
                                                long lastSeq) throws DecodeException {
        byte[] raw = base64UrlDecode(blob);
        if (raw == null || raw.length < 1 + 8 + 4 + 8 + 12 + 16) throw new DecodeException("format");
        if (raw[0] != 1) throw new DecodeException("format"); // version
        String kid = ArraysKt.joinToString(ArraysKt.copyOfRange(raw, 1, 9), "", "", "", -1, "...", KidHexFormatter.INSTANCE);
        if (!Intrinsics.areEqual(key.device, device) || !Intrinsics.areEqual(kid, key.kid)) throw new DecodeException("key");
        long epoch = readEpoch(raw);
        if (epoch != key.epoch || key.key.length != 32) throw new DecodeException("key");
        long seq = readSeq(raw);
        Charset utf8 = kotlin.text.Charsets.UTF_8;
        StringBuilder dev = new StringBuilder("deeplink-attn:v1");
        dev.append('\u0000').append(device).append('\u0000');
        byte[] prefix = dev.toString().getBytes(utf8);
        byte[] header = ArraysKt.copyOfRange(raw, 0, 21); // version+kid+epoch+seq
        byte[] aad = java.util.Arrays.copyOf(prefix, prefix.length + header.length);
        System.arraycopy(header, 0, aad, prefix.length, header.length);
        byte[] pt;
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            javax.crypto.spec.SecretKeySpec sk = new javax.crypto.spec.SecretKeySpec(key.key, "AES");
            byte[] iv = ArraysKt.copyOfRange(raw, 21, 33);
            c.init(javax.crypto.Cipher.DECRYPT_MODE, sk,
                   new javax.crypto.spec.GCMParameterSpec(128, iv));
            c.updateAAD(aad);
            pt = c.doFinal(ArraysKt.copyOfRange(raw, 33, raw.length));
        } catch (Exception e) {
            throw new DecodeException("auth");
        }
        JSONObject obj;
        try {
            String json = new String(pt, kotlin.text.Charsets.UTF_8);
            obj = new JSONObject(json);
        } catch (Exception e) {
            throw new DecodeException("payload");
        }
        if (obj.optInt("v") != 1 || !Intrinsics.areEqual(obj.optString("device"), device)
                || obj.optLong("seq", -1) != seq) throw new DecodeException("payload");
        if (seq <= lastSeq) throw new DecodeException("replay");
        JSONArray arr = obj.optJSONArray("items");
        if (arr == null) arr = new JSONArray();
        ArrayList<AttnItem> items = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            String act = o.optString("act");
            String tool = o.optString("tool");
            String ad = o.optString("ad");
            if (Intrinsics.areEqual(act, "ad") || Intrinsics.areEqual(act, "d")) {
                boolean ok = true;
                ok = ok && Pattern.compile("^[A-Za-z0-9_.-]{1,40}$").matcher(tool).matches();
                ok = ok && !tool.startsWith("mcp__");
                ok = ok && !(ad.length() == 0);
                byte[] adBytes = ad.getBytes(kotlin.text.Charsets.UTF_8);
                ok = ok && adBytes.length <= MAX_AD_LEN;
                if (!ok) { act = ""; tool = ""; ad = ""; }
            } else { act = ""; tool = ""; ad = ""; }
            // Clean the display name: drop ignored code points, collapse space runs,
            // keep at most two combining code points in a row, cap the length.
            long sid = o.optLong("sid");
            String name = o.optString("name");
            StringBuilder b = new StringBuilder();
            int kept = 0, spaces = 0, runLen = 0;
            for (int pos = 0; pos < name.length() && kept < MAX_NAME_LEN; ) {
                int c = Character.codePointAt(name, pos);
                pos += Character.charCount(c);
                if (c == ' ') { spaces++; continue; }
                if (c == ' ' || inRanges(ignoredRanges.getValue(), c)) continue;
                if (spaces == 1) b.append(' ');
                else if (spaces > 1) b.append("\u2420\u00D7").append(spaces);
                spaces = 0;
                if (inRanges(combiningRanges.getValue(), c)) {
                    if (++runLen > 2) continue;
                } else runLen = 0;
                b.appendCodePoint(c);
                kept++;
            }
            if (spaces == 1) b.append(' ');
            else if (spaces > 1) b.append("\u2420\u00D7").append(spaces);
            name = b.toString();
            // Filters already ran above; render whole or not at all.
            items.add(new AttnItem(sid, name,
                o.optString("state"), o.optString("attn"),
                o.optString("kind"), o.optString("agent"),
                o.optString("src"), o.optBoolean("watched"),
                act.length() == 0 ? "" : act, act.length() == 0 ? "" : tool,
                act.length() == 0 ? "" : ad));
        }
        return new OpenedPayload(seq, obj.optLong("ts"), items);
    }

    /** Little-endian 4-byte epoch at offset 9. */
    public static long readEpoch(byte[] raw) {
        long e = 0;
        for (int i = 0; i < 4; i++) e |= ((long) (raw[9 + i] & 0xFF)) << (8 * i);
        return e;
    }
    /** Little-endian 8-byte sequence number at offset 13. */
    public static long readSeq(byte[] raw) {
        long s = 0;
        for (int i = 0; i < 8; i++) s |= ((long) (raw[13 + i] & 0xFF)) << (8 * i);
        return s;
    }

    /** RFC 4648 base64url → bytes, or null on invalid input. Charset-checked
     *  and length-checked up front. */
    public static byte[] base64UrlDecode(String s) {
        if (!Pattern.compile("^[A-Za-z0-9_-]*$").matcher(s).matches() || s.length() % 4 == 1) {
            return null;
        }
        final String alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        int[] map = new int[128];
        for (int i = 0; i < 128; i++) map[i] = -1;
        for (int i = 0; i < alpha.length(); i++) map[alpha.charAt(i)] = i;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(s.length() * 3 / 4);
        int buf = 0, bits = 0;
        for (int i = 0; i < s.length(); i++) {
            int v = map[s.charAt(i)];
            buf = (buf << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buf >> bits) & 0xFF);
            }
        }
        return out.toByteArray();
    }
}
