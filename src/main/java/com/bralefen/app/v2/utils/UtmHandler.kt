/*
 * Builds a query-string fragment from the URI parameters whose names start with utm_ in any letter
 * case. Each name is kept as written and its value is percent-encoded. Pairs follow the order of
 * the URI's parameter-name set and are joined with &. With no match the result is an empty string.
 */
package com.bralefen.app.v2.utils

import android.content.Context
import android.net.Uri
import java.util.HashMap
import java.util.Locale

class UtmHandler {
    companion object {
        /**
         * Collects the URL's utm_ query parameters into a "key=value&key=value" string.
         */
        fun postUtm(context: Context, uri: Uri): String {
            var utmParams: MutableMap<String, String?>? = null
            val utmBuilder = StringBuilder()

            val names =
                try {
                    uri.queryParameterNames
                } catch (e: UnsupportedOperationException) {
                    // Opaque URIs, such as mailto: addresses, throw here and yield an empty
                    // string.
                    return utmBuilder.toString()
                }

            var first = true

            names?.forEach { key: String? ->
                if (key != null) {
                    if (key.lowercase(Locale.getDefault()).startsWith("utm_")) {
                        var params = utmParams
                        if (params == null) {
                            params = HashMap<String, String?>().also { utmParams = it }
                        }
                        // Each name is visited once and gets only its first value, already
                        // decoded.
                        val value = uri.getQueryParameter(key)
                        params[key] = value

                        if (first) {
                            first = false
                        } else {
                            utmBuilder.append('&')
                        }
                        // Example: ?utm_source=a%20b&UTM_Medium=x gives
                        // utm_source=a%20b&UTM_Medium=x, and a null value is written as empty.
                        utmBuilder.append(key).append('=').append(Uri.encode(value ?: ""))
                    }
                }
            }
            val collected = utmParams
            if (collected != null) {
                val editor = collected.isNotEmpty()
                if (editor) {
                    return utmBuilder.toString()
                }
            }
            return utmBuilder.toString()
        }
    }
}
