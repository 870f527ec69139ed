/*
 * One entry of the results list in SaDetails, carrying pincode, city, state, and society and block
 * ids. Numeric fields default to 0 and text fields to empty.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class Sa {

    @SerializedName("sa_id")
    var saId = 0
        get() = field
    @SerializedName("pincode")
    var pinCode = ""
        get() = field
    @SerializedName("city_name")
    var cityName = ""
        get() = field
    @SerializedName("society_id")
    var societyId = 0
        get() = field
    @SerializedName("block_id")
    var blockId = 0
        get() = field
    /**
     * Kept as an Int, so callers compare it numerically, not as a Boolean.
     */
    @SerializedName("is_alphanumeric")
    var isAlphaNumeric = 0
        get() = field
    @SerializedName("state")
    var state = ""
        get() = field

}
