/*
 * Keeps one process-wide holder of the application context and the host app's version name and
 * code. The argument-taking getInstance builds a new holder on every call and replaces the shared
 * one. The no-argument getInstance only returns it, so it gives null until the first is called,
 * and callers that read the context through it fail before then.
 */
package com.torsalix.bb2coreModule.common;

import android.content.Context;

/**
 * Holds the application context and the host app's version, set once by SdkHelper.initialize.
 */
public class AppContextInfo {

    public static AppContextInfo instance;

    private final Context appContext;
    private final String appVersion;
    private final int appVersionCode;

    private AppContextInfo(Context context, String appVersion, int appVersionCode) {
        // Prefers the application context, so no Activity is held for the life of the process; the
        // given context is kept only when it has no application context.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appVersion = appVersion;
        this.appVersionCode = appVersionCode;
    }

    public static synchronized AppContextInfo getInstance(Context context, String appVersion, int appVersionCode) {
        instance = new AppContextInfo(context, appVersion, appVersionCode);
        return instance;
    }

    public static AppContextInfo getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }
}
