package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import java.util.ArrayList;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the product-list calls: the tabs of products.
 */
public class ProductListResponseBB2 {

    @SerializedName("tabs")
    private ArrayList<Tab> tabs;

    @SerializedName("screen_info")
    private ScreenInfo screenInfo;

    public ArrayList<Tab> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<Tab> tabs) {
        this.tabs = tabs;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

}
