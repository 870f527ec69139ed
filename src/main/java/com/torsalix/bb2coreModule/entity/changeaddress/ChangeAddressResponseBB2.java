/*
 * Holds the status and message strings Gson reads from the reply. A missing key leaves its field
 * null, and nothing sets the fields afterwards.
 */
package com.torsalix.bb2coreModule.entity.changeaddress;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to setting a transient current address.
 */
public class ChangeAddressResponseBB2 {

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
