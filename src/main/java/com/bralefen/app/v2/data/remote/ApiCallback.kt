/*
 * Declares a callback that receives either a typed result or an APIResponseData describing the
 * error.
 */
package com.bralefen.app.v2.data.remote

interface ApiCallback<T> {

    fun onResponse(responseData: T?, errorData: APIResponseData<*>?)

}
