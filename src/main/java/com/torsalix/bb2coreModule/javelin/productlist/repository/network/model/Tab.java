package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * One tab of a product list.
 */
public class Tab {

    @SerializedName("tab_type")
    private String tabType;

    @SerializedName("title")
    private String title;

    @SerializedName("product_info")
    private ProductInfo productInfo;

    public String getTabType() {
        return tabType;
    }

    public String getTitle() {
        return title;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

}
