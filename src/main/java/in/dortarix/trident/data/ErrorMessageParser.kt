/*
 * Turns a JSON error payload into an ErrorMessage from five required string fields and an optional
 * message version.
 */
package `in`.dortarix.trident.data

import org.json.JSONException
import org.json.JSONObject

object ErrorMessageParser {

    @JvmStatic
    @Throws(JSONException::class)
    fun parse(string: String, messageVersion: String): ErrorMessage {
        // Malformed JSON, or a missing required key below, makes JSONException escape to the
        // caller.
        val jsonObject = JSONObject(string)
        val errorCode = jsonObject.getString("errorCode")
        val errorComponent = jsonObject.getString("errorComponent")
        val errorDescription = jsonObject.getString("errorDescription")
        val errorDetail = jsonObject.getString("errorDetail")
        val errorMessageType = jsonObject.getString("errorMessageType")
        // When the payload has no messageVersion key, the caller's version is used instead.
        val msgVersion = jsonObject.optString("messageVersion", messageVersion)
        return ErrorMessage(
            errorCode,
            errorComponent,
            errorDescription,
            errorDetail,
            errorMessageType,
            msgVersion
        )
    }
}
