package com.torsalix.bb2coreModule.growthabtesting

import com.google.gson.annotations.SerializedName

/**
 * A variant of the listing experiment; mode is added to the listing query as "_mode".
 */
class Variants {
    @SerializedName("channel")
    var channel: Long = 0

    @SerializedName("variant_name")
    var variantName: String? = null

    @SerializedName("buckets")
    var buckets: List<Int>? = null

    @SerializedName("mode")
    var mode: String? = null
}
