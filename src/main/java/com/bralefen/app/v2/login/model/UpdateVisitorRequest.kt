/*
 * Request body carrying a city id, which is left out of the JSON while null.
 */
package com.bralefen.app.v2.login.model

import com.google.gson.annotations.SerializedName

class UpdateVisitorRequest {
    @SerializedName("city_id")
    var cityId: String? = null
}
