/*
 * Builds and reads compact JWE strings. decryptCres and encryptPayload share one hand-built
 * scheme: key bytes 0 to 15 drive HMAC-SHA256 and bytes 16 to 31 drive AES-CBC, with a 16-byte tag
 * over header, IV, ciphertext and header bit length. encryptForCardNetwork instead uses the JOSE
 * library with RSA-OAEP-256 and A128GCM under a key from DsKeyProvider. decryptCres turns every
 * failure into one shared error, while the encrypt methods let exceptions propagate.
 */
package `in`.dortarix.trident.security

import android.util.Base64
import com.newrelic.agent.android.instrumentation.Instrumented
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jose.util.Base64URL
import com.nimbusds.jose.util.IntegerUtils
import `in`.dortarix.trident.core.CallbackMarker
import `in`.dortarix.trident.core.CardNetwork
import `in`.dortarix.trident.core.ErrorData
import `in`.dortarix.trident.core.ErrorResult
import `in`.dortarix.trident.core.ErrorType
import `in`.dortarix.trident.core.Success
import `in`.dortarix.trident.utils.Base64Decoder
import org.json.JSONObject
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Instrumented
object JweCrypto {

    /**
     * One shared instance is returned for every decryption failure, so callers cannot tell a
     * malformed string from a bad tag or a decrypt error.
     */
    @JvmField
    val invalidCresResult = ErrorResult(
        ErrorData("302", "Invalid CRes", "Error in decrypting CRes", true, ErrorType.PROTOCOL_ERROR)
    )

    @JvmStatic
    fun decryptCres(encryptionKey: ByteArray, serializedData: String): CallbackMarker {
        try {
            val jwe = serializedData.split(".")
            // Compact JWE has five dot-separated parts; the second, the encrypted key, is never
            // read, and encryptPayload leaves it empty.
            if(jwe.size != 5) {
                return invalidCresResult
            }

            // The MAC covers the Base64url header text as bytes, not the decoded JSON, as
            // encryptPayload does.
            val encodedHeaderActual = jwe[0].toByteArray()
            // Fails with an exception if the header is not valid Base64
            Base64Decoder.decode(jwe[0])
            val iv = Base64Decoder.decode(jwe[2])
            val message = Base64Decoder.decode(jwe[3])
            val tag = jwe[4]

            // Header length in bits as an eight-byte big-endian block: a 30-byte header gives 240,
            // so seven zero bytes then 240; the zeros below pad the int bytes out to eight.
            val al: Int = 8 * encodedHeaderActual.size
            val encodedAAD = IntegerUtils.toBytes(al)
            val paddingBytes = ByteArray(8 - encodedAAD.size)
            for (i in paddingBytes.indices) {
                paddingBytes[i] = 0
            }
            val paddedAAD = paddingBytes + encodedAAD

            // A key under 32 bytes throws in one of the copyOfRange calls and ends in
            // invalidCresResult.
            val macKey = SecretKeySpec(encryptionKey.copyOfRange(0, 16), "HmacSHA256")
            val mac = Mac.getInstance("HmacSHA256")
            mac.init(macKey)
            mac.update(encodedHeaderActual);
            mac.update(iv);
            mac.update(message);
            mac.update(paddedAAD);
            val hmac = mac.doFinal();
            val hmacIntegrity = hmac.copyOfRange(0, 16)

            val encodedHmac = String(
                Base64.encode(
                    hmacIntegrity,
                    Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
                )
            )
            // The tag is compared as unpadded Base64url text, so a padded or standard-Base64 tag
            // fails even with correct bytes.
            if(encodedHmac != tag) {
                return invalidCresResult
            }

            // Decryption runs only after the tag matches; bad padding or a payload that is not a
            // JSON object throws into the catch.
            val encryptionKeyActual = SecretKeySpec(encryptionKey.copyOfRange(16, 32), "AES")
            val ivSpec = IvParameterSpec(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, encryptionKeyActual, ivSpec)
            val payloadBytes = cipher.doFinal(message)
            val payload = JSONObject(String(payloadBytes))

            return Success(payload)
        } catch (anyException: Exception) {
            return invalidCresResult
        }
    }

