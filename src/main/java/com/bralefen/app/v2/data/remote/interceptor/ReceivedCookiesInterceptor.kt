/*
 * Copies the Set-Cookie headers of each response into the stored cookie set and passes the same
 * headers to SdkHelper. Responses without Set-Cookie leave the stored cookies untouched, and the
 * response is returned unchanged.
 */
package com.bralefen.app.v2.data.remote.interceptor

import android.util.Log
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import okhttp3.Interceptor
import okhttp3.Response

class ReceivedCookiesInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        if (originalResponse.headers("Set-Cookie").isEmpty()) {
            //  cookies are not added
        } else {
            val preferences: HashSet<String> = SharedPrefSettings.getPreferences.fetchCookie()
            // Clearing first replaces the whole set: stored {a, b} followed by a response setting
            // only c leaves {c}.
            preferences.clear()
            // Full header strings, attributes included, are stored; AddCookiesInterceptor later
            // sends only the part before the first ';'.
            for (header in originalResponse.headers("Set-Cookie")) { preferences.add(header) }

            Log.d("dev_sam", "Stored cookies: " + preferences.size)
            SharedPrefSettings.getPreferences.storeCookie(preferences)
            SdkHelper.setCookieFromClient(AppContextInfo.getInstance().appContext, originalResponse.headers("Set-Cookie"))


        }
        return originalResponse
    }
}
