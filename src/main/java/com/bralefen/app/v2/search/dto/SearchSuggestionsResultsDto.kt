/*
 * Wraps a suggestion response: the "results" list, plus the query term and any corrected term the
 * response carries.
 */
package com.bralefen.app.v2.search.dto

import com.google.gson.annotations.SerializedName

class SearchSuggestionsResultsDto {
    @SerializedName("results")
    var mSearchResults: ArrayList<SearchSuggestionsDto> = arrayListOf()

    @SerializedName("query_term")
    var mQueryTerm: String ?= null

    @SerializedName("corrected_term")
    var mCorrectedTerm: String ?= null
}
