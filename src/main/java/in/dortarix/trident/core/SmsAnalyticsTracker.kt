/*
 * Adapts the SMS library's tracker callbacks to the SDK analytics tracker, fetching it from
 * SdkConfig on every call.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.hypersmshandler.Tracker
import org.json.JSONObject

internal class SmsAnalyticsTracker: Tracker {
    override fun trackAction(subCategory: String, level: String, label: String, key: String?, value: Any) {
        SdkConfig.analyticsTracker().logAction(subCategory, level, label, JSONObject().apply {
            // A null key is stored under the empty-string key.
            put(key ?: "", value)
        })
    }

    override fun trackAndLogException(tag: String, category: String, subCategory: String, label: String, description: String,
        throwable: Throwable
    ) {
        // The tag argument is not forwarded; only category, labels, description and throwable are.
        SdkConfig.analyticsTracker()
            .logException(category, subCategory, label, description, throwable)
    }
}
