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

    public String getVariant() {
        return variant;
    }

    public String getChannel() {
        return channel;
    }

}
