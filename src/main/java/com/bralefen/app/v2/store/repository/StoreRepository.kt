/*
 * Fetches one page of a store's products from the remote API, or reports a failure straight to the
 * caller when the device has no connectivity. When online, the request is enqueued asynchronously
 * and its outcome reaches the caller's callback through an APIServiceCallback wrapper. When
 * offline, no request is made and the callback is invoked synchronously before this method
 * returns.
 */
package com.bralefen.app.v2.store.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults

class StoreRepository {

    private val apiService: APIService = APIServiceClientAdapter.getInstance().apiService

    /*
    ** This method is responsible for fetching the
    ** products of the particular store; without internet
    * it reports status code 100 to the callback
    * * */
    fun fetchStoreProducts(
        storeId: String,
        customerId: String, start: Int,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext()))
            // storeId is parsed with toInt before the request is built, so a non-numeric storeId
            // throws NumberFormatException here and the callback is not invoked; start is passed
            // through unchanged.
            apiService.getStoreProducts(storeId.toInt(), customerId, start)
                .enqueue(APIServiceCallback(webserviceCallback))
        else {
            // Only statusCode is set on this response; every other field keeps whatever default
            // APIResponseData gives it.
            val networkErrorData = APIResponseData<APIResponseDataProduct<ProductAPIResults>>()
            networkErrorData.statusCode = 100
            webserviceCallback.onWebResponse(networkErrorData)
        }
    }
}
