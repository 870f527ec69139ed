package com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The category tree (GET /ui-svc/v1/category-tree): the top-level categories with their children,
 * and the base URL of the category images. Kept by SdkHelper for the app's category screen.
 */
public class CategoryTreeResponseBB2 {

    @SerializedName("categories")
    public ArrayList<MenuCategoryBB2> categories;

    @SerializedName("base_img_url")
    public String baseUrl;

    @Override
    public String toString() {
        return "CategoryTreeResponseBB2{categories=" + (categories == null ? 0 : categories.size()) + ", baseUrl=" + baseUrl + "}";
    }
}
