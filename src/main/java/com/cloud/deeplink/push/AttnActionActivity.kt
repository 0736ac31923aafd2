/*
 * Handles an Approve or Deny tapped on an attention notification: it checks the intent extras and
 * re-reads the encrypted action entry stored under "act:<did>:<attn>", then confirms the entry has
 * not expired, offers the chosen action and names the key id this device holds. A device-key
 * Signature is created before any prompt and bound to a BiometricPrompt through a CryptoObject, so
 * it can sign only after the user authenticates. On success a fixed-layout binary envelope is
 * built and signed, then handed to AttnActionTask on a new thread. Every failure path ends in
 * finishWithToast.
 */
package com.cloud.deeplink.push

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.widget.Toast
import app.approval.AttentionCrypto
import app.approval.AttentionKeyStore
import app.approval.DeviceApproval
import cloud.quanerel.remote.R
import org.json.JSONObject
import app.push.AttnActionTask
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.regex.Pattern

/**
 * Confirms an Approve/Deny action tapped on an attention notification with a biometric
 * prompt, signs the action envelope with the device key and hands it to [AttnActionTask].
 */
class AttnActionActivity : Activity() {

    /**
     * Cancelled in onDestroy so an open biometric prompt is dismissed when the activity goes away.
     */
    private val cancelSignal = CancellationSignal()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setAllowedAuthenticators used below needs API 30 (R), so older devices finish silently.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            finishWithToast(null)
            return
        }
        verifyAndPrompt()
    }

    private fun verifyAndPrompt() {
        val did = intent.getStringExtra("device_id") ?: run { finishWithToast(null); return }
        val attn = intent.getStringExtra("attn") ?: run { finishWithToast(null); return }
        // Defaults to 0 when the extra is absent; only 1 and 2 pass the envelope check after
        // authentication.
        val choice = intent.getIntExtra("choice", 0)

        if (!DID_RE.matcher(did).matches() || !HEX32.matcher(attn).matches()) {
            finishWithToast(null); return
        }

        // Re-validate the stored action entry at use time.
        val nowMs = System.currentTimeMillis()
        val prefs = getSharedPreferences("dl_attn", MODE_PRIVATE)
        val stored = prefs.getString("act:$did:$attn", null)?.let { AttentionKeyStore.decrypt(it) }
        val entry =
            if (stored == null) null
            else try {
                val e = JSONObject(stored)
                val untilMs = e.optLong("until", 0L)
                // The deadline must be in the future but at most ten minutes ahead: with nowMs
                // 1,000,000, an until of 1,500,000 is kept and 1,700,000 is rejected.
                if (untilMs > nowMs && untilMs <= nowMs + MAX_STASH_LIFETIME_MS) e else null
            } catch (_: Exception) { null }
        if (entry == null) {
            // An expired or unparsable entry is deleted so it is not re-read on a later tap.
            if (stored != null) prefs.edit().remove("act:$did:$attn").apply()
            finishWithToast(R.string.attn_act_gone); return
        }
        val offered = entry.optString("act")
        // Approve needs the stored action to be exactly "ad". Deny needs one that offers deny ("ad" or "d").
        if (choice == ACTION_APPROVE && offered != CMD_ALLOW) { finishWithToast(null); return }
        // Any offered value ending in 'd' allows Deny, so both "ad" and "d" pass here.
        if (choice == ACTION_DENY && !offered.endsWith('d')) { finishWithToast(null); return }
        val kid = entry.optString("kid")
        val heldKid = DeviceApproval.getApproval(this, did)
        // The key id recorded with the action must equal the one held for this device, otherwise
        // the signature would be made with a key the entry did not name.
        if (heldKid == null || heldKid != kid) { finishWithToast(R.string.attn_act_not_enrolled); return }

        // Build the signature before prompting so an invalidated key is caught early.
        val sig = try {
            DeviceApproval.createSigner(this, did)
        } catch (e: KeyPermanentlyInvalidatedException) {
            // A permanently invalidated key cannot sign again, so the stored approval is cleared
            // and the user is asked to re-enrol.
            DeviceApproval.clearApproval(this, did)
            finishWithToast(R.string.attn_act_reenrol); return
        } catch (_: Exception) { finishWithToast(R.string.attn_act_failed); return }

        val tool = entry.optString("tool")
        val ad = entry.optString("ad")
        val (detail, truncated) = AttentionCrypto.sanitizeDetail(ad)
        // The prompt shows the sanitized text, so Approve is refused when the user could not see
        // the whole detail; Deny is still allowed.
        if (truncated && choice == ACTION_APPROVE) {
            // A shortened detail can't be approved from the notification.
            finishWithToast(R.string.attn_act_too_long); return
        }

        val builder = BiometricPrompt.Builder(this)
          .setTitle(if (choice == ACTION_APPROVE) getString(R.string.attn_act_prompt_approve, entry.optString("pc")) else getString(R.string.attn_act_prompt_deny, entry.optString("pc")))
          .setSubtitle(tool)
          .setDescription(detail)
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        builder.setConfirmationRequired(true)
        val prompt = builder.build()
        // The Signature only becomes usable after authentication, and the unlocked instance comes
        // back through result.cryptoObject.
        prompt.authenticate(BiometricPrompt.CryptoObject(sig), cancelSignal, mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                // Any error, including the user cancelling, ends the flow without a message.
                finishWithToast(null)
            }
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                val signature = result.cryptoObject?.signature ?: run { finishWithToast(R.string.attn_act_failed); return }
                // A fresh 16-byte nonce goes into the envelope and is also passed to the task.
                val nonce = ByteArray(16).also { SecureRandom().nextBytes(it) }
                val issuedAt = System.currentTimeMillis() / 1000
                val sidNum = entry.optLong("sid")
                // Expiry is 90 seconds after issue, in seconds: issuedAt 1000 gives exp 1090.
                val exp = issuedAt + RETIRE_MS / 1000
                val digest = MessageDigest.getInstance("SHA-256")
                // The hash binds the domain string, the tool and the raw (unsanitized) detail; the
                // zero byte separates tool from detail so "ab"+"c" and "a"+"bc" hash differently.
                for (p in listOf(TOOL_DETAIL_DOMAIN.toByteArray(), tool.toByteArray(),
                    byteArrayOf(0), ad.toByteArray())) digest.update(p)
                val detailHash = digest.digest()

                // Canonical action envelope signed with the device key.
                val attnBytes = AttentionCrypto.hexToBytes(attn)
                // The kid is decoded only when attn decoded, and both must have exact sizes below.
                val kidBytes = if (attnBytes != null) AttentionCrypto.hexToBytes(kid) else null
                val envelope =
                    if (attnBytes != null && kidBytes != null && DID_RE.matcher(did).matches() &&
                        attnBytes.size == 16 && kidBytes.size == 8 && detailHash.size == 32 &&
                        sidNum in 0L..4294967295L && (choice == ACTION_APPROVE || choice == ACTION_DENY)) {
                        // Layout: magic (11 bytes), one-byte did length, did, 4-byte sid, 16-byte
                        // attn, one-byte choice, 16-byte nonce, 8-byte issuedAt, 8-byte exp,
                        // 32-byte hash and 8-byte kid; a 6-digit did gives 111 bytes.
                        val out = ByteArrayOutputStream()
                        out.write(ENVELOPE_MAGIC.toByteArray())
                        // write(Int) emits a single byte, which holds the length because the did
                        // is 6 to 12 digits.
                        out.write(did.length)
                        out.write(did.toByteArray())
                        out.write(AttentionCrypto.longToBytes(4, sidNum))
                        out.write(attnBytes)
                        out.write(choice)
                        out.write(nonce)
                        out.write(AttentionCrypto.longToBytes(8, issuedAt))
                        out.write(AttentionCrypto.longToBytes(8, exp))
                        out.write(detailHash)
                        out.write(kidBytes)
                        out.toByteArray()
                    } else null
                if (envelope == null) { finishWithToast(R.string.attn_act_failed); return }
                val signedEnvelope = try {
                    // The exact envelope bytes are signed, and encodeEnvelope packs them together
                    // with the signature.
                    signature.update(envelope)
                    AttentionCrypto.encodeEnvelope(envelope, signature.sign())
                } catch (_: Exception) { finishWithToast(R.string.attn_act_failed); return }
                // The task gets the nonce, choice and attn alongside the signed envelope, and runs
                // off the callback's main executor.
                Thread(
                    AttnActionTask(this@AttnActionActivity, did, signedEnvelope, applicationContext, nonce, choice, attn)
                ).start()
            }
        })
    }

    private fun finishWithToast(msg: Int?) {
        // The application context lets the toast stay visible after finish.
        if (msg != null) Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onDestroy() { cancelSignal.cancel(); super.onDestroy() }

    companion object {
        private val DID_RE = Pattern.compile("^[0-9]{6,12}$")
        private val HEX32 = Pattern.compile("^[0-9a-f]{32}$")
        private const val ACTION_APPROVE = 1
        private const val ACTION_DENY = 2
        private const val CMD_ALLOW = "ad"
        /**
         * Upper bound on how far ahead a stored entry's deadline may lie.
         */
        private const val MAX_STASH_LIFETIME_MS = 600_000L
        private const val RETIRE_MS = 90_000L
        private const val ENVELOPE_MAGIC = "DLATTNACT1\u0000"
        private const val TOOL_DETAIL_DOMAIN = "deeplink-attn-act-detail:v1\u0000"
    }
}
