/*
 * Manages per-device EC signing keys in the Android keystore across two alias slots, 0 and 1, and
 * keeps the slot bookkeeping in one private preferences file. handleRequest parses a JSON request,
 * checks the device id against a 6 to 12 digit pattern and dispatches to status, create, confirm
 * or remove. Create generates a key in the slot opposite the active one and marks that slot
 * pending. Confirm promotes whichever slot's live key fingerprint equals the given kid and deletes
 * the previously active alias when the slot changes. getApproval reports a kid only while the
 * stored kid still matches the key in the active slot.
 */
package app.approval

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import compat.KeyGenBuilders
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keystore-backed device approval keys with A/B slot rotation. A new key
 * is created in the inactive slot as pending and only becomes the active
 * approval once confirmed with its kid. Requires API 30+ for key creation.
 */
object DeviceApproval {
    /**
     * Per device this file holds "appr:<device>" (confirmed kid), "apprslot:<device>" (active
     * slot) and "apprpend:<device>" (pending slot).
     */
    private const val PREFS = "dl_attn"

    /**
     * Returns null below API 30, for a bad challenge, or when no EC point can be extracted;
     * otherwise it returns the url-safe unpadded public point, its fingerprint as kid, the
     * platform and the certificate chain.
     */
    fun createKeyAttestation(
        context: Context,
        device: String,
        challengeB64: String,
    ): JSONObject? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        // The challenge is base64 and must decode to exactly 16 bytes; any other input returns null
        // before any key or preference is touched.
        val challenge = runCatching { Base64.decode(challengeB64, Base64.DEFAULT) }.getOrNull() ?: return null
        if (challenge.size != 16) return null
        // The new key goes into the slot that is not currently active.
        val slot = 1 - getApprovalSlot(context, device)
        // Example: with active slot 0 the new key goes to slot 1, alias "dl_attn_appr2:<device>".
        val alias = aliasFor(slot, device)
        val ks = getKeyStore()
        // Any old key in the target alias and the pending marker are removed first, so the marker
        // is only rewritten after a new key exists.
        if (ks.containsAlias(alias)) ks.deleteEntry(alias)
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().remove("apprpend:$device").commit()
        val keyPair: KeyPair = try {
            val kpg = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore",
            )
            // The first attempt asks for StrongBox backing; the catch retries with attested=false,
            // which only drops that flag, and an exception from the retry propagates to the
            // caller.
            kpg.initialize(buildKeySpec(alias, challenge, attested = true))
            kpg.generateKeyPair()
        } catch (_: Exception) {
            // Retry with the fallback key spec.
            val kpg = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore",
            )
            kpg.initialize(buildKeySpec(alias, challenge, attested = false))
            kpg.generateKeyPair()
        }
        val pub = AttentionCrypto.extractEcPoint(keyPair.public.encoded)
            ?: return null
        // The slot is recorded as pending only after generation and point extraction both succeed.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt("apprpend:$device", slot).commit()
        // Attestation certificate chain as base64-encoded DER.
        val certChain = JSONArray()
        // A null chain leaves "attest" as an empty array.
        ks.getCertificateChain(alias)?.forEach { c ->
            certChain.put(Base64.encodeToString(c.encoded, Base64.NO_WRAP))
        }
        return JSONObject()
            .put("pub", java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(pub))
            .put("kid", AttentionCrypto.keyFingerprint(pub))
            .put("platform", "android")
            .put("attest", certChain)
    }

    fun confirmApproval(context: Context, device: String, kid: String): Boolean {
        val activeSlot = getApprovalSlot(context, device)
        val pendingSlot = getPendingSlot(context, device)
        // Only a slot whose live key matches the given kid can be confirmed.
        val pendingKid = pendingSlot?.let { getKeyIdForAlias(aliasFor(it, device)) }
        val activeKid = getKeyIdForAlias(aliasFor(activeSlot, device))
        // An empty kid never confirms. Example: active slot 0 with kid A, pending slot 1 with kid
        // B; confirming B selects slot 1, deletes slot 0's alias and stores appr=B, apprslot=1.
        // Confirming A keeps slot 0 and only drops the pending marker.
        val confirmSlot = if (kid.isNotEmpty()) {
            when {
                pendingKid == kid -> pendingSlot
                activeKid == kid -> activeSlot
                else -> null
            }
        } else {
            null
        }
        if (confirmSlot == null) return false
        if (confirmSlot != activeSlot) {
            // Retire the previously active key.
            try { getKeyStore().deleteEntry(aliasFor(activeSlot, device)) } catch (_: Exception) {}
        }
        // commit() writes synchronously, so the new kid, the slot and the cleared pending marker
        // are in place before true is returned.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString("appr:$device", kid)
            .putInt("apprslot:$device", confirmSlot)
            .remove("apprpend:$device").commit()
        return true
    }

    /**
     * A missing or unexpected stored value maps to slot 0.
     */
    fun getApprovalSlot(context: Context, device: String): Int =
        if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("apprslot:$device", 0) == 1) 1 else 0

    /**
     * Returns the stored kid only while the key in the active slot's alias still has that
     * fingerprint; a deleted or replaced key, or API below 30, yields null.
     */
    @JvmStatic
    fun getApproval(context: Context, device: String): String? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return null
        val kid = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString("appr:$device", null) ?: return null
        val live = getKeyIdForAlias(aliasFor(getApprovalSlot(context, device), device))
        return if (live == kid) kid else null
    }

    /**
     * Deletes both slot aliases, ignoring keystore errors, then drops all three preference entries
     * for the device.
     */
    @JvmStatic
    fun clearApproval(context: Context, device: String) {
        for (s in 0..1) {
            try { getKeyStore().deleteEntry(aliasFor(s, device)) } catch (_: Exception) {}
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().remove("appr:$device").remove("apprslot:$device")
            .remove("apprpend:$device").commit()
    }

    /**
     * Clears the approval of every device that has an approval key alias
     * with a valid device id not contained in [activeDevices]. If the
     * keystore aliases cannot be listed, nothing is deleted.
     */
    @JvmStatic
    fun cleanupStaleAliases(context: Context, activeDevices: Set<String>) {
        val aliases = try {
            Collections.list(getKeyStore().aliases())
        } catch (_: Exception) {
            return
        }
        for (alias in aliases) {
            // Only this app's approval aliases are eligible.
            val prefix = when {
                alias.startsWith("dl_attn_appr:") -> "dl_attn_appr:"
                alias.startsWith("dl_attn_appr2:") -> "dl_attn_appr2:"
                else -> continue
            }
            // Example: "dl_attn_appr2:123456" yields "123456"; "dl_attn_appr:" cannot match a
            // "dl_attn_appr2:" alias because the characters after "appr" differ.
            val stored = alias.substring(prefix.length)
            // Uses the same 6 to 12 digit rule as handleRequest, so other aliases with these
            // prefixes are left alone.
            if (!Pattern.compile("^[0-9]{6,12}$").matcher(stored).matches()) continue
            if (stored in activeDevices) continue
            // clearApproval removes both slots, so when the device's second alias comes up later
            // in the list it is cleared again and deletion errors are ignored.
            clearApproval(context, stored)
        }
    }

    /** Removes only the pending key when [kid] names the pending key and
     * not the active approval; otherwise clears everything for the device. */
    fun removeApproval(context: Context, device: String, kid: String?) {
        val pending = getPendingSlot(context, device)
        if (pending != null) {
            val pendingKid = getKeyIdForAlias(aliasFor(pending, device))
            val activeKid = getApproval(context, device)
            // Example: pending kid B, active kid A; remove with B deletes only the pending alias,
            // while remove with A, null or an unknown kid clears the whole device.
            if (kid != null && pendingKid == kid && activeKid != kid) {
                try { getKeyStore().deleteEntry(aliasFor(pending, device)) } catch (_: Exception) {}
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .edit().remove("apprpend:$device").commit()
                return
            }
        }
        clearApproval(context, device)
    }

    /**
     * The -1 default or any value other than 0 or 1 means nothing is pending.
     */
    fun getPendingSlot(context: Context, device: String): Int? {
        val v = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("apprpend:$device", -1)
        return if (v == 0 || v == 1) v else null
    }

    /**
     * Builds a P-256 signing key spec with SHA-256 and user authentication required, carrying the
     * attestation challenge; StrongBox is requested only when attested is true on API 28 or
     * higher.
     */
    fun buildKeySpec(alias: String, challenge: ByteArray, attested: Boolean): KeyGenParameterSpec {
        val spec = KeyGenBuilders.configure(
            (
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setUserAuthenticationRequired(true)
            )
        ).setAttestationChallenge(challenge)
            .apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    BiometricPromptCompat.configureUserAuth(this)
                }
                if (attested && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setIsStrongBoxBacked(true)
                }
            }.build()
        return spec
    }

    /**
     * Fingerprints the public point from the alias's certificate; a missing alias or a keystore
     * error gives null, so that case never equals a stored kid.
     */
    fun getKeyIdForAlias(alias: String): String? {
        val cert = try { getKeyStore().getCertificate(alias) } catch (_: Exception) { null }
            ?: return null
        val pub = AttentionCrypto.extractEcPoint(cert.publicKey.encoded)
            ?: return null
        return AttentionCrypto.keyFingerprint(pub)
    }

    /**
     * Slot 0 maps to the first prefix; every other value maps to the second.
     */
    fun aliasFor(slot: Int, device: String) =
        if (slot == 0) "dl_attn_appr:$device" else "dl_attn_appr2:$device"

    /**
     * A fresh keystore instance is loaded on each call; load(null) must run before any lookup.
     */
    fun getKeyStore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /** Signer for the active approval key. */
    fun createSigner(context: Context, device: String): Signature {
        val ks = getKeyStore()
        // The cast throws when the active slot's alias holds no key.
        val entry = ks.getKey(aliasFor(getApprovalSlot(context, device), device), null) as PrivateKey
        return Signature.getInstance("SHA256withECDSA").apply { initSign(entry) }
    }

    /**
     * Handles one JSON request object and returns one JSON reply object as
     * a string; empty string on failure. `status` answers
     * `{"supported": bool, "kid"?…}`.
     */
    @JvmStatic
    fun handleRequest(context: Context, payload: String): String {
        // Malformed JSON gives an empty reply.
        val req = try { JSONObject(payload) } catch (_: Exception) { return "" }
        val device = req.optString("device")
        // Example: "12345" has five digits and is rejected before any operation runs.
        if (!Pattern.compile("^[0-9]{6,12}$").matcher(device).matches()) return ""
        // Any exception thrown by an operation, including a failed key-generation retry, also
        // becomes an empty string.
        return try {
            when (req.optString("op")) {
                "status" -> JSONObject().put("supported", Build.VERSION.SDK_INT >= 30)
                    .also { o -> getApproval(context, device)?.let { o.put("kid", it) } }.toString()
                "create" -> {
                    val attest = createKeyAttestation(
                        context,
                        device,
                        req.optString("challenge"),
                    )
                    // A null attestation is sent back as an empty string.
                    attest?.toString() ?: ""
                }
                "confirm" -> JSONObject().put("ok", confirmApproval(context, device, req.optString("kid"))).toString()
                "remove" -> {
                    val kid = req.optString("kid")
                    // An empty or absent kid becomes null, which makes removeApproval clear every
                    // key and preference entry for the device.
                    removeApproval(context, device, kid.ifEmpty { null })
                    // Remove always reports ok, whichever branch it took.
                    JSONObject().put("ok", true).toString()
                }
                else -> ""
            }
        } catch (_: Exception) { "" }
    }
}
