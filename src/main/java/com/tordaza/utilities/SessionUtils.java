package com.tordaza.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SessionUtils {
    /**
     * The session key is the app session id kept in the TordaZa preferences (the id the uploads
     * send as appSessionId); the first call makes one when none is stored.
     */
    public static String getSessionKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("TordaZa", Context.MODE_PRIVATE);
        String key = preferences.getString("appSessionID", null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            preferences.edit().putString("appSessionID", key).apply();
        }
        return key;
    }
}
