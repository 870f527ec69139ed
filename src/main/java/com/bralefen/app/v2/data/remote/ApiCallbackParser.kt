/*
 * Adapts a Retrofit Callback to an ApiCallback, so that every reported outcome reaches
 * apiCallback.onResponse either as a non-null body with null error data, or as a null body with an
 * APIResponseData holding a status code and a message. A successful response with a body passes
 * straight through. Codes 403 and 401 get fixed handlers. Any other failure has its error body
 * parsed as JSON for a message and an optional "errors" array. Transport failures on calls that
 * were not canceled are reported as status 101.
 */
package com.bralefen.app.v2.data.remote

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralefen.app.v2.login.model.ErrorData
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApiCallbackParser<T>(private val apiCallback: ApiCallback<T>): Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        // A canceled call is dropped silently, so the caller gets no callback at all after
        // cancelling.
        if (!call.isCanceled) {
            t.printStackTrace()
            onHandleError(t)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        // A successful status with no body, such as 204, falls into the else branch; Retrofit
        // gives it no error body, so it is reported as code 204 with the fallback text.
        if (response.isSuccessful && response.body() != null) {
            val responseBody = response.body()
            apiCallback.onResponse(responseBody, null)
        } else {
            // This fallback is kept whenever the error body is missing, is not valid JSON, or has
            // no non-empty msg or message.
            var errorString: String = "We apologize for the inconvenience. Please try again later";

            when (response.code()) {
                403 -> handlePageTimeOut()
                401 -> handleUserLogoutOperation("Your session has been timed out, please login to continue")
                else -> {

                    val errorBody = response.errorBody()
                    if (errorBody != null) {
                        try {
                            // string() consumes the body stream, so it is read only once here;
                            // non-JSON text makes JSONObject throw, and the catch then reports the
                            // fallback text.
                            val eString = errorBody.string()
                            val jsonObject = JSONObject(eString)

                            if (jsonObject.has("errors")) {
                                val array = jsonObject.getJSONArray("errors")
                                // If "errors" is not an array or an element does not match, this
                                // throws before msg or message is read, so the catch reports the
                                // fallback text.
                                val errorList: ArrayList<ErrorData> = Gson().fromJson(array.toString(), object : TypeToken<ArrayList<ErrorData>>() {}.type)
                                // "message" takes precedence over "msg" when both are present
                                if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                    errorString = jsonObject.getString("msg")
                                }
                                if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                    errorString = jsonObject.getString("message")
                                }
                                onHandleErrorWithErrorBody(response.code(), errorString, errorList)
                            } else {
                                // Unlike the branch above, msg wins here: for
                                // {"msg":"A","message":"B"} the message becomes "A".
                                errorString = if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                    jsonObject.getString("msg")
                                } else if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                    jsonObject.getString("message")
                                } else {
                                    errorString
                                }
                                onHandleError(response.code(), errorString)
                            }

                        } catch (e: Exception) {
                            onHandleError(response.code(), errorString)
                            e.printStackTrace()
                        }
                    } else {
                        onHandleError(response.code(), errorString)
                    }
                }
            }
        }
    }

    private fun handleUserLogoutOperation(message: String?) {
        val data = APIResponseData<T>()
        data.statusCode = 401
        data.message = message ?: ""
        apiCallback.onResponse(null, data)
    }

    private fun handlePageTimeOut() {
        val data = APIResponseData<T>()
        data.statusCode = 403
        apiCallback.onResponse(null, data)
    }

    private fun onHandleError(responseCode: Int, message: String) {
        val data = APIResponseData<T>()
        data.statusCode = responseCode
        data.message = message
        apiCallback.onResponse(null, data)
    }

    private fun onHandleErrorWithErrorBody(responseCode: Int, message: String, errorList: ArrayList<ErrorData>) {
        val data = APIResponseData<T>()
        data.statusCode = responseCode
        // Priority is the first entry's display_msg, then the passed message, then a generic
        // default.
        if (errorList.size > 0 && !TextUtils.isEmpty(errorList[0].displayMessage)) {
            data.message = errorList[0].displayMessage
        } else if (!TextUtils.isEmpty(message)) {
            data.message = message
        } else {
            data.message = "Something went wrong, try again."
        }
        apiCallback.onResponse(null, data)
    }

    private fun onHandleError(error: Throwable) {
        val data = APIResponseData<T>()
        // The Throwable is only printed by the caller; what the listener receives is the fixed
        // code 101 and a generic message.
        data.statusCode = 101
        data.message = "Something went wrong, try again."
        apiCallback.onResponse(null, data)
    }
}
