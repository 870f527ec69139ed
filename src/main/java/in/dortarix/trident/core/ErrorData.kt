/*
 * Holds an error's code, text and detail; by default it sends no EReq and is a protocol error.
 */
package `in`.dortarix.trident.core

data class ErrorData(
    val errorCode: String,
    val errorDesc: String,
    val errorDetail: String,
    val sendEReq: Boolean = false,
    val errorType: ErrorType = ErrorType.PROTOCOL_ERROR,
)
