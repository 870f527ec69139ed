package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The screen a product list is shown on.
 */
public class ScreenInfo {
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
