/*
 * Mutable body for a token refresh: callers set the refresh token and client id, and Gson writes
 * them under the snake_case key on each field. Nothing here checks that either one is set.
 */
package com.torsalix.bb2coreModule.model;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the loyalty-programme token refresh.
 */
public class TaTaAuthRefreshTokenRequest {

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("client_id")
    private String clientId;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

}
