/*
 * Holds the CSRF token in memory and mirrors it in the default preferences, so it survives a
 * process restart.
 */
package com.torsalix.bb2coreModule.webservices;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.AppContextInfo;

/**
 * Keeps the CSRF token from the "csurftoken" cookie; it is sent back as the x-csurftoken header.
 */
public class CsrfTokenManagerBB2 {

    private static final String PREF_CSRF_TOKEN = "csurftoken";
    private static CsrfTokenManagerBB2 instance;
    private String csrfToken;

    public static synchronized CsrfTokenManagerBB2 getInstance() {
        if (instance == null) {
            instance = new CsrfTokenManagerBB2();
        }
        return instance;
    }

    /**
     * The in-memory copy is always set, but it is persisted only when AppContextInfo has an
     * instance. Otherwise the token is lost when the process ends.
     */
    public static void saveCSURFToken(String token) {
        CsrfTokenManagerBB2 manager = getInstance();
        manager.csrfToken = token;
        if (AppContextInfo.getInstance() != null) {
            PreferenceManager.getDefaultSharedPreferences(AppContextInfo.getInstance().getAppContext())
                    .edit().putString(PREF_CSRF_TOKEN, token).apply();
        }
    }

    /**
     * Loads from preferences only while the in-memory copy is null. It returns "" rather than
     * null, so callers can put the result straight into a header.
     */
    public String getCsrfToken(Context context) {
        if (csrfToken == null && context != null) {
            csrfToken = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_CSRF_TOKEN, null);
        }
        return csrfToken == null ? "" : csrfToken;
    }

    /**
     * With a null context, only memory is cleared; the stored token stays and is read back by the
     * next getCsrfToken that gets a context.
     */
    public void clearToken(Context context) {
        csrfToken = null;
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().remove(PREF_CSRF_TOKEN).apply();
        }
    }
}
