/*
 * Immutable holder for six string request parameters, protected by @Keep from shrinker removal or
 * renaming. Its hashCode folds all six fields in declaration order, the same fields the generated
 * equals compares.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class AuthenticationRequestParameters(
  val sdkTransactionID: String,
  val deviceData: String,
  val sdkEphemeralPublicKey: String,
  val sdkAppID: String,
  val sdkReferenceNumber: String,
  val messageVersion: String
) {

  /**
   * Multiplying by 31 before each add makes field order matter, and Int overflow simply wraps
   * around.
   */
  override fun hashCode(): Int {
    var result = sdkTransactionID.hashCode()
    result = result * 31 + deviceData.hashCode()
    result = result * 31 + sdkEphemeralPublicKey.hashCode()
    result = result * 31 + sdkAppID.hashCode()
    result = result * 31 + sdkReferenceNumber.hashCode()
    result = result * 31 + messageVersion.hashCode()
    return result
  }

}
