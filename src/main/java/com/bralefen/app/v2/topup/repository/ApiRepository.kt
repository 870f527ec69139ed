/*
 * Wraps three API calls used by the top-up screens, each guarded by a connectivity check. When
 * online, the service call is enqueued with an APIServiceCallback that forwards the result to the
 * caller's WebserviceCallback later. When offline, no request is sent and the callback is invoked
 * at once, on the calling thread, with an otherwise empty response whose statusCode is 100.
 */
package com.bralefen.app.v2.topup.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.topup.model.SubCategory

import java.util.ArrayList

class ApiRepository {
    private lateinit var apiService: APIService
    init {
        // Takes the API service from APIServiceClientAdapter.getInstance() once, when the
        // repository is created.
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    fun getSubcategoryBanners(catId:String,subcatId:String,dcId:String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SubCategory>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getNewSubCategoriesBanners(catId, subcatId, dcId)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // no internet connection
            val data = APIResponseData<ArrayList<SubCategory>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data);
        }
    }


    /**
     * listSize is passed straight through to getTopUpProductsById; no range check is made here.
     */
    fun getTopupProducts(subcatId:String,userId:String,listSize:Int, apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getTopUpProductsById(subcatId, userId, listSize)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // no internet connection
            val data = APIResponseData<APIResponseDataProduct<ProductAPIResults>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data);
        }
    }


    /**
     * Shares its name with the banner overload, but with no sub-category id it calls
     * getNewSubCategories instead of getNewSubCategoriesBanners.
     */
    fun getSubcategoryBanners(catId:String,dcId:String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<SubCategory>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getNewSubCategories(catId, dcId)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // no internet connection
            val data = APIResponseData<ArrayList<SubCategory>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data);
        }
    }

}
