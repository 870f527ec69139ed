/*
 * Holds one colour read by Gson from the offer-card JSON, with integer channels and a float alpha
 * behind read-only getters.
 */
package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * A colour as red, green and blue (0-255) and alpha (0-1).
 */
public class ColorModel {

    @SerializedName("r")
    private int r;

    @SerializedName("g")
    private int g;

    @SerializedName("b")
    private int b;

    /**
     * Missing keys leave each channel at 0 and alpha at 0.0.
     */
    @SerializedName("a")
    private float a;

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public float getA() {
        return a;
    }
}
