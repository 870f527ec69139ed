/*
 * Gson model of a listing tab's filter categories. Each category holds a type, a display name, a
 * multiselect flag and its list of options, and each option holds a name, a slug and selected and
 * rating flags read from the JSON. Only the option list and an option's name have setters, so they
 * are the only parts a caller can change after parsing; every other field keeps what Gson filled
 * in.
 */
package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One filter category of a listing tab (brand, price, rating, ...) with its options; an option
 * the listing is filtered on comes back selected.
 */
public class FilterOptionsCategoryBB2 {

    @SerializedName("type")
    private String type;

    @SerializedName("display_name")
    private String filterCategoryName;

    /**
     * Gson leaves this false when the key is absent, so such a category reads as not multiselect.
     */
    @SerializedName("is_multiselect")
    private boolean filterMultiSelect;

    /**
     * Null when the JSON has no values key, so callers must check before iterating.
     */
    @SerializedName("values")
    private ArrayList<FilterOptionItemBB2> filterOptionItems;

    public String getType() {
        return type;
    }

    public String getFilterCategoryName() {
        return filterCategoryName;
    }

    public boolean getFilterMultiSelect() {
        return filterMultiSelect;
    }

    public ArrayList<FilterOptionItemBB2> getFilterOptionItems() {
        return filterOptionItems;
    }

    /**
     * Stores the given list reference as it is; no copy is made.
     */
    public void setFilterOptionItems(ArrayList<FilterOptionItemBB2> filterOptionItems) {
        this.filterOptionItems = filterOptionItems;
    }

    /**
     * One option of a category; a rating option's slug is its star count.
     */
    public static class FilterOptionItemBB2 {

        @SerializedName("display_name")
        private String filterOptionItemName;

        @SerializedName("slug")
        private String filterOptionItemSlug;

        /**
         * False when the key is missing, so an option reads as not selected unless the JSON says
         * so.
         */
        @SerializedName("is_selected")
        private boolean selected;

        /**
         * Also false when absent.
         */
        @SerializedName("is_rating")
        private boolean ratingFilter;

        public String getFilterOptionItemName() {
            return filterOptionItemName;
        }

        public void setFilterOptionItemName(String filterOptionItemName) {
            this.filterOptionItemName = filterOptionItemName;
        }

        public String getFilterOptionItemSlug() {
            return filterOptionItemSlug;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isRatingFilter() {
            return ratingFilter;
        }
    }
}
