/*
 * Gson fills status and message from the JSON keys of the same names. With no setters, both keep
 * their parsed values, and a field stays null when its key is absent.
 */
package com.torsalix.bb2coreModule.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to setting the current (non-transient) address.
 */
public class SetAddressBaseResponseBB2 {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
