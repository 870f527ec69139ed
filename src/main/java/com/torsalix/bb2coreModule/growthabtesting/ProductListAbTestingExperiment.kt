package com.torsalix.bb2coreModule.growthabtesting

import com.google.gson.annotations.SerializedName

/**
 * The listing experiment of the growth config ("listing_ab_test_experiment"): which listing pages
 * take part and the variant of each bucket.
 */
class ProductListAbTestingExperiment {
    @SerializedName("exp_id")
    var expId: String? = null

    @SerializedName("page_type")
    var pageType: String? = null

    @SerializedName("slug")
    var slug: String? = null

    @SerializedName("variants")
    var variants: List<Variants>? = null
}
