/*
 * Derives a 256-bit AES key from an ECDH agreement between a local private key and a peer public
 * key. The raw shared secret goes through Concat KDF with SHA-256 and an other-info block built in
 * the order the inline comment gives.
 */
package `in`.dortarix.trident.security

import android.os.Build
import com.nimbusds.jose.crypto.impl.ConcatKDF
import com.nimbusds.jose.util.IntegerUtils
import java.security.PublicKey
import java.security.interfaces.ECPrivateKey
import javax.crypto.KeyAgreement
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

abstract class EcdhKeyDerivation {
    companion object {
        fun deriveAesKey(senderPrivateKey: ECPrivateKey, recipientPublicKey: PublicKey, partyVInfo: String): SecretKey {
            // Below API 24 the AndroidOpenSSL provider is requested by name; otherwise the
            // platform default is used.
            val keyAgreement = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                KeyAgreement.getInstance("ECDH", "AndroidOpenSSL")
            } else {
                KeyAgreement.getInstance("ECDH")
            }
            keyAgreement.init(senderPrivateKey)
            keyAgreement.doPhase(recipientPublicKey, true)
            val eccSharedSecret = keyAgreement.generateSecret()

            val concatKDF = ConcatKDF("SHA-256")
            val sharedKey = SecretKeySpec(eccSharedSecret, "AES")
            // Whitespace is stripped and each pair of hex digits becomes one byte; vv is built the
            // same way.
            val ae = "00000000"
                .filterNot { it.isWhitespace() }
                .chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()

            val vv = "00000000"
                .filterNot { it.isWhitespace() }
                .chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()

            // Length-prefixed as a 4-byte big-endian count followed by the bytes, so "ABC" gives
            // 00 00 00 03 41 42 43.
            val partyVInfoBytes = IntegerUtils.toBytes(partyVInfo.length) + partyVInfo.toByteArray()
            // This is 256 as four bytes, matching the key length in bits requested below.
            val suppPubInfo = IntegerUtils.toBytes(256)
            val suppPrivInfo = byteArrayOf()

            // Other info: AlgorithmID || PartyUInfo || PartyVInfo || SuppPubInfo || SuppPrivInfo
            return concatKDF.deriveKey(
                sharedKey,
                256,
                ae + vv + partyVInfoBytes + suppPubInfo + suppPrivInfo
            )
        }
    }
}
