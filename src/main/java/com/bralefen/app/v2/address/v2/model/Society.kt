/*
 * One society record, used in SocietyDetails, SocietyPlacesResponse and SocietyPlacesInfoResponse.
 * It carries a name, coordinates, pincode, city, area and state, with zero or empty defaults.
 */
package com.bralefen.app.v2.address.v2.model

import com.google.gson.annotations.SerializedName

class Society {

    @SerializedName("society_id")
    var societyID = 0
        get() = field
    @SerializedName("society_name")
    var societyName = ""
        get() = field
    @SerializedName("latitude")
    var lat = 0.0
        get() = field
    /**
     * Named long, but it holds the longitude as a Double.
     */
    @SerializedName("longitude")
    var long = 0.0
        get() = field
    @SerializedName("pincode")
    var pinCode = ""
        get() = field
    @SerializedName("city_name")
    var cityName = ""
        get() = field
    @SerializedName("area_name")
    var areaName = ""
        get() = field
    /**
     * An Int flag of the same form as Sa.isAlphaNumeric.
     */
    @SerializedName("is_alphanumeric")
    var isAlphaNumeric = 0
        get() = field
    @SerializedName("state")
    var state = ""
        get() = field

}
