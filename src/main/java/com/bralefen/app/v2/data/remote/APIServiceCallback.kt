/*
 * Turns Retrofit callbacks into APIResponseData objects and passes them to the wrapped
 * WebserviceCallback. A 2xx response carries its body with status 200. A 401 becomes a fixed
 * session-expired result, and a 403 becomes a page-timeout result. For other error codes, the JSON
 * error body is read for an "errors" array and a "msg" or "message" text. Transport failures
 * become status 101 with the throwable's message, and each result is a new object.
 */
package com.bralefen.app.v2.data.remote

import android.text.TextUtils
import com.google.gson.Gson
import com.bralefen.app.v2.login.model.TcpCustomerEntryErrors
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class APIServiceCallback<T>(var webserviceCallback: WebserviceCallback<APIResponseData<T>>) :
    Callback<T> {

    /**
     * A cancelled call is dropped, so the caller gets no result for it.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        if (!call.isCanceled) {
            t.printStackTrace()
            onHandleError(t)
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {

        // isSuccessful covers every 2xx code, so a 201 or 204 is still reported with statusCode
        // 200.
        if (response.isSuccessful) {

            val apiResponseData = APIResponseData<T>()
            apiResponseData.isSuccessFul = true
            apiResponseData.statusCode = APIResponseData.API_SUCCESS
            apiResponseData.message = ""
            // The body can be null, for example on a 204, so callers must check data.
            apiResponseData.data = response.body()
            webserviceCallback.onWebResponse(apiResponseData)

        } else {
            when (response.code()) {
                APIResponseData.API_LOGOUT ->
                    handleUserLogoutOperation("Your session has been timed out, please login to continue")
                APIResponseData.API_PAGE_TIMEOUT ->
                    handlePageTimeOut()
                else -> {
                    // This default text is kept when the body can't be parsed or gives no
                    // non-empty msg or message.
                    var errorString = "We apologize for the inconvenience. Please try again later"
                    if (response.errorBody() != null) {
                        try {
                            // string() consumes the error body stream, so the body is read only
                            // here.
                            val jsonObject = JSONObject(response.errorBody()!!.string())


                            if (jsonObject.has("errors")) {

                                val jsonArray_error_response = jsonObject.getJSONArray("errors")
                                val gson = Gson()
                                // A TypeToken subclass keeps the generic element type, so Gson
                                // builds TcpCustomerEntryErrors objects instead of maps.
                                val cartType = ErrorBodyTypeToken().type
                                val listErrors = gson.fromJson<List<TcpCustomerEntryErrors>>(
                                    jsonArray_error_response.toString(), cartType
                                ) as ArrayList<TcpCustomerEntryErrors>


                                if (jsonObject.has("msg")) {
                                    if (!TextUtils.isEmpty(jsonObject.getString("msg")))
                                        errorString = jsonObject.getString("msg")
                                }
                                // "message" is checked after "msg", so it wins when both are
                                // non-empty: {"msg":"A","message":"B"} gives "B".
                                if (jsonObject.has("message")) {
                                    if (!TextUtils.isEmpty(jsonObject.getString("message")))
                                        errorString = jsonObject.getString("message")
                                }
                                onHandleErrorWithErrorBody(
                                    response.code(),
                                    errorString,
                                    listErrors
                                )


                            } else {
                                // Without an "errors" array the order is reversed and "msg" wins:
                                // {"msg":"A","message":"B"} gives "A".
                                if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                                    errorString = jsonObject.getString("msg")
                                    onHandleError(response.code(), errorString)
                                } else if (jsonObject.has("message") && !TextUtils.isEmpty(jsonObject.getString("message"))) {
                                    errorString = jsonObject.getString("message")
                                    onHandleError(response.code(), errorString)
                                } else {
                                    onHandleError(response.code(), errorString)
                                }

                            }
                        } catch (e: Exception) {
                            // A body that isn't JSON, or whose "errors" isn't an array, ends here
                            // with the real status code and the default text.
                            onHandleError(response.code(), errorString)
                            e.printStackTrace()
                        }

                    }
                }
            }
        }
    }

    private fun handlePageTimeOut() {
        val apiResponseData = APIResponseData<T>()
        apiResponseData.isSuccessFul = false
        apiResponseData.statusCode = APIResponseData.API_PAGE_TIMEOUT
        apiResponseData.data = null
        webserviceCallback.onWebResponse(apiResponseData)
    }

    private fun handleUserLogoutOperation(message: String) {

        val apiResponseData = APIResponseData<T>()
        apiResponseData.isSuccessFul = false
        apiResponseData.statusCode = APIResponseData.API_LOGOUT
        apiResponseData.message = message
        apiResponseData.data = null
        webserviceCallback.onWebResponse(apiResponseData)

    }

    private fun onHandleError(responseCode: Int, message: String) {

        val apiResponseData = APIResponseData<T>()
        apiResponseData.isSuccessFul = false
        apiResponseData.statusCode = responseCode
        apiResponseData.message = message
        apiResponseData.data = null
        webserviceCallback.onWebResponse(apiResponseData)
    }


    private fun onHandleErrorWithErrorBody(
        responseCode: Int,
        errorMessage: String,
        errorList: ArrayList<TcpCustomerEntryErrors>
    ) {
        val apiResponseData = APIResponseData<T>()
        apiResponseData.isSuccessFul = false
        apiResponseData.statusCode = responseCode
        // The message comes from the first error's displayMessage, then errorMessage, then fixed
        // text. With an empty list, message stays "" and errors stays null.
        if (errorList.size > 0) {
            if (!TextUtils.isEmpty(errorList[0].displayMessage)) {
                apiResponseData.message = errorList[0].displayMessage
            } else if(!TextUtils.isEmpty(errorMessage)){
                apiResponseData.message = errorMessage
            }else{
                apiResponseData.message = "Something went wrong, try again."
            }
            apiResponseData.errors = errorList
        }
        apiResponseData.data = null
        webserviceCallback.onWebResponse(apiResponseData)
    }


    /**
     * Handles transport failures such as timeouts or lost connections, always with statusCode 101.
     */
    private fun onHandleError(
        throwable: Throwable?
    ) {
        val apiResponseData = APIResponseData<T>()
        apiResponseData.isSuccessFul = false
        apiResponseData.statusCode = APIResponseData.API_FAILURE
        if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
            apiResponseData.message = throwable.message!!
        } else {
            apiResponseData.message = "Something went wrong, try again."
        }
        apiResponseData.data = null
        webserviceCallback.onWebResponse(apiResponseData)
    }
}
