/*
 * Wraps any result, including null, as a CallbackMarker with data-class equality.
 */
package `in`.dortarix.trident.core

data class Success(val data: Any?) : CallbackMarker
