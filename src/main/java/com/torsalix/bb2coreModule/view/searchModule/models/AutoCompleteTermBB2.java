/*
 * Gson model of one completed term. The scope is null when the JSON gives none for the term.
 */
package com.torsalix.bb2coreModule.view.searchModule.models;

import com.google.gson.annotations.SerializedName;

/**
 * A completed term, optionally within a category.
 */
public class AutoCompleteTermBB2 {

    @SerializedName("term")
    private String termName;
    @SerializedName("scope")
    private AutoCompleteTermScopeBB2 termScope;

    public String getTermName() {
        return termName;
    }

    public AutoCompleteTermScopeBB2 getTermScope() {
        return termScope;
    }
}
