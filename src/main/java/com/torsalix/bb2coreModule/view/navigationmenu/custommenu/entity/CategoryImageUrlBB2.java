package com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity;

import com.google.gson.annotations.SerializedName;

/** An image of a category, relative to the tree's base image URL. */
public class CategoryImageUrlBB2 {
    @SerializedName("url")
    private String categoryImgURL;

    public String getCategoryImgURL() {
        return categoryImgURL;
    }
}
