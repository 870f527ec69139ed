package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Related searches offered with a search listing; choosing one applies it as a filter of the
 * given type.
 */
public class RelatedSearchBB2 {

    @SerializedName("filter_type")
    private String filterType;

    @SerializedName("values")
    private ArrayList<Value> values;

    public String getFilterType() {
        return filterType;
    }

    public ArrayList<Value> getValues() {
        return values;
    }

    public static class Value {

        @SerializedName("name")
        private String name;

        @SerializedName("slug")
        private String slug;

        public String getName() {
            return name;
        }

        public String getSlug() {
            return slug;
        }
    }
}
