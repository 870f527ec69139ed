package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the product count call: how many products a filter selection would list.
 */
public class ProductCountResponseBB2 {

    @SerializedName("p_count")
    private int productCount;

    public int getProductCount() {
        return productCount;
    }
}
