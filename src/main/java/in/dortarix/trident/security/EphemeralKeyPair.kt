/*
 * Bundles a KeyPair with a JWK so both travel together.
 */
package `in`.dortarix.trident.security

import com.nimbusds.jose.jwk.JWK
import java.security.KeyPair

data class EphemeralKeyPair(
    val keyPair: KeyPair,
    val jwk: JWK
)
