// Stands in for MoEngage's SDK (com.moe.pushlibrary.MoEHelper, not served by Maven Central): user
// attributes are kept on the device in the shared preferences file "moe_user_attributes" (as
// MoEAnalyticsHelper keeps them), tracked events in memory; nothing is sent.
package com.moe.pushlibrary;

import android.content.Context;

import com.moengage.core.Properties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MoEHelper {
    private static MoEHelper instance;

    private final Context context;
    private final List<String> trackedEvents = Collections.synchronizedList(new ArrayList<>());

    private MoEHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper(context);
        }
        return instance;
    }

    public void trackEvent(String eventName, Properties properties) {
        trackedEvents.add(eventName);
    }

    public void setUserAttribute(String name, Object value) {
        context.getSharedPreferences("moe_user_attributes", Context.MODE_PRIVATE).edit()
                .putString(name, String.valueOf(value)).apply();
    }

    public void logoutUser() {
        context.getSharedPreferences("moe_user_attributes", Context.MODE_PRIVATE).edit().clear().apply();
        trackedEvents.clear();
    }
}
