/*
 * Static wrappers over the app's default SharedPreferences for reading and writing booleans,
 * strings, ints, floats and objects serialized with Gson. Every accessor fetches the default store
 * through the private getPreferences(Context), and every writer takes a fresh editor from
 * getEditor. Most writers call commit, which writes synchronously. saveObjectAndApply and
 * removeAndApply use apply instead and return early on a null context. Objects are stored as JSON
 * strings, so getObject hands back raw JSON for the caller to parse.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SharedPreferenceUtilBB2 {

    public SharedPreferenceUtilBB2() {
    }

    public static final String SEARCH_COUNT = "searchCount";


    public static Integer getBucketID(Context context) {
        // Reads the int stored under "uxcam_bucket_id". When that key is absent the result is -1.
        return getBucketID(context, "uxcam_bucket_id");
    }

    public static Integer getBucketID(Context context, String key) {
        return getPreferences(context).getInt(key, -1);
    }


    public static String getPreferences(Context context, String key, String defaultvalue) {
        return getPreferences(context).getString(key, defaultvalue);
    }

    public static void setPreferences(Context context, String key, Boolean value) {

        // The Boolean is unboxed for putBoolean, so a null value throws NullPointerException here.
        getEditor(context).putBoolean(key, value).commit();
    }

    public static void setPreferences(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
    }

    public static void setPreferences(Context context, String key, int value) {
        getEditor(context).putInt(key, value).commit();
    }


    public static Boolean getPreferences(Context context, String key, Boolean defaultvalue) {
        // defaultvalue is unboxed for getBoolean, so a null default throws NullPointerException
        // even when the key exists.
        return getPreferences(context).getBoolean(key, defaultvalue);
    }

    public static int getPreferences(Context context, String key, int defaultvalue) {
        return getPreferences(context).getInt(key, defaultvalue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void clearAll(Context context) {
        getEditor(context).clear().commit();
    }

    /**
     * Returns a new editor on each call. Its changes persist only after the caller commits or
     * applies them.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }


    public static void setFloatPreferences(Context context, String key, float value) {
        getEditor(context).putFloat(key, value).commit();
    }

    public static float getFloatPreferences(Context context, String key,
                                            float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static String getObject(Context context, String prefName) {
        // Returns the JSON string written by setObject or saveObjectAndApply, or null when the key
        // is absent.
        return getPreferences(context).getString(prefName, null);
    }

    public static void setObject(Context context, String prefName,
                                 Object value) {
        Gson gson = new Gson();
        // Serializes through GsonInstrumentation rather than calling gson directly. The JSON
        // result is stored as a plain string under prefName.
        String json = GsonInstrumentation.toJson(gson, value);
        getEditor(context).putString(prefName, json).commit();
    }

    public static void saveObjectAndApply(Context context, String prefName,
                                          Object value) {
        // Does nothing on a null context, a null value or an empty key. The write is also skipped
        // below when serialization yields an empty string.
        if (context == null || value == null || TextUtils.isEmpty(prefName)) {
            return;
        }
        Gson gson = new Gson();
        String json = GsonInstrumentation.toJson(gson, value);
        if (!TextUtils.isEmpty(json)) {
            // apply updates the in-memory copy at once and saves to disk in the background, unlike
            // the commit calls elsewhere in this class.
            getEditor(context).putString(prefName, json).apply();
        }
    }

    public static boolean isContains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static void remove(Context context, String key) {
        getEditor(context).remove(key).commit();
    }

    public static void removeAndApply(Context context, String key) {
        // Only the context is checked; the key is passed through as given.
        if (context == null) {
            return;
        }
        getEditor(context).remove(key).apply();
    }
}
