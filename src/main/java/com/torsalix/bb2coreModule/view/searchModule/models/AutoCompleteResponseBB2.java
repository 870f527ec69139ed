/*
 * Gson fills the completion's term list and its category scope. The has-checks let a caller skip
 * either section without its own null checks.
 */
package com.torsalix.bb2coreModule.view.searchModule.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The term completion (GET /listing-svc/v1/product/term-completion): terms and matching categories.
 */
public class AutoCompleteResponseBB2 {

    @SerializedName("terms")
    private ArrayList<AutoCompleteTermBB2> terms;
    @SerializedName("categories")
    private AutoCompleteTermScopeBB2 categories;

    public ArrayList<AutoCompleteTermBB2> getTerms() {
        return terms;
    }

    public AutoCompleteTermScopeBB2 getCategories() {
        return categories;
    }

    public boolean hasTerms() {
        return terms != null && !terms.isEmpty();
    }

    /**
     * True only when the scope object exists, its values list exists, and that list holds at least
     * one value.
     */
    public boolean hasCategories() {
        return categories != null && categories.getValues() != null && !categories.getValues().isEmpty();
    }
}
