/*
 * Carries a search term as JSON "term", with an isRecent flag beside it.
 */
package com.bralefen.app.v2.search.dto

import com.google.gson.annotations.SerializedName

class SearchResultsRequestDto {
    @SerializedName("term")
    var mSearchTerm: String? = null
    var isRecent : Boolean = false
}
