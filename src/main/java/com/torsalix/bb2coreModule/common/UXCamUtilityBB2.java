/*
 * Lazily created singleton that forwards screen hiding, sensitive-view and city-change calls to a
 * UxCamCallback. The callback comes from getInstance(UxCamCallback) on first creation or from
 * setAppContext at any later time. A callback passed to getInstance after the instance exists is
 * ignored. Each forwarding method catches any Exception and reports it through
 * LoggerBB2.logFirebaseException instead of rethrowing. This includes the NullPointerException
 * thrown while no callback has been set.
 */
package com.torsalix.bb2coreModule.common;

import android.view.View;

import com.torsalix.bb2coreModule.interfaces.calback.UxCamCallback;
import com.torsalix.bb2coreModule.model.city.City;

public class UXCamUtilityBB2 {
    /**
     * volatile together with the synchronized getInstance methods ensures only one instance is
     * created, and every thread sees it once it exists.
     */
    private static volatile UXCamUtilityBB2 uxCamUtilityBB2;
    private UxCamCallback uxCamCallback;
    
    public static synchronized UXCamUtilityBB2 getInstance() {
        if (uxCamUtilityBB2 == null) {
            uxCamUtilityBB2 = new UXCamUtilityBB2();
        }
        return uxCamUtilityBB2;
    }
    
    public static synchronized UXCamUtilityBB2 getInstance(UxCamCallback uxCamCallback) {
        if (uxCamUtilityBB2 == null) {
            uxCamUtilityBB2 = new UXCamUtilityBB2(uxCamCallback);
        }
        return uxCamUtilityBB2;
    }
    
    private UXCamUtilityBB2() {
       
    }
    
    private UXCamUtilityBB2(UxCamCallback uxCamCallback) {
        this.uxCamCallback = uxCamCallback;
    }
    
    /**
     * Replaces the callback on the existing instance. After a plain getInstance() has created the
     * instance, this is the only way to set a callback.
     */
    public void setAppContext(UxCamCallback uxCamCallback) {
        this.uxCamCallback = uxCamCallback;
    }
    
    public void hideSensitiveView(View view) {
        try {
            uxCamCallback.hideSensitiveView(view);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }
    
    public void hideScreen(boolean isHidden) {
        try {
            uxCamCallback.hideScreen(isHidden);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }
    
    public void unHideScreen(boolean isHidden) {
        try {
            uxCamCallback.unHideScreen(isHidden);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }
    
    public void changeCityUpdate(City cityDetails) {
        try {
            uxCamCallback.changeCityUpdate(cityDetails);
        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

}
