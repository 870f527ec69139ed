/*
 * Fills a new DeviceInfo on each call: manufacturer, model, OS release and API level come from
 * Build, and the screen size comes from the application's display metrics.
 */
package com.tordaza.networkmodels.upload;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Collects the device facts sent with the subscription request.
 */
public final class DeviceInfoBuilder {

    public DeviceInfo build(Application application) {
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.manufacturer = Build.MANUFACTURER;
        deviceInfo.model = Build.MODEL;
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        // These are pixel counts, not dp, as the display metrics report them at the time of the
        // call.
        deviceInfo.screenWidth = metrics.widthPixels;
        deviceInfo.screenHeight = metrics.heightPixels;
        return deviceInfo;
    }

    public static final class DeviceInfo {
        public String manufacturer;
        public String model;
        public String osVersion;
        public int sdkVersion;
        public int screenWidth;
        public int screenHeight;
    }
}
