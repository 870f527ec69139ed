package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * A text of an offer card (may hold simple HTML) and its font.
 */
public class Text {

    @SerializedName("value")
    private String value;

    @SerializedName("font")
    private Font font;

    public String getValue() {
        return value;
    }

    public Font getFont() {
        return font;
    }
}
