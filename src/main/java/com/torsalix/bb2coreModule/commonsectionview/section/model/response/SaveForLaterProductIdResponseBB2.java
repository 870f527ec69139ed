package com.torsalix.bb2coreModule.commonsectionview.section.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

/**
 * The SKUs the member has saved for later.
 */
public class SaveForLaterProductIdResponseBB2 {

    @SerializedName("product_ids")
    private HashSet<String> productIds;

    public HashSet<String> getProductIds() {
        return productIds;
    }
}
