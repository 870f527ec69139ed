/*
 * Read-only result of a token refresh, filled by Gson from JSON. If expires_in is absent,
 * getExpiresIn returns 0, and missing token strings are null.
 */
package com.torsalix.bb2coreModule.model;

import com.google.gson.annotations.SerializedName;

/**
 * New tokens of the loyalty-programme token refresh.
 */
public class TaTaAuthRefreshToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

}
