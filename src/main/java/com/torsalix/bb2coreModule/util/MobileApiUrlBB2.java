package com.torsalix.bb2coreModule.util;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;

/**
 * Hosts of the services the app reaches outside its API server.
 */
public class MobileApiUrlBB2 {

    /**
     * The ad service that counts sponsored (Citrus) product clicks and impressions: a host
     * without scheme, from the resource citrus_base_url.
     */
    public static String getCitrusBaseUrl() {
        return AppContextInfo.getInstance().getAppContext().getString(R.string.citrus_base_url);
    }
}
