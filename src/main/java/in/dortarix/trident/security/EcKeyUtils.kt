package `in`.dortarix.trident.security

import android.util.Base64
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import `in`.dortarix.trident.analytics.AnalyticsTracker
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PublicKey
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import java.security.spec.InvalidKeySpecException
import javax.crypto.SecretKey
import org.bouncycastle.jce.ECNamedCurveTable
import org.bouncycastle.jce.spec.ECNamedCurveSpec
import org.json.JSONObject

/**
 * Key helpers for the SDK's ephemeral EC keys and for key agreement with the ACS.
 */
object EcKeyUtils {
    /**
     * Generates an ephemeral P-256 EC keypair.
     */
    fun generateEcKeyPair(): EphemeralKeyPair {
        val keyGen = KeyPairGenerator.getInstance("EC")
        keyGen.initialize(ECGenParameterSpec("secp256r1")) // NIST P-256
        val keyPair = keyGen.generateKeyPair()
        // Only the public half becomes a JWK. The private key stays in keyPair.
        val publicKeyJwk = ECKey.Builder(Curve.P_256, keyPair.public as ECPublicKey).build()
        return EphemeralKeyPair(keyPair, publicKeyJwk)
    }

    /**
     * Builds an EC P-256 public key from JWK JSON (x and y are base64url).
     */
    fun ecPublicKeyFromJwk(jwkJson: String): PublicKey {
        val obj = JSONObject(jwkJson)
        val xB64 = obj.getString("x")
        val yB64 = obj.getString("y")
        // Signum 1 reads the bytes as an unsigned magnitude, so a leading high bit does not give a
        // negative coordinate.
        val x = BigInteger(1, Base64.decode(xB64, Base64.URL_SAFE))
        val y = BigInteger(1, Base64.decode(yB64, Base64.URL_SAFE))

        val point = ECPoint(x, y)

        // P-256 curve parameters
        val parameterSpec = ECNamedCurveTable.getParameterSpec("secp256r1")
        // Turns the BouncyCastle parameters into the JCA form that ECPublicKeySpec needs.
        val ecSpec = ECNamedCurveSpec(
            parameterSpec.name,
            parameterSpec.curve,
            parameterSpec.g,
            parameterSpec.n,
            parameterSpec.h,
            parameterSpec.seed
        )

        val keySpec = ECPublicKeySpec(point, ecSpec)
        val keyFactory = KeyFactory.getInstance("EC")

        return try {
            keyFactory.generatePublic(keySpec)
        } catch (ex: InvalidKeySpecException) {
            throw IllegalArgumentException("Invalid key specification", ex)
        }
    }

    /**
     * Verifies the ACS signed content and derives the secret key from the ACS ephemeral public key.
     * @param rootDsCert Root DS certificate used for the verification.
     * @param acsSignedData ACS signed content.
     * @param ephemPrivateKey Ephemeral private key of the SDK.
     * @return Pair(acsContent, secretKey)
     */
    fun verifyAcsContent(
        rootDsCert: String,
        acsSignedData: String,
        ephemPrivateKey: ECPrivateKey,
        tracker: AnalyticsTracker,
    ): Pair<JSONObject, SecretKey> {
        return try {
            // The JWT is verified against the root DS certificate before any of its content is
            // used.
            val acsContent = JwtVerifier.verifyAndParseJwt(rootDsCert, acsSignedData, tracker)

            val acsEphemPubKeyJwk = acsContent.getString("acsEphemPubKey")
            val acsEphemPublicKey = ecPublicKeyFromJwk(acsEphemPubKeyJwk)

            // The derived key depends on this value, so it must match the one the ACS uses.
            val apv = "3DS_LOA_SDK_JTPL_020200_00788"
            val aes256Key = EcdhKeyDerivation.deriveAesKey(
                senderPrivateKey = ephemPrivateKey,
                recipientPublicKey = acsEphemPublicKey,
                partyVInfo = apv
            )
            Pair(acsContent, aes256Key)
        } catch (ex: Exception) {
            // Logged and rethrown unchanged, so callers never get a partial result.
            tracker.logException("lifecycle", "trident", "acs_signed_content_verification", "acs signed content verification failed", ex)
            throw ex
        }
    }
}
