/*
 * Gson fills this service area entry from JSON. Missing ints stay 0.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

/**
 * A service area (hub) serving the selected address.
 */
public class SaListItem {
    /**
     * An int, unlike the string ids of Address and MemberInfoBB2.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("dm_id")
    private int dmId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDmId() {
        return dmId;
    }
}
