/*
 * Declares the NeuPass refresh-token POST; the request object is sent as the body by the converter
 * of the Retrofit instance that creates this interface.
 */
package com.torsalix.bb2coreModule.webservices;

import com.torsalix.bb2coreModule.model.TaTaAuthRefreshToken;
import com.torsalix.bb2coreModule.model.TaTaAuthRefreshTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Refresh-token call of NuePassCoreRepositoryBB2.
 */
public interface NeuPassEndPointBB2 {

    @POST("mapi/v4.2.0/member/neupass/refresh-token/")
    Call<TaTaAuthRefreshToken> getTataAuthRefreshTokenApi(@Body TaTaAuthRefreshTokenRequest request);
}
