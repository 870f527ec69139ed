/*
 * Holds one directory server's key material; only kid may be null.
 */
package `in`.dortarix.trident.security

data class DsKey(
    val kid: String?,
    val dsId: String,
    val keyType: KeyAlgorithm,
    val key: String,
    val dsCert: String,
)
