/*
 * Wraps the shared APIService for address lookups. Each method either enqueues the matching
 * service call, with the caller's WebserviceCallback wrapped in APIServiceCallback, or, when the
 * connectivity check fails, builds an empty APIResponseData with status code 100 and passes it
 * straight to that same callback. Callers get one response type on both paths and must tell them
 * apart by its fields. The offline path calls back synchronously, before the method returns, while
 * the online path answers later through the enqueued call.
 */
package com.bralefen.app.v2.address.v2.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.model.BlockDto
import com.bralefen.app.v2.address.v2.model.AreaDetails
import com.bralefen.app.v2.address.v2.model.NearBySocietiesRequest
import com.bralefen.app.v2.address.v2.model.ServiceableAreaRequest
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.address.v2.model.SocietyPlacesInfoResponse
import com.bralefen.app.v2.address.v2.model.SocietyPlacesResponse
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct

import java.util.ArrayList

/**
 * Holds no state besides the service handle, so the methods do not depend on each other and can be
 * called in any order.
 */
class AddressRepository {
    private val apiService: APIService

    init {
        // The service is fetched from the adapter's shared instance once, at construction, and
        // every request below reuses it.
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    fun getAreaDetails(
        request: ServiceableAreaRequest,
        apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<AreaDetails>>>
    ) {
        // Connectivity is checked on each call against the context from App rather than cached, so
        // every request picks its path afresh.
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAreaDetails(request).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // No connectivity: report status code 100 without calling the service
            val apiResponseDataObj = APIResponseData<APIResponseDataProduct<AreaDetails>>()
            apiResponseDataObj.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseDataObj)
        }
    }

    fun getBlocksList(
        userAddressId: String,
        apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<BlockDto>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // userAddressId goes to the service unchanged. Unlike the other lookups, this result
            // is a bare list, not one wrapped in APIResponseDataProduct.
            apiService.getBlocks(userAddressId).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseDataObj = APIResponseData<ArrayList<BlockDto>>()
            apiResponseDataObj.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseDataObj)
        }
    }

    fun getNearBySocieties(
        request: NearBySocietiesRequest,
        apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ArrayList<Society>>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getNearBySocieties(request).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseDataObj =
                APIResponseData<APIResponseDataProduct<ArrayList<Society>>>()
            apiResponseDataObj.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseDataObj)
        }
    }

    fun getPlaceDetails(
        placeId: String, token: String,
        apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<SocietyPlacesInfoResponse>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // placeId and token are passed through as given; the repository neither checks nor
            // stores them.
            apiService.getPlacesDetails(placeId, token)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseDataObj =
                APIResponseData<APIResponseDataProduct<SocietyPlacesInfoResponse>>()
            apiResponseDataObj.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseDataObj)
        }
    }

    fun getSocietyPlacesAutoSuggest(
        inputText: String, token: String,
        apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<SocietyPlacesResponse>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAutoCompleteSocietiesAndPlaces(inputText, token)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseDataObj =
                APIResponseData<APIResponseDataProduct<SocietyPlacesResponse>>()
            apiResponseDataObj.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseDataObj)
        }
    }
}
