package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

/**
 * What every address carries for the page sections: the express delivery slot it gets (for
 * example "Express: 30 mins").
 */
public class AddressSummary {

    @SerializedName("express_slot")
    protected String expressSlot;

    public String getExpressSlot() {
        return expressSlot;
    }
}
