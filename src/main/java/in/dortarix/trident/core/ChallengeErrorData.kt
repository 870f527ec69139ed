/*
 * Holds the fields of a challenge error message and, through toString, renders them as a JSON
 * object string. serverTransId goes out under the key "threeDSServerTransID"; the other keys match
 * their field names.
 */
package `in`.dortarix.trident.core

import org.json.JSONObject

data class ChallengeErrorData(
    val serverTransId: String?,
    val acsTransID: String,
    val errorCode: String,
    val errorDescription: String,
    val errorDetail: String,
    val errorComponent: String,
    val errorMessageType: String?,
    val messageType: String,
    val messageVersion: String,
    val sdkTransID: String,
) {
    /**
     * With org.json, putting a null value removes the key, so a null serverTransId or
     * errorMessageType is left out of the JSON.
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("threeDSServerTransID", serverTransId)
            put("acsTransID", acsTransID)
            put("errorCode", errorCode)
            put("errorComponent", errorComponent)
            put("errorDescription", errorDescription)
            put("errorDetail", errorDetail)
            put("errorMessageType", errorMessageType)
            put("messageType", messageType)
            put("messageVersion", messageVersion)
            put("sdkTransID", sdkTransID)
        }.toString()
    }
}
