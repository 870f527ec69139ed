/*
 * Tracks whether smart basket data is fresh using two shared preference keys: a flag saying the
 * response is in the database and the time of the last API call. The setter records both, the
 * clearer removes both, and the check compares the stored time with now.
 */
package com.torsalix.bb2coreModule.bbd.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class SDKSBSharedPrefManager {

    /**
     * Zero minutes, so data counts as stale once one whole minute has passed. Because of integer
     * division, 59,999 ms elapsed gives 0, which is not greater than 0, so it is fresh; 60,000 ms
     * gives 1, so it is stale.
     */
    private static final int SMART_BASKET_API_CACHE_DURATION = 0;

    /**
     * A null context, or a missing time that reads as 0, makes the elapsed minutes greater than
     * zero, so the result is stale.
     */
    public static boolean isSmartBasketDataStale(Context mContext) {
        if (mContext == null) return true;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        long prefApiCallTime = pref.getLong("smartBasket_api_call_time", 0);
        return ((System.currentTimeMillis() - prefApiCallTime) / (1000 * 60)) > SMART_BASKET_API_CACHE_DURATION;
    }

    /**
     * Synchronized on the class, as is the clearer, so a set and a clear never interleave their
     * edits; apply writes to disk asynchronously.
     */
    public static synchronized void setSmartBasketSPCache(Context mContext) {
        if (mContext == null) return;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("smartBasket_productGroupSummary_response_in_db", true);
        editor.putLong("smartBasket_api_call_time", System.currentTimeMillis());
        editor.apply();
    }


    /**
     * Once the time key is removed, the next check reads 0 and reports stale.
     */
    public static synchronized void clearSmartBasketCache(Context mContext) {
        if (mContext == null) return;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("smartBasket_api_call_time");
        editor.remove("smartBasket_productGroupSummary_response_in_db");
        editor.apply();
    }
}
