/*
 * Pairs city details with a visitor entry response; both may be null, and without @SerializedName
 * Gson matches JSON keys by property name.
 */
package com.bralefen.app.v2.login.model

import com.bralefen.app.v2.address.model.CityDetailsDto

class UpdateVisitorResponse {
    var cityDetailsDto: CityDetailsDto? = null
    var visitorEntryResponse: VisitorEntryResponse? = null
}
