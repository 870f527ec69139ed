package com.torsalix.bb2coreModule.view.searchModule.models;

import com.google.gson.annotations.SerializedName;

/**
 * A category or scope that a term of the term completion belongs to.
 */
public class AutoCompleteValuesBB2 {

    @SerializedName("name")
    private String name;
    @SerializedName("slug")
    private String slug;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getUrl() {
        return url;
    }
}
