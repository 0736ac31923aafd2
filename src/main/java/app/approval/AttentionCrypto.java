package app.approval;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import kotlin.Pair;
import kotlin.collections.ArraysKt;

/**
 * Helpers of the approval keys and the signed action envelope: hex, the P-256 public point,
 * key ids, the shown detail text and fixed-width integers.
 */
public final class AttentionCrypto {

    /** Longest detail shown, in code points; a longer one is cut and flagged as truncated. */
    private static final int MAX_DETAIL = 300;

    /** Lower- or upper-case hex of even length to bytes, or null for anything else. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) return null;
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) return null;
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /**
     * The uncompressed point 04||X||Y (65 bytes) of a P-256 key given as X.509
     * SubjectPublicKeyInfo, or null when the bytes are no P-256 public key.
     */
    public static byte[] extractEcPoint(byte[] spki) {
        try {
            ECPublicKey key = (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(spki));
            if (key.getParams().getCurve().getField().getFieldSize() != 256) return null;
            byte[] out = new byte[65];
            out[0] = 4;
            putUnsigned(key.getW().getAffineX().toByteArray(), out, 1);
            putUnsigned(key.getW().getAffineY().toByteArray(), out, 33);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    private static void putUnsigned(byte[] big, byte[] out, int at) {
        int n = Math.min(big.length, 32);
        System.arraycopy(big, big.length - n, out, at + 32 - n, n);
    }

    /** Key id of a public point: the first 8 bytes of its SHA-256, as 16 lowercase hex digits. */
    public static String keyFingerprint(byte[] pub) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(pub);
            return ArraysKt.joinToString(ArraysKt.copyOfRange(d, 0, 8), "", "", "", -1, "...", DigestHexFormatter.INSTANCE);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The detail as shown: code points of AttnCodec.ignoredRanges (controls, format and
     * unassigned characters) dropped except line breaks, cut at MAX_DETAIL code points.
     * The second value tells whether it was cut.
     */
    public static Pair<String, Boolean> sanitizeDetail(String ad) {
        StringBuilder b = new StringBuilder();
        int count = 0;
        for (int pos = 0; pos < ad.length(); ) {
            int c = ad.codePointAt(pos);
            pos += Character.charCount(c);
            if (c != '\n' && AttnCodec.inRanges(AttnCodec.ignoredRanges.getValue(), c)) continue;
            if (count == MAX_DETAIL) return new Pair<>(b.append('\u2026').toString(), true);
            b.appendCodePoint(c);
            count++;
        }
        return new Pair<>(b.toString(), false);
    }

    /** The low n bytes of v, little-endian like the push payload header. */
    public static byte[] longToBytes(int n, long v) {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) out[i] = (byte) (v >>> (8 * i));
        return out;
    }

    /** base64url(envelope) "." base64url(signature), both unpadded. */
    public static String encodeEnvelope(byte[] envelope, byte[] signature) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        return enc.encodeToString(envelope) + "." + enc.encodeToString(signature);
    }
}
