/*
 * Caches the city list in the app's default shared preferences as one Gson JSON string, next to
 * the time it was written. storeCities writes both values in one edit; getStoredCity and getCity
 * parse the JSON anew on each call, and isCityDataExpired reads only the timestamp.
 */
package com.torsalix.bb2coreModule.managers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.model.city.City;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the list of cities in the default preferences, with the time it was stored; the list is
 * stale after a day.
 */
public class CityManager {

    private static final String PREF_CITIES = "cities_list";
    private static final String PREF_CITIES_TIME = "cities_list_time";
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long CITY_DATA_TTL = TimeUnit.DAYS.toMillis(1);

    public static void storeCities(Context context, ArrayList<City> cities) {
        // Both keys go in the same edit, so the list and its time are saved together; apply()
        // writes asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_CITIES, new Gson().toJson(cities))
                .putLong(PREF_CITIES_TIME, System.currentTimeMillis())
                .apply();
    }

    /**
     * Returns null when no cities are stored.
     */
    public static ArrayList<City> getStoredCity(Context context) {
        // Read and parsed again on every call; nothing is held in memory.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CITIES, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the element type, so Gson builds City objects rather than generic
        // maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<City>>() {
        }.getType());
    }

    /**
     * The stored city with this id, or null.
     */
    public static City getCity(int cityId, Context context) {
        ArrayList<City> cities = getStoredCity(context);
        if (cities != null) {
            // Linear scan; if ids repeat, the first match wins.
            for (City city : cities) {
                if (city.getId() == cityId) {
                    return city;
                }
            }
        }
        return null;
    }

    public static boolean isCityDataExpired(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long storedAt = prefs.getLong(PREF_CITIES_TIME, 0L);
        // A missing timestamp reads as 0 and counts as expired. Example: stored at 1,000 ms and
        // now 86,401,001 ms gives a gap of 86,400,001, over the TTL, so expired; a gap of exactly
        // 86,400,000 is not.
        return storedAt == 0L || System.currentTimeMillis() - storedAt > CITY_DATA_TTL;
    }
}
