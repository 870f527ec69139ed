/*
 * Gives repositories session-level values through the application Context. Auth parameters and
 * dynamic app data come from getInstance(context) on AuthParametersBB2 and AppDataDynamicBB2,
 * strings come from the app resources, mock JSON is read from assets, and notify-me SKUs go to
 * BBUtilsBB2. Nothing but the Context is kept, so each call reads the current shared values.
 */
package com.torsalix.bb2coreModule.product.base.repository.session;

import android.content.Context;

import androidx.annotation.StringRes;

import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

public class SessionHelper implements SessionService {

    private final Context context;
    @Inject
    public SessionHelper(@ApplicationContext Context context) {
        this.context = context;
    }


    @Override
    public AuthParametersBB2 getAuthParameters() {
        return AuthParametersBB2.getInstance(context);
    }

    @Override
    public String getStringRes(@StringRes int resId) {
        // Resources.getString throws Resources.NotFoundException for an id that does not exist.
        return context.getResources().getString(resId);
    }

    @Override
    public void setNotifySku(String cityId, String skuId) {
        BBUtilsBB2.setNotifySku(cityId, skuId);
    }

    @Override
    public AppDataDynamicBB2 getAppDataDynamic() {
        return AppDataDynamicBB2.getInstance(context);
    }

    @Override
    public String getMockResponse(String mockFileName) {
        return BBUtilsBB2.loadJSONFromAsset(context, mockFileName);
    }
}
