package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The member's delivery addresses, as the address list API returns them.
 */
public class GetDeliveryAddressApiResponseContent {
    @SerializedName("addresses")
    public ArrayList<Address> addresses;
}
