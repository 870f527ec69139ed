/*
 * Gson model of a product-list response: its tabs, an image base URL, analytics attributes as
 * string pairs, and the screen title.
 */
package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the product-list calls: the tabs of products.
 */
public class ProductListResponseBB2 {

    /**
     * Null when the response has no tabs key.
     */
    @SerializedName("tabs")
    private ArrayList<Tab> tabs;

    @SerializedName("base_img_url")
    private String baseImgUrl;

    /**
     * Keys and values are both strings; null when absent.
     */
    @SerializedName("analytics_attrs")
    private HashMap<String, String> analyticsAttrs;

    @SerializedName("screen_info")
    private ScreenInfo screenInfo;

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        // Replaces the list reference without copying it.
        this.tabs = tabs;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public String getBaseImgUrl() {
        return baseImgUrl;
    }

    public HashMap<String, String> getAnalyticsAttrs() {
        return analyticsAttrs;
    }
}
