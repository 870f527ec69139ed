/*
 * Builds, once per process, the Retrofit RNEAPIService used for every referral call. The first
 * read of instance constructs the adapter, and its init runs createAdapter. That sets up an OkHttp
 * client with 25-second timeouts, redirect following, connection retry and RequestInterceptor,
 * then adds a Gson converter and the base URL from ReferAndEarn's network config. That config must
 * be present before the first access, or the base URL lookup throws. RequestInterceptor stamps
 * each request with a JSON content type, a fresh tracking UUID, a timestamp and any configured
 * extra headers.
 */
package com.bb.refernearn.data.remote

import com.bb.refernearn.ReferAndEarn
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class RNEAPIServiceClientAdapter private constructor() {

    init {
        createAdapter()
    }

    @Instrumented
    class RequestInterceptor : Interceptor {
        /**
         * Adds the required  information to request headers
         *
         * @throws IOException
         */
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()
            val requestBuilder = original.newBuilder()

            requestBuilder.addHeader("content-type", "application/json")
            // A new random UUID per request lets each call be told apart in logs.
            requestBuilder.addHeader("X-Tracker", UUID.randomUUID().toString()) //generate random uuid for each request
            // Uses Date's default toString format, not ISO 8601.
            requestBuilder.addHeader("X-Timestamp", Date().toString())
            // Read on every request, so header changes in the config reach later requests without
            // rebuilding the client.
            val headers = ReferAndEarn.referAndEarn
                ?.networkConfig?.headers

            if (headers != null) {
                for ((key, value) in headers) {
                    // addHeader appends, so a configured key that repeats content-type adds a
                    // second value instead of replacing it.
                    requestBuilder.addHeader(key, value.toString())
                }
            }
            // Builds the request through the monitoring library's OkHttp instrumentation helper
            // before passing it down the chain.
            return chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
        }
    }

    /**
     * Created a retrofit object
     */
    fun createAdapter() {
        mOkHttpClient = OkHttpClient.Builder()
        mOkHttpClient.connectTimeout(25, TimeUnit.SECONDS)
        mOkHttpClient.readTimeout(25, TimeUnit.SECONDS)
        mOkHttpClient.writeTimeout(25, TimeUnit.SECONDS)
        mOkHttpClient.followRedirects(true)
        mOkHttpClient.followSslRedirects(true)
        mOkHttpClient.retryOnConnectionFailure(true)
        mOkHttpClient.addInterceptor(RequestInterceptor())
        mOkHttpClient.cache(null).build()
        val builder = Retrofit.Builder()

        builder.client(mOkHttpClient.build())
        builder.addConverterFactory(GsonConverterFactory.create())

        // The !! throws NullPointerException when ReferAndEarn or its network config or base URL
        // is null.
        builder.baseUrl(ReferAndEarn.referAndEarn?.networkConfig?.baseUrl!!)
        val retrofit = builder.build()
        apiServices = retrofit.create(RNEAPIService::class.java)
    }

    fun getApiService(): RNEAPIService{
        return apiServices
    }

    companion object {
        private var mApiServiceClientAdapter: RNEAPIServiceClientAdapter? = null
        /**
         * Kept in the companion, so the builder and the service outlive any single adapter object.
         */
        private lateinit var mOkHttpClient: OkHttpClient.Builder
        private lateinit var apiServices: RNEAPIService
        /**
         * Provides the singleton objects of service client
         */
        val instance: RNEAPIServiceClientAdapter
            get() {

                // Created lazily on first access; later reads return the same adapter and service.
                if (mApiServiceClientAdapter == null) {
                    mApiServiceClientAdapter = RNEAPIServiceClientAdapter()
                }

                return mApiServiceClientAdapter!!
            }
    }
}
