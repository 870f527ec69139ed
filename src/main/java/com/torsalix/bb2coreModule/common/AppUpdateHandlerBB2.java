package com.torsalix.bb2coreModule.common;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Keeps the app-update state from the app data call: once the server names an expiry date the app
 * is out of date (a forced upgrade), with the server's message and latest version.
 */
public class AppUpdateHandlerBB2 {

    public static final String APP_EXPIRE_DATE = "app_expire_date";
    public static final String UPGRADE_MSG = "upgrade_msg";
    public static final String LATEST_APP_VERSION = "latest_app_version";

    public static void markAsOutOfDate(Context context, String expiryDate, String upgradeMsg, String latestAppVersion) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(APP_EXPIRE_DATE, expiryDate)
                .putString(UPGRADE_MSG, upgradeMsg)
                .putString(LATEST_APP_VERSION, latestAppVersion)
                .apply();
    }

    public static void markAsCurrent(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .remove(APP_EXPIRE_DATE)
                .remove(UPGRADE_MSG)
                .remove(LATEST_APP_VERSION)
                .apply();
    }
}
