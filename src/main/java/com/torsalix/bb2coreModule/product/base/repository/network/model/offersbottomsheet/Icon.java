package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * An image of an offer card, at base_url/image.format; the tag tells a goal's LOCKED and UNLOCKED icons apart.
 */
public class Icon {

    @SerializedName("base_url")
    private String baseUrl;

    @SerializedName("image")
    private String image;

    @SerializedName("format")
    private String format;

    @SerializedName("tag")
    private String tag;

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getImage() {
        return image;
    }

    public String getFormat() {
        return format;
    }

    public String getTag() {
        return tag;
    }
}
