/*
 * Tracks per-screen cache freshness in the default SharedPreferences using two keys.
 * screenName+"_time" holds the save moment as dd-MM-yyyy HH:mm:ss, and screenName+"_duration"
 * holds the lifetime in minutes. saveDynamicScreenCacheDuration writes both keys, isCacheExpired
 * compares elapsed whole minutes against the duration, and clearDynamicScreenCache removes both so
 * the next check reports expired. A second isCacheExpired applies the same check to a timestamp
 * and duration the caller supplies.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CacheManager {
    /**
     * Used when no timestamp has been saved for a screen, and by saveCacheValue when given zero or
     * less.
     */
    public static final int DEFAULT_TIMEOUT_IN_MINUTES = 20;
    private static final String TIME_KEY = "_time";
    private static final String DURATION_KEY = "_duration";

    public static void clearDynamicScreenCache(Context context, String screenName) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(screenName + TIME_KEY);
        editor.remove(screenName + DURATION_KEY);
        editor.apply();
    }

    /**
     * Returns 20 before any save. After a save it returns the stored minutes, which can be 0.
     */
    public static int getCacheDuration(Context context, String screenName) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);
        if (TextUtils.isEmpty(sp.getString(screenName + TIME_KEY, null))) {
            return DEFAULT_TIMEOUT_IN_MINUTES;
        }
        return sp.getInt(screenName + DURATION_KEY, 0);
    }

    /**
     * A missing timestamp, an unparseable timestamp or a duration of 0 all count as expired.
     */
    public static boolean isCacheExpired(Context context, String screenName) {
        SharedPreferences sp =
                PreferenceManager.getDefaultSharedPreferences(context);
        boolean isCacheExpired;
        String timeStamp = sp.getString(screenName + TIME_KEY, null);
        if (TextUtils.isEmpty(timeStamp))
            return true;
        int duration = sp.getInt(screenName + DURATION_KEY, 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                Locale.getDefault());
        try {
            Date prevDate = dateFormat.parse(timeStamp);
            Date currentDate = new Date();
            long diffInMillis = currentDate.getTime() - prevDate.getTime();
            // The conversion truncates, so 1,230,000 ms becomes 20 minutes.
            long difference = TimeUnit.MINUTES.convert(diffInMillis, TimeUnit.MILLISECONDS);
            // Uses >=. Example: saved at 10:00:00 with duration 20 and checked at 10:20:30, the
            // difference is 20, so the cache is expired.
            isCacheExpired = (duration == 0 || difference >= duration);
        } catch (ParseException e) {
            return true;
        }
        return isCacheExpired;
    }

    public static void saveDynamicScreenCacheDuration(Context context, String screenName,
                                                      int duration) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The pattern must match the one used for parsing in isCacheExpired; a value that fails to
        // parse makes that check report expired.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        editor.putString(screenName + TIME_KEY, dateFormat.format(new Date()));
        editor.putInt(screenName + DURATION_KEY, duration);
        editor.apply();
    }

    public static boolean isCacheExpired(String timeStamp, int duration) {
        boolean isCacheExpired;
        if (TextUtils.isEmpty(timeStamp) || duration == 0) {
            return true;
        }
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",
                    Locale.getDefault());

            Date prevDate = dateFormat.parse(timeStamp);
            Date currentDate = new Date();
            long diffInMillis = currentDate.getTime() - prevDate.getTime();
            long difference =
                    TimeUnit.MINUTES.convert(diffInMillis, TimeUnit.MILLISECONDS);
            // Uses strict >. With the same example (20 minutes elapsed, duration 20), this
            // overload reports not expired.
            isCacheExpired = (difference > duration);
        } catch (ParseException e) {
            return true;
        }
        return isCacheExpired;
    }

    /**
     * Replaces zero or negative durations with 20, then stamps the current time for "home_page".
     */
    public static void saveCacheValue(int duration) {
        if (duration <= 0) {
            duration = DEFAULT_TIMEOUT_IN_MINUTES;
        }
        saveDynamicScreenCacheDuration(AppContextInfo.getInstance().getAppContext(), "home_page", duration);
    }
}
