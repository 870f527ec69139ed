/*
 * Reply payload for visitor creation; cityDetailsDto, lacking @SerializedName, is matched by Gson
 * under its own property name.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.address.model.CityDetailsDto

class VisitorDataResponse {

    var cityDetailsDto: CityDetailsDto? = null


    @SerializedName("visitorData")
    var visitorEntryResponse: VisitorEntryResponse? = null

}
