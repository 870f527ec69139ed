package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * The font of an offer card text; the colour is a colour string such as "#212121".
 */
public class Font {

    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }
}
