/*
 * Wraps the remote search calls behind a connectivity check. When a connection is available, each
 * method enqueues the request and wraps the caller's callback in APIServiceCallback. When offline,
 * it calls back at once with a fresh response whose only field set is statusCode 100.
 */
package com.bralefen.app.v2.search.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.search.dto.MemberIdDto
import com.bralefen.app.v2.search.dto.ProductBySearchDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsResultsDto

class ApiRepository {

    var apiService: APIService = APIServiceClientAdapter.getInstance().apiService

    fun getProductSearchResults(memberIdDto: MemberIdDto,
                                apiServiceCallback: WebserviceCallback<APIResponseData<ProductBySearchDto>>) {

        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // enqueue returns immediately and the callback fires later, so callers must not expect
            // data when this method returns.
            apiService.getProductBySearch(memberIdDto).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // The offline path invokes the callback synchronously on the caller's thread, before
            // this method returns; no data is attached.
            val apiResponse = APIResponseData<ProductBySearchDto>()
            apiResponse.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponse)
        }
    }

    /**
     * Same connectivity check and offline status 100 as getProductSearchResults, with the user id
     * and term passed straight to the service.
     */
    fun getProductSearchSuggestions(userId: String,searchTerm : String,
                                apiServiceCallback: WebserviceCallback<APIResponseData<SearchSuggestionsResultsDto>>) {

        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getProductSearchSuggestions(userId,searchTerm).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponse = APIResponseData<SearchSuggestionsResultsDto>()
            apiResponse.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponse)
        }
    }

}
