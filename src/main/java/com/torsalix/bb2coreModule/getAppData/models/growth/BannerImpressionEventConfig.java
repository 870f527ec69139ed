/*
 * Stores the banner impression config as JSON in shared preferences and answers every question
 * from that stored copy. saveBannerImpressionEventConfig writes the config or removes it. Each
 * query parses the stored JSON again with Gson, so a save is visible to the very next call. When
 * nothing is stored, tracking reports off and the percentage reports 0.
 */
package com.torsalix.bb2coreModule.getAppData.models.growth;

import android.content.Context;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Whether banner impressions are tracked by visibility, and what share of a banner must be on
 * screen to count as seen.
 */
public class BannerImpressionEventConfig {

    private static final String PREF_KEY = "banner_impression_percentage_config";

    @SerializedName("enable")
    public boolean enable;

    /**
     * A whole-number share of the banner. Nothing here checks that it lies between 0 and 100.
     */
    @SerializedName("percentage")
    public int percentage;

    /**
     * A null config removes the stored one.
     */
    public static void saveBannerImpressionEventConfig(BannerImpressionEventConfig config) {
        Context context = AppContextInfo.getInstance().getAppContext();
        if (config == null) {
            SharedPreferenceUtilBB2.remove(context, PREF_KEY);
        } else {
            SharedPreferenceUtilBB2.setObject(context, PREF_KEY, config);
        }
    }

    /**
     * No cache is kept: every call reads the preference and parses it again. It returns null when
     * the key is absent.
     */
    private static BannerImpressionEventConfig getConfig(Context context) {
        String json = SharedPreferenceUtilBB2.getObject(context, PREF_KEY);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, BannerImpressionEventConfig.class);
    }

    public static boolean canTrackNewBannerImpressionEvent(Context context) {
        BannerImpressionEventConfig config = getConfig(context);
        return config != null && config.enable;
    }

    public static int getBannerImpressionTrackingPercentage(Context context) {
        BannerImpressionEventConfig config = getConfig(context);
        // Returns 0 when no config is stored, for example after saving null.
        return config != null ? config.percentage : 0;
    }
}
