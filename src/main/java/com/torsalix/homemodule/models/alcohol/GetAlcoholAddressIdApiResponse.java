package com.torsalix.homemodule.models.alcohol;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the alcohol address call: the id of the address that alcohol is delivered to.
 */
public class GetAlcoholAddressIdApiResponse {

    @SerializedName("alcohol_address_id")
    private String alcoholAddressId;

    public String getAlcoholAddressId() {
        return alcoholAddressId;
    }
}
