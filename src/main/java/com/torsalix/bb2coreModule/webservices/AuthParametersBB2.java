/*
 * Caches one session snapshot, read from the default shared preferences, in a process-wide
 * singleton. getInstance builds it on first use, and later calls return the same object until
 * reset() drops it. Fields are copied once in the constructor, so a preference written afterwards
 * is seen only after reset(). setAppCapability writes the capability switches and refreshes the
 * two it caches. clearAuthTokenAndBBApiService removes the stored token, drops the snapshot and
 * rebuilds Retrofit in BigBasketMicroServicesApiAdapterBB2.
 */
package com.torsalix.bb2coreModule.webservices;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

/**
 * The session as stored in the default preferences (auth token, visitor, member, city) and the
 * app capabilities from app data. Read once; reset() makes the next getInstance read again.
 */
public class AuthParametersBB2 {

    /**
     * The shared snapshot; null before the first getInstance and after each reset().
     */
    private static AuthParametersBB2 authParameters;

    /**
     * A missing key gives "" for each String and false for each boolean, so a fresh install yields
     * empty values, not null. The name setters below change only this object and never write
     * preferences.
     */
    private String bbAuthToken;
    private String visitorId;
    private String mid;
    private String memberEmail;
    private String firstName;
    private String lastName;
    private String memberFullName;
    private String cityId;
    private boolean isKirana;
    private boolean isOrderAssistantEnabled;
    private boolean isNotifyMeCtaDisabled;

    /**
     * The context is used only when the snapshot is built; later calls ignore it. Synchronized so
     * two threads cannot each build their own snapshot.
     */
    public static synchronized AuthParametersBB2 getInstance(Context context) {
        if (authParameters == null) {
            authParameters = new AuthParametersBB2(context);
        }
        return authParameters;
    }

    public static synchronized void reset() {
        authParameters = null;
    }

    private AuthParametersBB2(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        bbAuthToken = prefs.getString("bb_auth_token", "");
        visitorId = prefs.getString("bb_visitor_id", "");
        mid = prefs.getString("m_id", "");
        memberEmail = prefs.getString("email_id", "");
        firstName = prefs.getString("first_name", "");
        lastName = prefs.getString("last_name", "");
        memberFullName = prefs.getString("memberName", "");
        cityId = prefs.getString("city_id", "");
        isKirana = prefs.getBoolean("is_kirana", false);
        isOrderAssistantEnabled = prefs.getBoolean("order_assistant_enabled", false);
        isNotifyMeCtaDisabled = prefs.getBoolean("notify_me_cta_disabled", false);
    }

    /**
     * True for both a null and an empty token, so a missing "bb_auth_token" key, read as "",
     * counts as empty.
     */
    public boolean isAuthTokenEmpty() {
        return TextUtils.isEmpty(bbAuthToken);
    }

    public String getBbAuthToken() {
        return bbAuthToken;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public String getMid() {
        return mid;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMemberFullName() {
        return memberFullName;
    }

    public void setMemberFullName(String memberFullName) {
        this.memberFullName = memberFullName;
    }

    public String getCityId() {
        return cityId;
    }

    public boolean isKirana() {
        return isKirana;
    }

    public boolean isOrderAssistantEnabled() {
        return isOrderAssistantEnabled;
    }

    public boolean isNotifyMeCtaDisabled() {
        return isNotifyMeCtaDisabled;
    }

    /**
     * Stores the capability switches of app data; the snowplow one is read by BBTracker.
     */
    public void setAppCapability(Context context, boolean isNewRelicEnabled, boolean isMoEngageEnabled,
                                 boolean isLocalyticsEnabled, boolean isFBLoggerEnabled,
                                 boolean isMultiCityEnabled, boolean isExchangeOrderEnabled,
                                 boolean isChangeSlotEnabled, boolean isCancelOrderEnabled,
                                 boolean isSnowplowEnabled, boolean isSplashDiwaliEnabled,
                                 boolean isOrderAssistantEnabled, boolean isNotifyMeCtaDisabled) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // snapshot built after reset() already sees these values.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("enable_newrelic", isNewRelicEnabled)
                .putBoolean("enable_moengage", isMoEngageEnabled)
                .putBoolean("enable_localytics", isLocalyticsEnabled)
                .putBoolean("enable_fb_logger", isFBLoggerEnabled)
                .putBoolean("is_multicity_enabled", isMultiCityEnabled)
                .putBoolean("exchange_order_enabled", isExchangeOrderEnabled)
                .putBoolean("change_slot_enabled", isChangeSlotEnabled)
                .putBoolean("cancel_order_enabled", isCancelOrderEnabled)
                .putBoolean("enable_snowplow", isSnowplowEnabled)
                .putBoolean("enable_splash_diwali", isSplashDiwaliEnabled)
                .putBoolean("order_assistant_enabled", isOrderAssistantEnabled)
                .putBoolean("notify_me_cta_disabled", isNotifyMeCtaDisabled)
                .apply();
        // Only these two switches are cached here; without copying them, the snapshot would keep
        // the values read at construction until reset().
        this.isOrderAssistantEnabled = isOrderAssistantEnabled;
        this.isNotifyMeCtaDisabled = isNotifyMeCtaDisabled;
    }

    /**
     * Logs the session out locally: drops the auth token and rebuilds the API service without it.
     */
    public void clearAuthTokenAndBBApiService(Context context) {
        // The removal must come before reset(), so the next getInstance builds a snapshot with an
        // empty token. The object this is called on keeps its old fields, so callers should get a
        // fresh one.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("bb_auth_token").apply();
        reset();
        // Builds a new Retrofit from the current server address and clears the cached
        // ApiServicesBB2; services created before this keep the old instance.
        BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
    }
}
