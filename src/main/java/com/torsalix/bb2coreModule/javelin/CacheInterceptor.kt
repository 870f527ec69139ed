/*
 * Rewrites the Cache-Control header on every response passing through this OkHttp interceptor.
 * Dynamic page responses become cacheable for maxAge seconds, and all others are marked no-cache.
 */
package com.torsalix.bb2coreModule.javelin

import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor(val maxAge: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url().toString()
        // This is a substring match, so any URL containing this path segment qualifies, including
        // ones with query strings. A maxAge of 0 yields max-age=0.
        return if (url.contains("/ui-svc/v1/page/dynamic")) {
            val response = chain.proceed(chain.request())
            val cacheControl = CacheControl.Builder()
                .maxAge(maxAge, TimeUnit.SECONDS)
                .build()
            response.newBuilder()
                .header("Cache-Control", cacheControl.toString())
                .build()
        } else {
            val response = chain.proceed(chain.request())
            response.newBuilder()
                .header("Cache-Control", "no-cache")
                .build()

        }
    }

}
