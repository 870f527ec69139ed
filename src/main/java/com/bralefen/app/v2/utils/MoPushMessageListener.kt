/*
 * Handles taps on push notifications by starting an ACTION_VIEW activity for the web URL carried
 * in the payload, launched from the tapped activity.
 */
package com.bralefen.app.v2.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.moengage.pushbase.push.PushMessageListener

class MoPushMessageListener() : PushMessageListener() {


    override fun onNotificationClick(activity: Activity, payload: Bundle) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The moe_webUrl key wins when both keys are present. With neither key, or with a null
        // value under the chosen key, no activity is started.
        val sourceIntentAction: String?
        val url: String?
        if (payload.containsKey("moe_webUrl")) {
            sourceIntentAction = "moe_webUrl"
        } else if (payload.containsKey("gcm_webUrl")) {
            sourceIntentAction = "gcm_webUrl"
        } else {
            sourceIntentAction = null
        }

        if (sourceIntentAction != null) {
            url = payload.getString(sourceIntentAction)
            if (url != null) {
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            }
        }
    }
}
