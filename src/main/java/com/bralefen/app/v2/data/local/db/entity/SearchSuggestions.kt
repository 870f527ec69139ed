package com.bralefen.app.v2.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class SearchSuggestions {

    @PrimaryKey(autoGenerate = true)
    var searchId = 0

    @SerializedName("search_term")
    var mSearchTerm: String? = null

    @SerializedName("search_filter")
    var mFilterData: String? = null

    /**
     * Prints all three fields, with nulls shown as null.
     */
    override fun toString(): String {
        return "SearchSuggestions(searchId=$searchId, mSearchTerm=$mSearchTerm, mFilterData=$mFilterData)"
    }
}
