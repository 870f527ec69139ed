package `in`.dortarix.trident.core

import android.util.Base64
import `in`.dortarix.trident.exception.InvalidInputException
import java.util.UUID

/**
 * Checks of CRes fields.
 */
object ValidationUtils {
    /** acsHTML / acsHTMLRefresh come base64url-encoded: Success(html) or ErrorResult (203). */
    fun parseCRes(encoded: String): CallbackMarker = try {
        Success(String(Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)))
    } catch (e: IllegalArgumentException) {
        ErrorResult(ErrorData("203", "Invalid CRes", "acsHTML is not base64url encoded", true))
    }
}

/** A transaction id must be a UUID; else the CRes is refused with 203. */
internal fun validateUuid(value: String): String {
    try {
        UUID.fromString(value)
    } catch (e: IllegalArgumentException) {
        throw InvalidInputException("203")
    }
    return value
}

/** value must be one of allowed; else the CRes is refused with code. */
internal fun validateEnum(value: String, allowed: Array<String>, code: String = "203"): String {
    if (value !in allowed) throw InvalidInputException(code)
    return value
}
