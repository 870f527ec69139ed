package `in`.dortarix.trident.ui

import `in`.dortarix.trident.core.SdkConfig
import org.json.JSONObject

/**
 * The OTP sheet's sub text followed by the action the user can take ("Could not fetch the OTP. Enter OTP
 * manually"); the action shown is logged with its name, the field it points at and the screen.
 */
internal fun String.replaceWithAnalytics(action: String, actionName: String, fieldName: String, screenName: String): String {
    SdkConfig.getAnalyticsTracker().logAction(
        "system", "info", "text_shown",
        JSONObject().put("text_name", actionName).put("field_name", fieldName).put("screen_name", screenName)
    )
    return "$this. $action"
}
