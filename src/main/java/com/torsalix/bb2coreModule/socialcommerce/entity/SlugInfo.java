package com.torsalix.bb2coreModule.socialcommerce.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Social commerce variant of one listing slug.
 */
public class SlugInfo {

    @SerializedName("variant")
    private String variant;

    @SerializedName("channel")
    private String channel;

    @SerializedName("url")
    private String url;

    public String getVariant() {
        return variant;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * The listing's page path on the web, which a share links to.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
