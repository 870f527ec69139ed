package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * How far the goal is reached (progress 0-100, as text), the progress bar's gradient and shadow, the circle colour once reached, and the goal's icons.
 */
public class GoalStyle {

    @SerializedName("progress")
    private String progress;

    @SerializedName("gradient")
    private ArrayList<ColorModel> gradient;

    @SerializedName("direction")
    private String direction;

    @SerializedName("icons")
    private ArrayList<Icon> icons;

    @SerializedName("shadow")
    private ColorModel shadow;

    @SerializedName("progress_circle_background")
    private ColorModel progressCircleBackground;

    public String getProgress() {
        return progress;
    }

    public ArrayList<ColorModel> getGradient() {
        return gradient;
    }

    public String getDirection() {
        return direction;
    }

    public ArrayList<Icon> getIcons() {
        return icons;
    }

    public ColorModel getShadow() {
        return shadow;
    }

    public ColorModel getProgressCircleBackground() {
        return progressCircleBackground;
    }
}
