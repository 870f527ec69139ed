/*
 * Immutable network settings built through Builder. Unset values default to an empty string and an
 * empty map, so the nullable getters return non-null values. setHeaders stores the given map
 * itself, not a copy. Later changes to that map show through headers.
 */
package com.bb.refernearn.config

class NetworkConfig private constructor(builder: Builder) {
    private var mBaseUrl: String? = builder.mBaseUrl
    private var mHeaders: HashMap<String, String>? = builder.mHeaders

    val baseUrl: String?
        get() = mBaseUrl

    val headers: HashMap<String,String>?
        get() = mHeaders



    class Builder {
        var mBaseUrl: String = ""
        var mHeaders: HashMap<String,String> = HashMap()

        fun setBaseUrl(url: String): Builder {
            this.mBaseUrl = url
            return this
        }

        fun setHeaders(headers: HashMap<String,String>): Builder {
            this.mHeaders = headers
            return this
        }

        fun build(): NetworkConfig {
            return NetworkConfig(this)
        }
    }
}
