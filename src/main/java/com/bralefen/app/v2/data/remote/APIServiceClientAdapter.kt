/*
 * Builds one shared Retrofit APIService on OkHttp when the first getInstance call constructs the
 * adapter. The client uses 25-second timeouts, HTTP/1.1 only, and three interceptors for headers
 * and cookies. The base URL is read inside createAdapter, so a changed stored URL only applies
 * when createAdapter runs again. The builder and service live in companion fields, so all
 * instances share them.
 */
package com.bralefen.app.v2.data.remote

import android.text.TextUtils
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.interceptor.AddCookiesInterceptor
import com.bralefen.app.v2.data.remote.interceptor.ReceivedCookiesInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class APIServiceClientAdapter private constructor() {

    fun createAdapter() {

        val protocolList = ProtocolList()
        mOkHttpClient = OkHttpClient.Builder()
        // Each of the three timeouts applies on its own, so a slow upload and a slow response are
        // limited separately.
        mOkHttpClient!!.connectTimeout(25, TimeUnit.SECONDS)
        mOkHttpClient!!.readTimeout(25, TimeUnit.SECONDS)
        mOkHttpClient!!.writeTimeout(25, TimeUnit.SECONDS)
        mOkHttpClient!!.followRedirects(true)
        // OkHttp requires HTTP/1.1 in a protocol list, and ProtocolList supplies only that, which
        // keeps connections off HTTP/2.
        if (!protocolList.isEmpty()) mOkHttpClient!!.protocols(protocolList)
        mOkHttpClient!!.followSslRedirects(true)
        mOkHttpClient!!.retryOnConnectionFailure(true)
        // Interceptors run in the order added, so the headers below are present before the cookie
        // interceptors see the request.
        mOkHttpClient!!.addInterceptor(RequestInterceptor())
        mOkHttpClient!!.addInterceptor(AddCookiesInterceptor())
        mOkHttpClient!!.addInterceptor(ReceivedCookiesInterceptor())
        mOkHttpClient!!.cache(null).build()
        val retrofit =
            Retrofit.Builder()
                .client(mOkHttpClient!!.build())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .build()
        // Each call replaces the shared service that apiService returns.
        apiServices = retrofit.create(APIService::class.java)
    }

    val apiService: APIService
        get() = apiServices

    private val baseUrl: String
        get() {
            // A base URL stored in the developer settings takes the resource's place.
            val storedUrl = SharedPrefSettings.getPreferences.fetchBaseUrl()
            val baseUrl =
               if (!TextUtils.isEmpty(storedUrl)) storedUrl!! else App.getsContext().resources.getString(R.string.primary_base_url)
            return baseUrl
        }

        /**
         * Adds the same fixed headers to every request, plus identity headers that depend on
         * whether a user with an id is stored.
         */
        class RequestInterceptor : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val requestBuilder = original.newBuilder()
                    .addHeader("content-type", "application/json")
                val user = SharedPrefSettings.getPreferences.fetchUserData()
                // A stored user with a non-empty id sends _uid and token_access. Otherwise the
                // visitor id is sent, or an empty string if none is stored.
                if (user != null && !TextUtils.isEmpty(user.id)) {
                    requestBuilder.addHeader("_uid", user.id)
                    requestBuilder.addHeader(
                        "token_access",
                        SharedPrefSettings.getPreferences.fetchAccessToken()
                    )
                } else {
                    requestBuilder.addHeader(
                        "bbd-visitor-id",
                        SharedPrefSettings.getPreferences.fetchVisitorId() ?: ""
                    )
                }
                // Produces a value such as "BBD/Android/7.5.0/13", where the last part is the
                // device's Android release.
                requestBuilder.addHeader(
                    "User-agent",
                    "BBD" + "/" + "Android" + "/" + "7.5.0".replace(
                        "-debug",
                        ""
                    ) + "/" + android.os.Build.VERSION.RELEASE
                )
                requestBuilder.addHeader("X-Caller", "bb-daily")
                requestBuilder.addHeader("X-Channel", "BB-Daily-Android")
                requestBuilder.addHeader("X-Project", "bb-wallet")
                requestBuilder.addHeader("X-Entry-Context-Id", "4")
                requestBuilder.addHeader("X-Entry-Context", "BBDaily")
                requestBuilder.addHeader(
                    "X-Tracker",
                    TextUtils.concat("bbd_tracker-", UUID.randomUUID().toString()) as String
                )
                // Date.toString formats the local time in the device's default time zone.
                requestBuilder.addHeader("X-Timestamp", Date().toString())
                requestBuilder.addHeader("Accept", "")
                requestBuilder.addHeader("Accept-Encoding", "")
                requestBuilder.addHeader("Connection", "")
                return chain.proceed(requestBuilder.build())
            }
        }
    companion object {
        private var mOkHttpClient: OkHttpClient.Builder? = null
        private lateinit var apiServices: APIService
        private var mApiServiceClientAdapter: APIServiceClientAdapter? = null

        /**
         * Creates the adapter on first call; the constructor runs createAdapter, so the service
         * exists before this returns.
         */
        fun getInstance(): APIServiceClientAdapter {
                if (mApiServiceClientAdapter == null) {
                    mApiServiceClientAdapter = APIServiceClientAdapter()
                }
                return mApiServiceClientAdapter!!
            }
    }

    /**
     * Constructing the adapter builds the client and service at once, so apiService is set for any
     * instance.
     */
    init {
        createAdapter()
    }
}
