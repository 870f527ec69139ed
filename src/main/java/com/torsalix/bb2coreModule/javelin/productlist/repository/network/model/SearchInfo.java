package com.torsalix.bb2coreModule.javelin.productlist.repository.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * The search behind a search listing: the term as typed, the term it was corrected to (if any)
 * and the message shown over the results.
 */
public class SearchInfo {

    @SerializedName("query_term")
    private String queryTerm;

    @SerializedName("corrected_term")
    private String correctedTerm;

    @SerializedName("display_message")
    private String displayMessage;

    public String getQueryTerm() {
        return queryTerm;
    }

    public String getCorrectedTerm() {
        return correctedTerm;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
