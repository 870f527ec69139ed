/*
 * Gson model of one product-list tab, grouping its products with the search, quick-filter,
 * filter-option, sort and related-search data that come with them. Only the product info has a
 * setter, so it alone can be swapped after parsing.
 */
package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One tab of a product list.
 */
public class Tab {

    @SerializedName("tab_type")
    private String tabType;

    @SerializedName("title")
    private String title;

    /**
     * Each object or list field below is null when its key is missing from the JSON.
     */
    @SerializedName("tab_info")
    private TabInfo tabInfo;

    @SerializedName("product_info")
    private ProductInfo productInfo;

    @SerializedName("search_info")
    private SearchInfo searchInfo;

    @SerializedName("quick_filters")
    private ArrayList<QuickFilters> quickFilters;

    @SerializedName("filter_options")
    private ArrayList<FilterOptionsCategoryBB2> filterOptionsCategoryBB2s;

    @SerializedName("sort_opts")
    private ArrayList<OptionBB2> sortOpts;

    /**
     * A single object, unlike the filter and sort lists above it.
     */
    @SerializedName("related_search")
    private RelatedSearchBB2 relatedSearchBB2;

    public String getTabType() {
        return tabType;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public String getTitle() {
        return title;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        // Replaces the reference; getProductInfo returns this object afterwards.
        this.productInfo = productInfo;
    }

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public ArrayList<QuickFilters> getQuickFilters() {
        return quickFilters;
    }

    public ArrayList<FilterOptionsCategoryBB2> getFilterOptionsCategoryBB2s() {
        return filterOptionsCategoryBB2s;
    }

    public ArrayList<OptionBB2> getSortOpts() {
        return sortOpts;
    }

    public RelatedSearchBB2 getRelatedSearchBB2() {
        return relatedSearchBB2;
    }

}
