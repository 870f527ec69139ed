package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the product-list calls: the tabs of products.
 */
public class ProductListResponseBB2 {

    @SerializedName("tabs")
    private ArrayList<Tab> tabs;

    @SerializedName("base_img_url")
    private String baseImgUrl;

    @SerializedName("analytics_attrs")
    private HashMap<String, String> analyticsAttrs;

    public ArrayList<Tab> getTabs() {
        return tabs;
    }


    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public HashMap<String, String> getAnalyticsAttrs() {
        return analyticsAttrs;
    }
}
