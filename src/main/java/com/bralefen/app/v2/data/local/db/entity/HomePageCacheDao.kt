/*
 * Holds one cached homepage API response string with its api_id and optional carousel subcategory
 * id.
 */
package com.bralefen.app.v2.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity
class HomePageCacheDao {
    @PrimaryKey(autoGenerate = true)
    var id = 0

    @SerializedName("api_response")
    var api_response: String? = null

    @SerializedName("api_id")
    var api_id = 0

    /**
     * SerializedName sets only the Gson key; Room names the column after the property, as
     * HomepageDao queries expect.
     */
    @SerializedName("prodoct_carousel_subcat_id")
    var carousel_products_subcat_id: String? = null
}
