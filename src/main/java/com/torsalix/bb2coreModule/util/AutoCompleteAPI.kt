/*
 * Gson model of the autocomplete settings; AutoCompleteUtils saves and reads it as JSON, and any
 * field missing from that JSON stays null.
 */
package com.torsalix.bb2coreModule.util

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoCompleteAPI {
    /**
     * wait_after_type_milli_second
     */
    @SerializedName("wait_after_type_milli_second")
    var wait_after_type_milli_second: Int? = null

    /**
     * buckets
     */
    @SerializedName("buckets")
    var buckets: List<Int>? = null

    @Expose
    @SerializedName("enable_platforms")
    var enablePlatforms: List<String?>? = null

    companion object {
        /**
         * Preference key that holds the JSON form of this object.
         */
        const val EXP_SEARCH_AUTOCOMPLETE_API = "map_auto_complete"
    }
}
