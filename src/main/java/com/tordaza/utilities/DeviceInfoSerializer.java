package com.tordaza.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class DeviceInfoSerializer {
    private static final Gson gson = new GsonBuilder().create();

    /**
     * The object as JSON, or null when it cannot be serialized.
     */
    public static String serialize(Object deviceInfo) {
        try {
            return gson.toJson(deviceInfo, deviceInfo.getClass());
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
