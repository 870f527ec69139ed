/*
 * Mutable holder for four required challenge values and an optional requestor app URL. The
 * four-argument constructor passes null for the URL, and init turns a blank URL into null. The
 * explicit get3DS/set3DS methods expose the server transaction ID under that name.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class ChallengeParameters(
  var threeDSServerTransactionID: String,
  var acsTransactionID: String,
  var acsRefNumber: String,
  var acsSignedContent: String,
  var threeDSRequestorAppURL: String?
) {
  @Keep
  constructor(
    threeDSServerTransactionID: String,
    acsTransactionID: String,
    acsRefNumber: String,
    acsSignedContent: String
  ) : this(threeDSServerTransactionID, acsTransactionID, acsRefNumber, acsSignedContent, null)

  /**
   * This runs only at construction, so a blank string assigned later through the property is
   * stored as given.
   */
  init {
    // A blank requestor app URL is stored as null
    if (threeDSRequestorAppURL?.isBlank() == true) {
      threeDSRequestorAppURL = null
    }
  }

  @Keep
  fun get3DSServerTransactionID() = threeDSServerTransactionID

  @Keep
  fun set3DSServerTransactionID(tDSServerTransactionID: String) {
    this.threeDSServerTransactionID = tDSServerTransactionID
  }

  /**
   * A null URL contributes 0. Every field is a var, so the result changes after any assignment to
   * a field.
   */
  override fun hashCode(
  ): Int {
    var result = threeDSServerTransactionID.hashCode()
    result = result * 31 + acsTransactionID.hashCode()
    result = result * 31 + acsRefNumber.hashCode()
    result = result * 31 + acsSignedContent.hashCode()
    result = result * 31 + (threeDSRequestorAppURL?.hashCode() ?: 0)
    return result
  }

}
