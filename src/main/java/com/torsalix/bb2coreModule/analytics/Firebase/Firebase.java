/*
 * Wraps Firebase Analytics and Crashlytics. String maps are turned into bundles whose parameter
 * names and values are cut to fixed lengths, and event names are cleaned of non-alphanumerics and
 * cut before logging. The user id is encrypted with BBUtilsBB2 before it is set, and the
 * Crashlytics user id is chosen from the stored member id, advertising id or visitor id, in that
 * order.
 */
package com.torsalix.bb2coreModule.analytics.Firebase;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

public class Firebase {
    private static final int MAX_EVENT_NAME_LENGTH = 32;
    private static final int MAX_PARAM_VALUE_LENGTH = 36;
    private static final int MAX_PARAM_NAME_LENGTH = 24;

    public static void logEvent(Context context, String eventName, Map<String, String> map) {
        // A null map sends a null bundle, so the event is logged with no parameters.
        Bundle bundle = null;
        if (map != null) {
            bundle = new Bundle(map.size());
            for (Map.Entry<String, String> pair : map.entrySet()) {
                String paramName = pair.getKey();
                // A 30-character key keeps only its first 24 characters.
                if (paramName.length() > MAX_PARAM_NAME_LENGTH) {
                    paramName = paramName.substring(0, MAX_PARAM_NAME_LENGTH);
                }

                String paramValue = pair.getValue();
                // Values longer than 36 characters keep only their first 36.
                if (paramValue.length() > MAX_PARAM_VALUE_LENGTH) {
                    paramValue = paramValue.substring(0, MAX_PARAM_VALUE_LENGTH);
                }
                bundle.putString(paramName, paramValue);
            }
        }

        logEvent(context, eventName, bundle);
    }

    public static void logEvent(Context context, String eventName, Bundle bundle) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Strip spaces and replace other non-alphanumerics (e.g. "N/A" becomes "N_A")
        eventName = eventName.replaceAll(" ", "").replaceAll("[^0-9a-zA-Z]", "_");
        // The length cut runs after cleaning, so "Order Placed/Now" becomes "OrderPlaced_Now"
        // before any truncation.
        if (eventName.length() > MAX_EVENT_NAME_LENGTH) {
            eventName = eventName.substring(0, MAX_EVENT_NAME_LENGTH);
        }

        mFirebaseAnalytics.logEvent(eventName, bundle);
    }


    public static void setUserId(Context context, String id) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Setting the analytics id also refreshes the Crashlytics id, which may come from a
        // different source.
        mFirebaseAnalytics.setUserId(BBUtilsBB2.getEncryptedString(id));
        setUserIdForFirebaseCrashlytics(context);
    }


    public static void setUserIdForFirebaseCrashlytics(Context context)
    {
        String uniqueId;
        String mid = BBUtilsBB2.getMidFromSharedPref();
        // Read from the value stored by saveAdvertisingId.
        String adId = ApiFailedNetworkCallFirebaseLoggerBB2.getAdvertisingId(context);
        if(context != null) {
            // A member id wins; otherwise the advertising id, then the visitor id; if all are
            // empty, no Crashlytics user id is set.
            if (!TextUtils.isEmpty(mid)) {
                uniqueId = mid;
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(BBUtilsBB2.getEncryptedString(uniqueId));
                FirebaseCrashlytics.getInstance().setCustomKey("ad_id",adId);
            } else {
                // The ad_id key is set in both branches, even when the advertising id is null.
                FirebaseCrashlytics.getInstance().setCustomKey("ad_id",adId);
                if(!TextUtils.isEmpty(adId)) {
                    uniqueId = adId;
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(BBUtilsBB2.getEncryptedString(uniqueId));
                } else {
                    String vid = BBUtilsBB2.getVidFromSharedPref();
                    if(!TextUtils.isEmpty(vid)) {
                        uniqueId = vid;
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setUserId(BBUtilsBB2.getEncryptedString(uniqueId));
                    }
                }
            }

         }
    }


    public static void setCustomAttribute(Context context, String attr, String value) {
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The attribute is passed straight through as a user property, without the length cutting
        // used for event parameters.
        mFirebaseAnalytics.setUserProperty(attr, value);
    }

}
