/*
 * Immutable pair of SDK transaction ID and status, hashed as id.hashCode()*31 + status.hashCode().
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class CompletionEvent(
  val sdkTransactionId: String,
  val transactionStatus: String,
) {

  override fun hashCode(): Int {

    return (sdkTransactionId.hashCode() * 31 + transactionStatus.hashCode())
  }

}
