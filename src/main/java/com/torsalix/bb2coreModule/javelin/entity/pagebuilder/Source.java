package com.torsalix.bb2coreModule.javelin.entity.pagebuilder;

import com.google.gson.annotations.SerializedName;

/**
 * Where a section's items load from: the data URL, the banner URL and the query params.
 */
public class Source {

    @SerializedName("url")
    private String url;

    @SerializedName("banner_url")
    private String bannerUrl;

    @SerializedName("param")
    private Param param;

    public String getUrl() {
        return url;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public Param getParam() {
        return param;
    }
}
