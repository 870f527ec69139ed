/*
 * Adapts a Retrofit Callback so that a finished call reaches a WebserviceCallback as one
 * RNEAPIResponseData. A 2xx response passes the body through with status 200. A non-2xx response
 * keeps the HTTP code and uses the server's "msg" or "message" from a JSON error body, or a
 * default apology. A transport failure reports API_FAILURE with a generic message, and a cancelled
 * call reports nothing.
 */
package com.bb.refernearn.data.remote

import android.text.TextUtils
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * T is the whole parsed body type, for example BaseResponse<Referral>.
 */
class RNEAPIServiceCallback<T> (var webserviceCallback:WebserviceCallback<RNEAPIResponseData<T>>) : Callback<T> {

    /**
     * Builds a failed result from the given HTTP code and message.
     */
    private fun onHandleError(responseCode: Int, message: String) {

        val rneApiResponseData = RNEAPIResponseData<T>()
        rneApiResponseData.isSuccessFul = false
        rneApiResponseData.statusCode = responseCode
        rneApiResponseData.message = message
        rneApiResponseData.data = null
        webserviceCallback.onWebResponse(rneApiResponseData)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Cancelled calls are dropped, so the listener never fires for them.
        if (!call.isCanceled) {
            t.printStackTrace()
            onHandleError(t)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        // isSuccessful covers HTTP 200–299, yet statusCode is always set to 200, so a 201 is
        // reported as 200.
        if (response.isSuccessful)  {
            val apiResponseData = RNEAPIResponseData<T>()
            apiResponseData.isSuccessFul = true
            apiResponseData.statusCode = RNEAPIResponseData.API_SUCCESS
            apiResponseData.message = ""
            // May be null, for example on a 204 reply with no body.
            apiResponseData.data = response.body()
            webserviceCallback.onWebResponse(apiResponseData)
        }
        else {
            var errorMsg = "We apologize for the inconvenience. Please try again later"
            if (response.errorBody() != null) {
                try {
                    // string() consumes the error body, so it can be read only once.
                    val responseBody = response.errorBody()!!.string()
                    val jsonObject = JSONObject(responseBody)
                    // "msg" wins over "message"; {"msg":"","message":"Invalid code"} yields
                    // "Invalid code".
                    errorMsg = if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        jsonObject.getString("msg")
                    } else if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                        jsonObject.getString("message")
                    } else {
                        "We apologize for the inconvenience. Please try again later"
                    }
                } catch (e: Exception) {
                    // A body that is not JSON leaves the default apology in errorMsg.
                    e.printStackTrace()
                }
            }
            onHandleError(response.code(), errorMsg)
        }
    }

    private fun onHandleError(throwable: Throwable) {
        val rnEngageAPIResponseData = RNEAPIResponseData<T>()
        rnEngageAPIResponseData.isSuccessFul = false
        // The throwable's details are not passed on; every transport failure gets the same code
        // and text.
        rnEngageAPIResponseData.statusCode = RNEAPIResponseData.API_FAILURE
        rnEngageAPIResponseData.message = "Something went wrong, try again."
        rnEngageAPIResponseData.data = null
        webserviceCallback.onWebResponse(rnEngageAPIResponseData)

    }
}
