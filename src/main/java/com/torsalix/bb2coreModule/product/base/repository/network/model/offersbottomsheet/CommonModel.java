package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * One part of an offer card: its text and its style.
 */
public class CommonModel {

    @SerializedName("text")
    private Text text;

    @SerializedName("style")
    private Style style;

    public Text getText() {
        return text;
    }

    public Style getStyle() {
        return style;
    }
}
