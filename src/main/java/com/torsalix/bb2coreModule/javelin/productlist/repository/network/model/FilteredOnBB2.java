package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One applied filter of a listing request: the filter type and the slugs chosen in it. Only the
 * exposed fields go into the request's "filters" JSON; the names are kept for analytics.
 */
public class FilteredOnBB2 {

    @Expose
    @SerializedName("type")
    private String filteredType;

    @Expose
    @SerializedName("values")
    private ArrayList<String> filteredSlugValues;

    @SerializedName("name")
    private String filteredName;

    @SerializedName("value_names")
    private ArrayList<String> filterValuesName;

    public FilteredOnBB2(String filteredType) {
        this.filteredType = filteredType;
    }

    public String getFilteredType() {
        return filteredType;
    }

    public ArrayList<String> getFilteredSlugValues() {
        return filteredSlugValues;
    }

    public void setFilteredSlugValues(ArrayList<String> filteredSlugValues) {
        this.filteredSlugValues = filteredSlugValues;
    }

    public String getFilteredName() {
        return filteredName;
    }

    public void setFilteredName(String filteredName) {
        this.filteredName = filteredName;
    }

    public ArrayList<String> getFilterValuesName() {
        return filterValuesName;
    }

    public void setFilterValuesName(ArrayList<String> filterValuesName) {
        this.filterValuesName = filterValuesName;
    }
}
