/*
 * Gson fills these read-only member details from the header API, and each getter returns its key's
 * value, or null when the key is absent. fullName is kept as sent and is not built here from
 * firstName and lastName.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in member's details from the header API.
 */
public class MemberInfoBB2 {
    /**
     * The member id is kept as a string, as the JSON sends it.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
