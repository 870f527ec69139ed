/*
 * Pulls the "otp" field from parsed data and forwards it to the callback, or logs a parse error.
 */
package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.JsonUtils

import org.json.JSONObject

class OtpParseCallback(
    private val owner: OtpFragment,
    private val callback: (String) -> Unit
) : (String?) -> Unit {
    override fun invoke(parsedData: String?) {
        val otp = parsedData
            ?.let {
                try {
                    // Invalid JSON falls back to an empty object, and optString then gives an
                    // empty string rather than null. Only null input therefore reaches the error
                    // branch.
                    JSONObject(it)
                } catch (e: Exception) {
                    JSONObject()
                }
            }
            ?.optString("otp")

        if (otp != null) {
            callback(otp)
        } else {
            owner.mainViewModel.analyticsTracker.logDeviceContext(
                "otp_parse_error",
                JsonUtils.createJsonObject("error", "Unable to parse OTP")
            )
        }
    }
}