    @JvmStatic
    fun encryptPayload(
        secretKey: SecretKey,
        header: JSONObject,
        clearText: String
    ): String {
        val encodedHeaderActualBytes = header.toString().toByteArray()
        val encodedHeaderActual = Base64.encode(
            encodedHeaderActualBytes,
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )

        // Same key layout as decryptCres; unlike there, a key under 32 bytes throws out of this
        // method.
        val macAndEncryptionKey = secretKey.encoded
        val encryptionKeyActual =
            SecretKeySpec(macAndEncryptionKey.copyOfRange(16, 32), "AES")
        // A fresh random 16-byte IV each call, one AES block as CBC needs.
        val iv = ByteArray(16)
        SecureRandom().nextBytes(iv)

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val ivSpec = IvParameterSpec(iv)
        cipher.init(Cipher.ENCRYPT_MODE, encryptionKeyActual, ivSpec)
        val messageEncrypted = cipher.doFinal(clearText.toByteArray())

        // Same length block as in decryptCres, built from the Base64url header bytes so both sides
        // agree.
        val al: Int = 8 * encodedHeaderActual.size
        val encodedAAD = IntegerUtils.toBytes(al)
        val paddingBytes = ByteArray(8 - encodedAAD.size)
        for (i in paddingBytes.indices) {
            paddingBytes[i] = 0
        }
        val paddedAAD = paddingBytes + encodedAAD

        val macKey = SecretKeySpec(macAndEncryptionKey.copyOfRange(0, 16), "HmacSHA256")
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(macKey)
        mac.update(encodedHeaderActual);
        mac.update(iv);
        mac.update(messageEncrypted);
        mac.update(paddedAAD);
        val hmac = mac.doFinal();
        val hmacIntegrity = hmac.copyOfRange(0, 16)

        val encodedIV = String(
            Base64.encode(
                iv,
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            )
        )

        val encodedMessage = String(
            Base64.encode(
                messageEncrypted,
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )
        )
        val encodedHmac = String(
            Base64.encode(
                hmacIntegrity,
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            )
        )
        // The empty part between the two dots is the encrypted-key slot, giving the five parts
        // decryptCres expects.
        return "${String(encodedHeaderActual)}.." + encodedIV + "." + encodedMessage + "." + encodedHmac
    }

    @JvmStatic
    @Throws(JOSEException::class)
    fun encryptForCardNetwork(
        payload: String,
        cardNetwork: CardNetwork,
    ): String {
        val publicKeyPEM = DsKeyProvider.getKey(cardNetwork)
        // The key text is decoded as Base64url and parsed as X.509 SubjectPublicKeyInfo; a non-RSA
        // key fails the cast.
        val keySpecX509 = X509EncodedKeySpec(Base64URL.from(publicKeyPEM).decode())
        val pubKey = KeyFactory.getInstance("RSA").generatePublic(keySpecX509) as RSAPublicKey

        val headerJweBuilder = JWEHeader.Builder(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128GCM)

        var kid: String? = null
        // The K_ID use is recorded and the kid read under one lock on DsKeyProvider.
        synchronized(DsKeyProvider) {
            val idx = DsKeyProvider.networkIndex(cardNetwork)
            DsKeyProvider.usedKeys[idx].add(KeyDataField.K_ID)
            kid = DsKeyProvider.dsKeys[idx].kid
            // An empty kid means no key ID goes into the header.
            if (kid == "") {
                kid = null
            }
        }
        kid?.let {
            headerJweBuilder.keyID(it)
        }

        val header = headerJweBuilder.build()
        val jweObject = JWEObject(header, Payload(payload))
        jweObject.encrypt(RSAEncrypter(pubKey))
        return jweObject.serialize()
    }

}
