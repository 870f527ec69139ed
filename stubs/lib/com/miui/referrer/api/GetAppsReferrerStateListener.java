package com.miui.referrer.api;

/**
 * Stand-in for the GetApps store's install-referrer library (not served by a registry; AppsFlyer's
 * init reaches for it): how a client's connection to the store came out.
 */
public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
