/*
 * OkHttp interceptor that rebuilds the Cookie header of each outgoing request from the cookie set
 * stored in SharedPrefSettings. This is the set that ReceivedCookiesInterceptor writes. When no
 * stored cookie carries _bb_vid, it appends a visitor id taken from SdkHelper.
 */
package com.bralefen.app.v2.data.remote.interceptor

import android.text.TextUtils
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.common.AppContextInfo
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AddCookiesInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val builder: Request.Builder = chain.request().newBuilder()
        val preferences: HashSet<String> = SharedPrefSettings.getPreferences.fetchCookie()
        val cookie = StringBuilder()
        // Only the first ';'-separated segment (name=value) of each stored entry is appended, followed by "; ".
        for (string in preferences) {
            val itrString: Iterator<String> = string.split(";").iterator()
            if (itrString.hasNext()) {
                cookie.append(itrString.next() + "; ")
            }
        }
        // This is a substring match over the built header, so "a=1; _bb_vid=x; " skips the
        // fallback.
        if (!cookie.contains("_bb_vid=")) {
            val vId: String? = SdkHelper.getVidFromSharedPrefrence(AppContextInfo.getInstance().appContext)
            if (!TextUtils.isEmpty(vId)) {
                cookie.append("_bb_vid=$vId; ")
            }
        }

        // The header is added even when empty and ends with "; ". addHeader appends, so any Cookie
        // header already on the request stays alongside it.
        builder.addHeader("Cookie", cookie.toString())

        return chain.proceed(builder.build())
    }
}
