/*
 * Keeps the time of the last app data call in the default shared preferences under a single key.
 * updateLastAppDataCall stores the current time and reset removes it. isSyncNeeded compares
 * against the stored time, so a call is due when nothing is stored or when more than the interval
 * has passed.
 */
package com.torsalix.bb2coreModule.getAppData;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;

/**
 * Decides when the app data (get-app-data) call is due again: once a day after the last
 * successful call, or at once after a reset.
 */
public class AppDataSyncHandlerBB2 {

    public static final String LAST_APP_DATA_CALL_TIME = "last_app_data_call_time";

    /**
     * The number of hours passed to BBUtilsBB2.isMoreThanXHour.
     */
    private static final int SYNC_INTERVAL_HOURS = 24;

    public static boolean isSyncNeeded(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long lastAppDataCallTime = pref.getLong(LAST_APP_DATA_CALL_TIME, 0L);
        // The 0L default stands for no stored time, either never written or removed by reset, so
        // the call is due at once.
        if (lastAppDataCallTime == 0) {
            return true;
        }
        return BBUtilsBB2.isMoreThanXHour(lastAppDataCallTime, SYNC_INTERVAL_HOURS);
    }

    public static void updateLastAppDataCall(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory preferences at once and writes to disk later, so the next
        // isSyncNeeded sees the new time straight away.
        pref.edit().putLong(LAST_APP_DATA_CALL_TIME, System.currentTimeMillis()).apply();
    }

    public static void reset(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        pref.edit().remove(LAST_APP_DATA_CALL_TIME).apply();
    }
}
