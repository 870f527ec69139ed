/*
 * Verifies a signed JWT against a caller-supplied Base64 root certificate and returns its payload
 * as a JSONObject. verifyAndParseJwt first validates the header's x5c certificate chain through
 * validateCertificateChain and logs the outcome. It then checks the signature with the leaf
 * certificate's public key for ES256 or PS256. The payload is returned only after both checks
 * pass; any other algorithm is logged and rejected.
 */
package `in`.dortarix.trident.security

import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.util.Base64
import com.nimbusds.jose.util.X509CertUtils
import com.nimbusds.jwt.SignedJWT
import `in`.dortarix.trident.analytics.AnalyticsTracker
import `in`.dortarix.trident.exception.InvalidInputException
import `in`.dortarix.trident.utils.Base64Decoder
import java.io.ByteArrayInputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SignatureException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.ECPublicKey
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.json.JSONObject

object JwtVerifier {
    @JvmStatic
    fun verifyAndParseJwt(rootCert: String, jwtS: String, tracker: AnalyticsTracker): JSONObject {
        // Input validation and parsing run outside the try block, so malformed input throws
        // without the certificate_validation exception log.
        Base64Decoder.validate(jwtS)
        val jwt = SignedJWT.parse(jwtS)
        try {
            val chain = jwt.header.x509CertChain
            validateCertificateChain(chain, rootCert)
            JSONObject().put("certificate_validation", "success").also {
                tracker.logLifecycle("trident", "certificate_validation", "info", it)
            }
        } catch (e: Exception) {
            // Logs the failure and rethrows the same exception, so callers still see the original
            // cause.
            tracker.logException("lifecycle", "trident", "certificate_validation", "certificate chain validation failed", e)
            throw e
        }

        val signatureAlgorithmJson = JSONObject()
        val signatureAlgorithm = jwt.header.algorithm
        signatureAlgorithmJson.put("signature_algorithm", signatureAlgorithm.toString())
        tracker.logDeviceContext("signature_algorithm", signatureAlgorithmJson)
        // Algorithms are matched by name, and the first chain entry is treated as the leaf whose
        // key must have signed the token.
        if (signatureAlgorithm.toString() == "ES256") {
            val leafCert = jwt.header.x509CertChain[0].toString()
            val certFactory = CertificateFactory.getInstance("X.509")
            val encodedLeafCert = android.util.Base64.decode(leafCert, android.util.Base64.NO_WRAP)
            val certificate = certFactory.generateCertificate(ByteArrayInputStream(encodedLeafCert))
            val verifier = ECDSAVerifier(certificate.publicKey as? ECPublicKey)
            if (!jwt.verify(verifier)) {
                throw (InvalidInputException())
            }
            return JSONObject(jwt.payload.toString())
        } else if (signatureAlgorithm.toString() == "PS256") {
            val sig = jwt.signature.decode()
            val leafHeader = jwt.header.x509CertChain[0].decode()
            val certFactory = CertificateFactory.getInstance("X.509")
            val certInput = ByteArrayInputStream(leafHeader)
            // PS256 is verified with a BouncyCastle RSASSA-PSS SHA-256 signature over the JWT
            // signing input, keyed by the leaf certificate.
            val sign = java.security.Signature.getInstance("SHA256withRSAandMGF1", BouncyCastleProvider())
            sign.initVerify(certFactory.generateCertificate(certInput))
            sign.update(jwt.signingInput)
            if (!sign.verify(sig)) {
                throw (InvalidInputException())
            }
            return JSONObject(jwt.payload.toString())
        }
        val unsupported = RuntimeException("ALGORITHM NOT SUPPORTED")
        tracker.logException("lifecycle", "trident", "encryption_algorithm", "algorithm not supported", unsupported)
        throw unsupported
    }

    @JvmStatic
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class,
        SignatureException::class,
        CertificateException::class
    )
    /**
     * Appends the decoded root after the header certificates, then requires each certificate to
     * verify under the next one's public key. verify throws on a mismatch, so returning normally
     * means every link in the chain held.
     */
    fun validateCertificateChain(chain: List<Base64>, certStr: String) {
        val certFactory = CertificateFactory.getInstance("X.509")
        val root = android.util.Base64.decode(certStr, android.util.Base64.NO_WRAP)
        val rootCert = certFactory.generateCertificate(ByteArrayInputStream(root)) as X509Certificate
        val certs = mutableListOf<X509Certificate>()
        chain.forEach { base64 ->
            val certificate = X509CertUtils.parse(base64.decode())
            // Only header certificates are date-checked; the root is appended without
            // checkValidity.
            certificate.checkValidity()
            certs.add(certificate)
        }
        certs.add(rootCert as X509Certificate)
        // Each certificate must be signed by the next one, ending at the root
        for (i in 0 until certs.size - 1) {
            // The CA flag is checked only for issuers inside the header chain. With leaf,
            // intermediate and root (size 3), i=0 requires the intermediate's basicConstraints to
            // be 0 or more, while i=1 only verifies the intermediate against the root.
            if (i + 1 < certs.size - 1 && certs[i + 1].basicConstraints < 0) {
                throw CertificateException("Issuing certificate is not a CA certificate")
            }
            certs[i].verify(certs[i + 1].publicKey)
        }
    }

}
