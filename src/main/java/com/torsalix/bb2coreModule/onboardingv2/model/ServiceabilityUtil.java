/*
 * Keeps one unserviceability popup config under PREF_KEY through SharedPreferenceUtilBB2, using
 * the application context from AppContextInfo.
 */
package com.torsalix.bb2coreModule.onboardingv2.model;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.onboardingv2.model.serviceableconfig.ServiceabilityConfig;

/**
 * Stores the unserviceable-address popup config of the growth config.
 */
public class ServiceabilityUtil {

    public static final String PREF_KEY = "unserviceability_error_popup";

    /**
     * A null config removes the stored one.
     */
    public static void saveServiceabilityConfig(ServiceabilityConfig serviceabilityConfig) {
        if (serviceabilityConfig == null) {
            // Removing the key, rather than skipping the save, stops a previously saved config
            // from lingering once the config arrives as null.
            SharedPreferenceUtilBB2.remove(AppContextInfo.getInstance().getAppContext(), PREF_KEY);
        } else {
            SharedPreferenceUtilBB2.setObject(AppContextInfo.getInstance().getAppContext(), PREF_KEY, serviceabilityConfig);
        }
    }
}
