package com.torsalix.bb2coreModule.view.searchModule.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The categories of a completed term (or of the completion as a whole), with the scope type and
 * analytics type their searches report.
 */
public class AutoCompleteTermScopeBB2 {

    @SerializedName("scope_type")
    private String scopeType;
    @SerializedName("analytics_type")
    private String analyticsType;
    @SerializedName("values")
    private ArrayList<AutoCompleteValuesBB2> values;

    public String getScopeType() {
        return scopeType;
    }

    public String getAnalyticsType() {
        return analyticsType;
    }

    public ArrayList<AutoCompleteValuesBB2> getValues() {
        return values;
    }
}
