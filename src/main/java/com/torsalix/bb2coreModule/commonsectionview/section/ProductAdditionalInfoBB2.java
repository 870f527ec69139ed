package com.torsalix.bb2coreModule.commonsectionview.section;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The ids of a bb2 deck's items, in deck order.
 */
public class ProductAdditionalInfoBB2 {

    @SerializedName("additional_ids")
    private ArrayList<Object> additionalIds;

    @SerializedName("rendering_id")
    private int renderingId;

    public ArrayList<Object> getAdditionalIds() {
        return additionalIds;
    }

    public int getRenderingId() {
        return renderingId;
    }
}
