/*
 * Wraps an ErrorData as a CallbackMarker result, printed as Error(error=...).
 */
package `in`.dortarix.trident.core

data class ErrorResult(val error: ErrorData) : CallbackMarker {
    override fun toString(): String {
        return "Error(error=$error)"
    }
}
