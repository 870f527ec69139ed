package com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet;

import com.google.gson.annotations.SerializedName;

/**
 * The goal of an offer card (for example "add Rs 50 more"): its text and its progress style.
 */
public class GoalModel {

    @SerializedName("text")
    private Text text;

    @SerializedName("style")
    private GoalStyle style;

    public Text getText() {
        return text;
    }

    public GoalStyle getStyle() {
        return style;
    }
}
