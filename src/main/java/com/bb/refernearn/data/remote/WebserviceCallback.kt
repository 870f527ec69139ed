/*
 * Single-method listener through which callers receive a finished call's result.
 */
package com.bb.refernearn.data.remote

interface WebserviceCallback<T> {
    fun onWebResponse(apiResponseData: T)
}
