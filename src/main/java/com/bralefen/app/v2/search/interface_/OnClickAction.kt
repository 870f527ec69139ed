/*
 * Click callbacks for search rows; both have empty default bodies, so implementers override only
 * what they need.
 */
package com.bralefen.app.v2.search.interface_

import com.bralefen.app.v2.search.dto.SearchSuggestionsDto

interface OnClickAction{
    fun onClickSearchItem(searchSuggestionsDto: SearchSuggestionsDto, position: Int) {}

    fun onClickSearchFill(searchSuggestion: String, position: Int) {}
}
