/*
 * Outermost Gson model of the menu reply: the "response" key holds the DynamicMenuDataResponse
 * that contains the menu.
 */
package com.torsalix.bb2coreModule.view.navigationmenu.dynamicmenu;

import com.google.gson.annotations.SerializedName;

public class NavigationMenuResponse {

    @SerializedName("response")
    public DynamicMenuDataResponse dynamicMenuDataResponse;

    public DynamicMenuDataResponse getDynamicMenuDataResponse() {
        return dynamicMenuDataResponse;
    }

    public void setDynamicMenuDataResponse(DynamicMenuDataResponse dynamicMenuDataResponse) {
        this.dynamicMenuDataResponse = dynamicMenuDataResponse;
    }
}
