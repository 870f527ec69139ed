/*
 * Connects the search screen to the API and database repositories and publishes each result
 * through an EventLiveData field. Database reads and inserts run synchronously and set their
 * LiveData before returning. API calls set theirs from the web callback, and only on success;
 * failures go to notifyNetworkError instead. Only the product search calls updateProgress, with
 * true before the request and false when any response arrives. Observers obtain the fields through
 * the getter methods.
 */
package com.bralefen.app.v2.search.viewmodel

import android.app.Application
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.local.db.entity.SearchSuggestions
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.search.dto.MemberIdDto
import com.bralefen.app.v2.search.dto.ProductBySearchDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsDto
import com.bralefen.app.v2.search.dto.SearchSuggestionsResultsDto
import com.bralefen.app.v2.search.repository.ApiRepository
import com.bralefen.app.v2.search.repository.DbRepository

class SearchViewModel(app: Application) : BaseViewModel(app) {

    var mApiRepository = ApiRepository()
    var dbRepository = DbRepository()

    var mDbGetAllSearchSuggestionsLiveData = EventLiveData<ArrayList<SearchSuggestionsDto>>()
    var mDbInsertSearchSuggestionsLiveData = EventLiveData<Long>()
    var mApiGetSearchSuggestionsLiveData = EventLiveData<APIResponseData<SearchSuggestionsResultsDto>>()
    var mApiGetSearchResultsLiveData = EventLiveData<APIResponseData<ProductBySearchDto>>()


    /**
     * Runs the database read on the calling thread. It returns the same LiveData instance on every
     * call, already holding the new list.
     */
    fun fetchAllSearchSuggestionsFromDb(): EventLiveData<ArrayList<SearchSuggestionsDto>> {
        mDbGetAllSearchSuggestionsLiveData.value = dbRepository.fetchSearchSuggestions()
        return mDbGetAllSearchSuggestionsLiveData
    }
    fun getSearchResults(memberIdDto: MemberIdDto){
        updateProgress(true)
        mApiRepository.getProductSearchResults(memberIdDto, object : WebserviceCallback<APIResponseData<ProductBySearchDto>>{
            override fun onWebResponse(apiResponseData: APIResponseData<ProductBySearchDto>) {
                // Called before branching, so progress is turned off on success and on failure
                // alike, including the immediate offline response from the repository.
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    // Unsuccessful responses never reach this LiveData, so observers only see
                    // successful results.
                    mApiGetSearchResultsLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    /**
     * Unlike getSearchResults, this never calls updateProgress. Results and failures are routed
     * the same way.
     */
    fun getSearchSuggestions(userId: String,searchTerm : String){
        mApiRepository.getProductSearchSuggestions(userId,searchTerm,object : WebserviceCallback<APIResponseData<SearchSuggestionsResultsDto>>{
            override fun onWebResponse(apiResponseData: APIResponseData<SearchSuggestionsResultsDto>) {
                if (apiResponseData.isSuccessFul) {
                    mApiGetSearchSuggestionsLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }
    fun getSearchSuggestionsResponse():EventLiveData<APIResponseData<SearchSuggestionsResultsDto>>{
        return mApiGetSearchSuggestionsLiveData
    }

    fun insertSearchSuggestionToDb(searchSuggestions: SearchSuggestions){
        // Publishes the new row id, or -1 when the term was already stored.
        mDbInsertSearchSuggestionsLiveData.value = dbRepository.insertSearchSuggestion(searchSuggestions)
    }

    /**
     * Returns the same LiveData instance that insertSearchSuggestionToDb sets.
     */
    fun insertSearchSuggestionToDbResponse():EventLiveData<Long>{
        return mDbInsertSearchSuggestionsLiveData
    }

    fun getSearchResultsResponse():EventLiveData<APIResponseData<ProductBySearchDto>>{
        return mApiGetSearchResultsLiveData
    }

}
