package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A row of quick-filter chips over a listing: the filter type they apply, and how a chosen value
 * is applied (as a filter, as the page slug, or as a new category screen).
 */
public class QuickFilters {

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("values")
    private ArrayList<Value> values;

    @SerializedName("is_category_type")
    private boolean categoryType;

    @SerializedName("next_navigation_screen")
    private boolean nextNavigationScreen;

    @SerializedName("apply_as_page_slug")
    private boolean applyAsPageSlug;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    public boolean isCategoryType() {
        return categoryType;
    }

    public boolean isNextNavigationScreen() {
        return nextNavigationScreen;
    }

    public boolean isApplyAsPageSlug() {
        return applyAsPageSlug;
    }

    /**
     * One chip: its name, the slug it filters on, and whether it is the one in force.
     */
    public static class Value {

        @SerializedName("name")
        private String name;

        @SerializedName("slug")
        private String slug;

        @SerializedName("is_selected")
        private boolean selected;

        @SerializedName("navigation")
        private String navigation;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSlug() {
            return slug;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getNavigation() {
            return navigation;
        }
    }
}
