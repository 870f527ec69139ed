/*
 * Holds cookie-name prefixes and request header names used by the client, together with a lookup
 * from server cookie prefixes to client-side keys. It also stores the flag that enables the
 * performance tracker in the default SharedPreferences.
 */
package com.torsalix.bb2coreModule.common;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashMap;

public class ConfigConstants {

    /**
     * Public, mutable and static; it is filled once by the static block when the class loads.
     * Example: "_bb_vid=" maps to "visitor_id".
     */
    public static HashMap<String, String> serverToClientCookieKeyMap =
            new HashMap<String, String>();
    public static final String VISITOR_COOKIE_NAME_PREFIX = "_bb_vid=";
    public static final String BB_MID_COOKIE_NAME_PREFIX = "_bb_mid=";
    public static final String AUTH_TOKEN_COOKIE_NAME_PREFIX = "BBAUTHTOKEN=";
    public static final String CSRF_TOKEN = "csurftoken=";

    public static final String HEADER_CITY_ID = "_bb_cid";
    public static final String HEADER_ADDRESS_ID = "_bb_aid";
    public static final String HEADER_X_ENTRY_CONTEXT = "X-Entry-context";
    public static final String HEADER_X_ENTRY_CONTEXT_ID = "X-Entry-context-id";
    public static final String BB_API_REQUESST_SOURCE_TYPE = "_bb_source";
    public static final String IS_PERFORMANCE_TRACKER_ENABLE = "is_tracker_enabled";

    static {
        serverToClientCookieKeyMap.put(ConfigConstants.BB_MID_COOKIE_NAME_PREFIX, "m_id");
        serverToClientCookieKeyMap.put(ConfigConstants.VISITOR_COOKIE_NAME_PREFIX, "visitor_id");
        serverToClientCookieKeyMap.put(ConfigConstants.AUTH_TOKEN_COOKIE_NAME_PREFIX, "bb_auth_token");
        // The CSRF cookie and the entry-context header map to themselves, so their client key
        // equals the server name.
        serverToClientCookieKeyMap.put(ConfigConstants.CSRF_TOKEN, ConfigConstants.CSRF_TOKEN);
        serverToClientCookieKeyMap.put(ConfigConstants.HEADER_X_ENTRY_CONTEXT, ConfigConstants.HEADER_X_ENTRY_CONTEXT);
    }

    /**
     * Returns true when the flag has never been saved, so tracking is on by default.
     */
    public static boolean isPerformanceTrackerEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext()).getBoolean(IS_PERFORMANCE_TRACKER_ENABLE, true);
    }

    /**
     * apply writes asynchronously, but a read right after it already sees the new value through
     * the same SharedPreferences instance.
     */
    public static void savePerformanceTrackerEnabled(boolean status) {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext()).edit();
        editor.putBoolean(IS_PERFORMANCE_TRACKER_ENABLE, status);
        editor.apply();
    }
}
