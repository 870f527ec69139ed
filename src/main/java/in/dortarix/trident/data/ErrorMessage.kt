/*
 * Immutable error record with four required strings and two optional ones that default to null.
 * Its hashCode folds all six fields in declaration order.
 */
package `in`.dortarix.trident.data

import androidx.annotation.Keep

@Keep
data class ErrorMessage(
  val errorCode: String,
  val errorComponent: String,
  val errorDescription: String,
  val errorDetails: String? = null,
  val errorMessageType: String? = null,
  val messageVersionNumber: String
) {

 override fun hashCode(): Int {
   var result = errorCode.hashCode()
   result = result * 31 + errorComponent.hashCode()
   result = result * 31 + errorDescription.hashCode()
   // A null optional field contributes 0, so null and a string whose hash is 0 mix in the same
   // way.
   result = result * 31 + (errorDetails?.hashCode() ?: 0)
   result = result * 31 + (errorMessageType?.hashCode() ?: 0)
   result = result * 31 + messageVersionNumber.hashCode()
   return result
 }

  /**
   * This empty companion gives the class an ErrorMessage.Companion object that extension members
   * can target.
   */
  companion object
}
