/*
 * Single-method listener for a result of type T; the in variance lets a listener for a supertype
 * be used where a subtype is delivered.
 */
package com.bralefen.app.v2.data.remote

interface WebserviceCallback<in T> {

    fun onWebResponse(apiResponseData: T)
}
