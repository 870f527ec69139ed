package com.torsalix.devConfigs;

import android.content.Context;

/**
 * Developer settings of the module, kept in the "developer_configs" preferences. Read by
 * ApiCallInterceptor and APIBridgeUtils.
 */
public class DevConfigsCore {

    private static final String DEV_PREFS = "developer_configs";
    private static final String KEY_HEADER_VALUE = "header_value";

    /**
     * Extra request headers as "name:value,name:value"; empty when none are set.
     */
    public static String getHeaderValue(Context context) {
        if (context == null) return "";
        return context.getSharedPreferences(DEV_PREFS, Context.MODE_PRIVATE).getString(KEY_HEADER_VALUE, "");
    }
}
