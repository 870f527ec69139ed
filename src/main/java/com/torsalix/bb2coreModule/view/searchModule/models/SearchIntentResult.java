package com.torsalix.bb2coreModule.view.searchModule.models;


/**
 * What a voice search (type 1) or a barcode scan (type 2) gave back.
 */
public class SearchIntentResult {

    private final int searchType;
    private final String content;

    public SearchIntentResult(int searchType, String content) {
        this.searchType = searchType;
        this.content = content;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getContent() {
        return content;
    }
}
