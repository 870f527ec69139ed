/*
 * Session contract used by repositories: auth parameters, string resources, notify-me SKU records,
 * dynamic app data and mock JSON responses read by file name.
 */
package com.torsalix.bb2coreModule.product.base.repository.session;

import androidx.annotation.StringRes;

import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

public interface SessionService {

    AuthParametersBB2 getAuthParameters();
    String getStringRes(@StringRes int resId);
    void setNotifySku(String cityId, String skuId);
    AppDataDynamicBB2 getAppDataDynamic();
    String getMockResponse(String mockFileName);
}
