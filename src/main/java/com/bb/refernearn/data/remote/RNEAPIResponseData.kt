/*
 * Result handed to callers after each call: success flag, status code, message, and the parsed
 * body or null.
 */
package com.bb.refernearn.data.remote

class RNEAPIResponseData<T> {
    companion object {
        const val API_SUCCESS = 200
        const val API_NO_NETWORK = 100
        const val API_FAILURE = 101
    }

    var data: T? = null
    var isSuccessFul: Boolean = false
    var statusCode: Int = 0
    var message: String = ""
}
