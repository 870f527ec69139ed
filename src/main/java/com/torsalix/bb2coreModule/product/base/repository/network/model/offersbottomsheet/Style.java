package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The look of an offer card part: a gradient in a direction (BOTTOM_TOP, LEFT_RIGHT, ...), an icon and a background image.
 */
public class Style {

    @SerializedName("gradient")
    private ArrayList<ColorModel> gradient;

    @SerializedName("direction")
    private String direction;

    @SerializedName("icon")
    private Icon icon;

    @SerializedName("background")
    private Icon background;

    public ArrayList<ColorModel> getGradient() {
        return gradient;
    }

    public String getDirection() {
        return direction;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getBackground() {
        return background;
    }
}
