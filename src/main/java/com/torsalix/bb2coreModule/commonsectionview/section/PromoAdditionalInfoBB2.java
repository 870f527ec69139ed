package com.torsalix.bb2coreModule.commonsectionview.section;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ids of a bb2 deck's items, in deck order.
 */
public class PromoAdditionalInfoBB2 {

    @SerializedName("additional_ids")
    private ArrayList<Object> additionalIds;

    public ArrayList<Object> getAdditionalIds() {
        return additionalIds;
    }
}
