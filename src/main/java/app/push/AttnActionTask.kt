/*
 * Runs off the UI thread. It posts the device id and an action blob as JSON to a relay, which is
 * either the "relay_url" preference or a fixed default. It then checks the reply with the device
 * key from AttentionKeyStore and posts the outcome to AttnResultRunnable on the activity's UI
 * thread. The result is null when the network call fails, the relay does not answer ok, no key
 * exists or verification fails. Otherwise it is the ok flag and error text from the decrypted
 * reply.
 */
package app.push

import android.content.Context
import app.approval.AttentionKeyStore
import app.approval.AttnCodec
import com.cloud.deeplink.push.AttnActionActivity
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class AttnActionTask(
    val activity: AttnActionActivity,
    val device: String,
    val blob: String,
    val app: Context,
    val nonce: ByteArray,
    val choice: Int,
    val attn: String
) : Runnable {

    override fun run() {
        val responseBlob = postAction()
        val key = AttentionKeyStore.INSTANCE.findKey(app, device)
        // Verification runs only when both a reply blob and a key are present.
        val result = if (responseBlob != null && key != null) verify(responseBlob, key) else null

        activity.runOnUiThread(AttnResultRunnable(result, choice, app, device, attn, activity))
    }

    /**
     * Returns the "r" field only when the response parses, has ok true and "r" is non-empty. Any
     * exception, including a timeout after 8s connect or 15s read, gives null.
     */
    private fun postAction(): String? {
        try {
            // The "relay_url" setting points runs on a test machine at a local relay.
            val conn = URL(app.getSharedPreferences("dl_attn", Context.MODE_PRIVATE)
                .getString("relay_url", null) ?: "https://relay.vendor.example/termattn/action")
                .openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.connectTimeout = 8000
            conn.readTimeout = 15000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            val body = JSONObject()
                .put("device_id", device)
                .put("a", blob)
                .toString()
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            // A non-2xx response is read from the error stream, so a JSON error body still parses.
            // A missing stream becomes "{}", which has no ok and yields null.
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.use { s ->
                String(s.readBytes(), Charsets.UTF_8)
            } ?: "{}"
            conn.disconnect()
            val resp = JSONObject(text)
            if (resp.optBoolean("ok")) {
                val replyBlob = resp.optString("r")
                if (replyBlob.isNotEmpty()) return replyBlob
            }
            return null
        } catch (_: Exception) {
            return null
        }
    }

    private fun verify(blob: String, key: AttnCodec.DeviceKey): Pair<Boolean, String>? {
        // Lowercase hex with two digits per byte, so bytes 0x0a and 0xff give "0aff".
        val nonceHex = nonce.joinToString("") { "%02x".format(it) }
        val keyBytes = key.key

        val raw = AttnCodec.base64UrlDecode(blob)
        // Expected layout: version byte 1, then a 12-byte IV at offsets 1 to 12, then ciphertext
        // ending in a 16-byte GCM tag. That makes at least 29 bytes. The key must be 32 bytes.
        if (raw == null || raw.size < 13 + 16 || raw[0] != 1.toByte() || keyBytes.size != 32) return null

        return try {
            val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(
                javax.crypto.Cipher.DECRYPT_MODE,
                javax.crypto.spec.SecretKeySpec(keyBytes, "AES"),
                javax.crypto.spec.GCMParameterSpec(128, raw.copyOfRange(1, 13))
            )
            // The associated data binds the reply to this device id and this nonce. A reply made
            // for another device or request fails the tag check in doFinal, and the exception
            // gives null.
            cipher.updateAAD(
                "vendor-attn-act-res:v1\u0000$device\u0000$nonceHex".toByteArray(Charsets.UTF_8)
            )
            val plain = cipher.doFinal(raw.copyOfRange(13, raw.size))
            val obj = JSONObject(plain.toString(Charsets.UTF_8))
            // The plaintext must also declare version 1 and echo the same nonce hex.
            if (obj.optInt("v") != 1 || obj.optString("n") != nonceHex) return null

            Pair(obj.optBoolean("ok"), obj.optString("err"))
        } catch (_: Exception) {
            null
        }
    }
}
