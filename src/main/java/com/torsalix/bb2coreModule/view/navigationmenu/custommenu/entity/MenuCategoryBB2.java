/*
 * Holds one node of the category tree as Gson fills it from JSON. Each annotated name maps a JSON
 * key onto a field, and children nest the same type, so one object carries a whole subtree. The
 * images list has only a getter. The destination is a public field with no accessor.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.custommenu.entity;

import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category of the category tree; tree level 0 is a top-level category, -1 the "Shop By
 * Category" group that the menu builds around them.
 */
public class MenuCategoryBB2 {

    @SerializedName("id")
    private String categoryId;
    @SerializedName("name")
    private String categoryName;
    @SerializedName("slug")
    private String categorySlug;
    /**
     * Gson leaves a missing level or display_order at 0, which is also the value of a top-level
     * category.
     */
    @SerializedName("level")
    private int categoryTreeLevel;
    @SerializedName("display_order")
    private int categoryDisplayOrder;
    /**
     * This list and the children list are null when their key is absent from the JSON, so callers
     * of the getters must check for null.
     */
    @SerializedName("images")
    private ArrayList<CategoryImageUrlBB2> categoryImageUrls;
    @SerializedName("children")
    private ArrayList<MenuCategoryBB2> childCategories;
    @SerializedName("destination")
    public DestinationInfo catDestinationInfo;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategorySlug() {
        return categorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        this.categorySlug = categorySlug;
    }

    public int getCategoryTreeLevel() {
        return categoryTreeLevel;
    }

    public void setCategoryTreeLevel(int categoryTreeLevel) {
        this.categoryTreeLevel = categoryTreeLevel;
    }

    public int getCategoryDisplayOrder() {
        return categoryDisplayOrder;
    }

    public void setCategoryDisplayOrder(int categoryDisplayOrder) {
        this.categoryDisplayOrder = categoryDisplayOrder;
    }

    public ArrayList<CategoryImageUrlBB2> getCategoryImageUrls() {
        return categoryImageUrls;
    }

    /**
     * Returns the stored list itself, so changing it changes this category's children.
     */
    public ArrayList<MenuCategoryBB2> getChildCategories() {
        return childCategories;
    }

    public void setChildCategories(ArrayList<MenuCategoryBB2> childCategories) {
        this.childCategories = childCategories;
    }
}
