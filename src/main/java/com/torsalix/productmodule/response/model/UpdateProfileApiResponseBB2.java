/*
 * Gson model of a response's email and mobile fields; it has getters only, so deserialization
 * fills them.
 */
package com.torsalix.productmodule.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * The member's contact details that checkout needs.
 */
public class UpdateProfileApiResponseBB2 {
    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
