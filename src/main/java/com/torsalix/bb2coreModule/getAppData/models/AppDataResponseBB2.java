/*
 * Gson parses the get-app-data body into this class, and AppDataRepositoryBB2 returns it wrapped
 * in a Retrofit Response. The nested capabilities, app update and growth config objects stay null
 * when their keys are missing, so callers need to check them before reading. Three fields are
 * public and read directly; the others go through getters.
 */
package com.torsalix.bb2coreModule.getAppData.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the app data call: capabilities, app update, growth configs and search texts.
 */
public class AppDataResponseBB2 {

    @SerializedName("promotional_msg")
    public String promotionalMsg;

    @SerializedName("additional_eta_message")
    public String additionalEtaMessage;

    /**
     * A primitive int, so a missing key reads as 0 and cannot be told apart from a bucket numbered
     * 0.
     */
    @SerializedName("bucket_id")
    public int bucketId;

    @SerializedName("capabilities")
    private AppCapabilitiesBB2 appCapabilities;

    @SerializedName("app_update")
    private AppUpdateBB2 appUpdate;

    /**
     * Reuses OrderCancelReasonBB2 for the entries under the cee_feedback_reasons key.
     */
    @SerializedName("cee_feedback_reasons")
    private ArrayList<OrderCancelReasonBB2> ceeFeedbackReasons;

    @SerializedName("growth_config")
    private GrowthConfigsBB2 growthConfig;

    /**
     * Kept as the text the server sends. Nothing here converts it to a number.
     */
    @SerializedName("search_count")
    private String searchCount;

    @SerializedName("top_search")
    private ArrayList<String> topSearch;

    public AppCapabilitiesBB2 getAppCapabilities() {
        return appCapabilities;
    }

    public AppUpdateBB2 getAppUpdate() {
        return appUpdate;
    }

    public ArrayList<OrderCancelReasonBB2> getCeeFeedbackReasons() {
        return ceeFeedbackReasons;
    }

    public GrowthConfigsBB2 getGrowthConfig() {
        return growthConfig;
    }

    public String getSearchCount() {
        return searchCount;
    }

    public ArrayList<String> getTopSearch() {
        return topSearch;
    }

    /**
     * A non-empty expiry date means this app version must be upgraded.
     */
    public static class AppUpdateBB2 {
        /**
         * Kept as text. Nothing in this class parses or compares it.
         */
        @SerializedName("expiry_date")
        private String expiryDate;

        @SerializedName("upgrade_msg")
        private String upgradeMsg;

        @SerializedName("latest_app_version")
        private String latestAppV;

        public String getExpiryDate() {
            return expiryDate;
        }

        public String getUpgradeMsg() {
            return upgradeMsg;
        }

        public String getLatestAppV() {
            return latestAppV;
        }
    }
}
