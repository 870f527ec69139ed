package com.moengage.core.analytics;

import android.content.Context;

import com.moengage.core.model.AppStatus;

/**
 * Stand-in for MoEngage's analytics helper (MoEngage is not served): keeps the user's attributes
 * on the device, in the shared preferences file "moe_user_attributes" (MoEHelper's stand-in keeps
 * them there too); nothing is sent.
 */
public final class MoEAnalyticsHelper {

    public static final MoEAnalyticsHelper INSTANCE = new MoEAnalyticsHelper();

    private MoEAnalyticsHelper() {
    }

    public static void setUserAttribute(Context context, String name, Object value) {
        context.getSharedPreferences("moe_user_attributes", Context.MODE_PRIVATE).edit()
                .putString(name, String.valueOf(value)).apply();
    }

    /** The user's id in MoEngage (the app gives the mobile number). */
    public static void setUniqueId(Context context, String uniqueId) {
        setUserAttribute(context, "unique_id", uniqueId);
    }

    /** Whether this start is the app's first after an install or after an update. */
    public static void setAppStatus(Context context, AppStatus status) {
        setUserAttribute(context, "app_status", status.name());
    }
}
