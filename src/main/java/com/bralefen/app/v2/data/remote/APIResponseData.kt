/*
 * Holds the outcome of one network call: either the parsed body in data with isSuccessFul true, or
 * a status code, a message and an optional error list describing a failure. The companion
 * constants name the codes written into statusCode.
 */
package com.bralefen.app.v2.data.remote

import com.bralefen.app.v2.login.model.TcpCustomerEntryErrors
import com.bralefen.app.v2.login.model.TcpUpdateProfileRequest
import com.bralefen.app.v2.wallet.model.FundWalletResponse
import `in`.dortarix.hypersdk.data.DortarixResponseHandler

class APIResponseData<out T> {
    //adding instances of different type of responses
    var data: @UnsafeVariance T? = null
    var walletResponse: FundWalletResponse? = null
    var updateProfileRequest: TcpUpdateProfileRequest? = null

    var handler: DortarixResponseHandler? = null

    //common variables for all types of responses
    var isSuccessFul = false
    var statusCode = 0
    var message = ""
    var isEditable = true
    var isGenericMessageHandlerNeeded = true
    var errors: ArrayList<TcpCustomerEntryErrors>? = null
    var appliedFromList = 0

    companion object {

        const val API_SUCCESS = 200
        const val API_400 = 400
        const val API_LOGOUT = 401
        const val API_PAGE_TIMEOUT = 403
        /**
         * API_FAILURE is set when the request throws instead of returning a response, so it never
         * comes from the server.
         */
        const val API_NO_NETWORK = 100
        const val API_FAILURE = 101
        const val API_COUPON_VALIDATE = 404
        /**
         * CODE_403 has the same value as API_PAGE_TIMEOUT.
         */
        const val CODE_422=422
        const val CODE_403=403
    }
}
