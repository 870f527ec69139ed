/*
 * Applies directory-server key data from certificate JSON to the shared DsKeyProvider table,
 * checks RSA signatures over downloaded certificate text, and reads cached certificate JSON files.
 * CertificateRotationFetcher drives it: it reads a cached file with readJsonFile, passes the
 * object to updateCertificates, checks a fresh download with verifySignature, and reports one
 * outcome per fetch through sendStatusOnce. The single-thread dispatcher and the sent flag are
 * state shared with the fetcher for its file tasks and its status reporting.
 */
package `in`.dortarix.trident.security

import android.content.Context
import android.util.Base64
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.core.CardNetwork
import java.io.File
import java.io.FileInputStream
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Signature
import java.security.SignatureException
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.asCoroutineDispatcher
import org.json.JSONObject

class CertificateManager(
    internal val context: Context,
    internal val tracker: AnalyticsTracker,
) {
    /**
     * Core size 0, max 1 and an unbounded queue give at most one worker thread, so tasks launched
     * on this dispatcher run one at a time in submission order; the idle thread ends after 5
     * seconds.
     */
    internal val dispatcher = ThreadPoolExecutor(
        0, 1, 5L, TimeUnit.SECONDS, LinkedBlockingQueue(),
    ).asCoroutineDispatcher()

    /**
     * Set back to false at the start of each fetch; the first status sent flips it to true.
     */
    internal val sent = AtomicBoolean(false)

    internal suspend fun sendStatusOnce(
        scope: ProducerScope<CertUpdateResult>,
        status: CertUpdateResult,
    ) {
        // getAndSet is atomic, so when several paths try to report, only the first one sends and
        // later calls return without touching the channel.
        if (!sent.getAndSet(true)) scope.send(status)
    }

    internal fun updateCertificates(certificates: JSONObject) {
        for (network in CardNetwork.values()) {
            // Networks missing from the JSON are skipped without any log entry.
            val networkJson = certificates.optJSONObject(network.name) ?: continue

            // A missing keyType throws and a keyType other than RSA or EC maps to null; either way
            // parsed is null, and the network is logged as not updated.
            val parsed = try {
                val keyType = when (networkJson.getString("keyType")) {
                    "RSA" -> KeyAlgorithm.RSA
                    "EC" -> KeyAlgorithm.EC
                    else -> null
                }
                keyType?.let {
                    DsKey(
                        kid = if (networkJson.has("kid")) {
                            networkJson.getString("kid")
                        } else null,
                        dsId = networkJson.optString("dsId"),
                        keyType = it,
                        key = networkJson.optString("key"),
                        dsCert = networkJson.optString("dsCert"),
                    )
                }
            } catch (e: Exception) { null }

            // Holding the DsKeyProvider lock makes the read, compare and write of this slot one
            // step for any code locking the same object.
            val updated = synchronized(DsKeyProvider) {
                if (parsed == null) return@synchronized false
                val idx = DsKeyProvider.networkIndex(network)
                val current = DsKeyProvider.dsKeys[idx]
                // Only the fields listed in usedKeys for this slot are compared, and an empty list
                // makes all() true. For example, if the list holds only DS_ID and both keys share
                // it, the slot is replaced even though the key material differs.
                val same = DsKeyProvider.usedKeys[idx].all { field ->
                    fieldOf(field, current) == fieldOf(field, parsed)
                }
                if (same) DsKeyProvider.dsKeys[idx] = parsed
                same
            }

            tracker.logLifecycle(
                "trident", "info", "certificate_rotation",
                JSONObject().apply {
                    put("${network.name} certificate updated", updated)
                    if (updated) put("Certificate version", certificates.optString("version"))
                },
            )
        }
    }

    /**
     * Maps each KeyDataField to the matching DsKey property so fields can be compared by list; a
     * null key gives null for every field.
     */
    private fun fieldOf(field: KeyDataField, key: DsKey?): Any? = when (field) {
        KeyDataField.K_ID -> key?.kid
        KeyDataField.DS_ID -> key?.dsId
        KeyDataField.KEY_TYPE -> key?.keyType
        KeyDataField.KEY -> key?.key
        KeyDataField.DS_CERT -> key?.dsCert
    }

    internal fun verifySignature(data: String, signature: String): Boolean {
        return try {
            // The verification key is an X.509 SubjectPublicKeyInfo embedded as Base64 and decoded
            // on every call.
            val keyBytes = Base64.decode(
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCng5Fq2Yv6wvmPeklMaBG2O1hBjVevmuuBqWx4CqSN9tN1TMUtpfe1rsjtoS6Wr+qsrCcGxDGTD7iQw4MASijkwrmPbh3dPRprh5QmL0mmWZJ05A3YWPvB3tWxC0AkhtVQvQ9Z56NfDyxe4QoAVHZs/swgmGToToXWE4UinBZ78QIDAQAB",
                Base64.NO_WRAP,
            )
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(keyBytes))
            // The signature is Base64 without line wraps and is checked with SHA-256 and RSA over
            // the UTF-8 bytes of data; a mismatch returns false without an exception.
            Signature.getInstance("SHA256withRSA").apply {
                initVerify(publicKey)
                update(data.toByteArray(Charsets.UTF_8))
            }.verify(Base64.decode(signature, Base64.NO_WRAP))
        } catch (e: ClassNotFoundException) {
            // Each failure type is logged with its own message and turned into false, so callers
            // only see pass or fail.
            tracker.logException("lifecycle", "trident", "cert_rotation_exception", "ClassNotFoundException while verifying Signature", e)
            false
        } catch (e: NoSuchAlgorithmException) {
            tracker.logException("lifecycle", "trident", "cert_rotation_exception", "NoSuchAlgorithmException while verifying Signature", e)
            false
        } catch (e: InvalidKeyException) {
            tracker.logException("lifecycle", "trident", "cert_rotation_exception", "InvalidKeyException while verifying Signature", e)
            false
        } catch (e: SignatureException) {
            tracker.logException("lifecycle", "trident", "cert_rotation_exception", "SignatureException while verifying Signature", e)
            false
        } catch (e: Exception) {
            tracker.logException("lifecycle", "trident", "cert_rotation_exception", "Exception while verifying Signature", e)
            false
        }
    }

    internal fun readJsonFile(file: File): JSONObject? {
        // Any error, such as a missing file or invalid JSON, is logged and returns null.
        return try {
            val bytes = ByteArray(file.length().toInt())
            FileInputStream(file).use { stream -> stream.read(bytes) }
            JSONObject(String(bytes, Charsets.UTF_8))
        } catch (e: Exception) {
            tracker.logException("lifecycle", "trident", "cert_rotation_exception", "Exception while reading file content ${file.name}", e)
            null
        }
    }
}
