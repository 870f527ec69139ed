package com.torsalix.bb2coreModule.appDataDynamic.models.address;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Places matching a search term in a city (GET mapi/v1/places/).
 */
public class AreaSearchResponse {
    @SerializedName("places")
    private ArrayList<Object> places;

    public ArrayList<Object> getPlaces() {
        return places;
    }
}
