package com.torsalix.homemodule.models.common.bbstarticker;

import com.google.gson.annotations.SerializedName;

/**
 * The texts of the membership renewal ticker: the savings line, the main message and the days left.
 */
public class BBStarTickerData {

    @SerializedName("bbstar_saving_text")
    private String bbStarSavingText;

    @SerializedName("main_message")
    private String mainMessage;

    @SerializedName("additional_info")
    private AdditionalInfo additionalInfo;

    public String getBbStarSavingText() {
        return bbStarSavingText;
    }

    public String getMainMessage() {
        return mainMessage;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    /**
     * The days left of the membership.
     */
    public static class AdditionalInfo {

        @SerializedName("remaining_days")
        private int remaingDays;

        public int getRemaingDays() {
            return remaingDays;
        }
    }
}
