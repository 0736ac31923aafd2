package stubs.approval;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * STAND-IN for the approval relay (https://relay.vendor.example/termattn/action): an HTTP server
 * on this machine, reached through the "relay_url" setting. It takes {"device_id", "a"} where
 * a = base64url(envelope) "." base64url(ECDSA signature), and accepts the action only when the
 * envelope names its device and the approval key's id, has not expired, and the signature checks
 * against the approval key's public point. It then answers {"ok":true,"r":...}: 1 || iv ||
 * AES-GCM under the device's attention key of {"v":1,"n":nonce,"ok":true,"err":""}, bound to the
 * device and nonce. Anything else gets HTTP 403 {"ok":false}.
 */
public final class RelayStub implements AutoCloseable {

    private static final byte[] MAGIC = "DLATTNACT1\u0000".getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;
    private final String device;
    private final byte[] attnKey;
    private final PublicKey approvalKey;
    private final byte[] kid;
    /** The action byte (1 approve, 2 deny) of the last accepted envelope, 0 before any. */
    public volatile int lastAction;

    public RelayStub(String device, byte[] attnKey, byte[] publicPoint) throws Exception {
        this.device = device;
        this.attnKey = attnKey;
        AlgorithmParameters params = AlgorithmParameters.getInstance("EC");
        params.init(new ECGenParameterSpec("secp256r1"));
        ECPoint w = new ECPoint(new BigInteger(1, Arrays.copyOfRange(publicPoint, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(publicPoint, 33, 65)));
        approvalKey = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(w, params.getParameterSpec(ECParameterSpec.class)));
        kid = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(publicPoint), 8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/termattn/action", ex -> {
            String reply;
            try {
                JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = answer(req.optString("device_id"), req.optString("a"));
            } catch (Exception e) {
                reply = null;
            }
            byte[] body = (reply != null ? reply : "{\"ok\":false}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(reply != null ? 200 : 403, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/termattn/action";
    }

    private String answer(String deviceId, String a) throws Exception {
        String[] parts = a.split("\\.");
        if (parts.length != 2 || !device.equals(deviceId)) return null;
        byte[] env = Base64.getUrlDecoder().decode(parts[0]);
        ByteBuffer b = ByteBuffer.wrap(env).order(ByteOrder.LITTLE_ENDIAN);
        byte[] magic = new byte[MAGIC.length];
        b.get(magic);
        byte[] did = new byte[b.get() & 0xFF];
        b.get(did);
        b.position(b.position() + 4 + 16);          // session id, attention id
        int action = b.get();
        byte[] nonce = new byte[16];
        b.get(nonce);
        b.getLong();                                // issued at
        long exp = b.getLong();
        b.position(b.position() + 32);              // detail hash
        byte[] envKid = new byte[8];
        b.get(envKid);
        Signature sig = Signature.getInstance("SHA256withECDSA");
        sig.initVerify(approvalKey);
        sig.update(env);
        if (!Arrays.equals(magic, MAGIC) || !device.equals(new String(did, StandardCharsets.UTF_8))
                || b.hasRemaining() || !Arrays.equals(envKid, kid) || (action != 1 && action != 2)
                || exp < System.currentTimeMillis() / 1000 || !sig.verify(Base64.getUrlDecoder().decode(parts[1]))) {
            return null;
        }
        lastAction = action;
        StringBuilder hex = new StringBuilder();
        for (byte x : nonce) hex.append(String.format("%02x", x));
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(attnKey, "AES"), new GCMParameterSpec(128, iv));
        c.updateAAD(("vendor-attn-act-res:v1\u0000" + device + "\u0000" + hex).getBytes(StandardCharsets.UTF_8));
        byte[] ct = c.doFinal(new JSONObject().put("v", 1).put("n", hex.toString()).put("ok", true).put("err", "")
                .toString().getBytes(StandardCharsets.UTF_8));
        byte[] r = new byte[1 + iv.length + ct.length];
        r[0] = 1;
        System.arraycopy(iv, 0, r, 1, iv.length);
        System.arraycopy(ct, 0, r, 1 + iv.length, ct.length);
        return new JSONObject().put("ok", true).put("r", Base64.getUrlEncoder().withoutPadding().encodeToString(r)).toString();
    }

    @Override public void close() {
        server.stop(0);
    }
}
