/*
 * Wraps the DynamicMenuData found under "menu_data" together with a separate "cache_duration"
 * value at this level, distinct from the one inside the menu.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu;

import com.google.gson.annotations.SerializedName;

public class DynamicMenuDataResponse {

    @SerializedName("cache_duration")
    public int cacheDuration;

    @SerializedName("menu_data")
    public DynamicMenuData dynamicMenuData;

    public int getCacheDuration() {
        return cacheDuration;
    }

    public DynamicMenuData getDynamicMenuData() {
        return dynamicMenuData;
    }

    public void setCacheDuration(int cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public void setDynamicMenuData(DynamicMenuData dynamicMenuData) {
        this.dynamicMenuData = dynamicMenuData;
    }
}
