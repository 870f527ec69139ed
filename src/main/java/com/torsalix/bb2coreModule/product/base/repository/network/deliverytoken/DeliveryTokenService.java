package com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken;

import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The delivery token endpoints: the member's token status, and a new token for the selected
 * address when no delivery slot is free.
 */
public interface DeliveryTokenService {
    @GET("/token/v1/token/status/")
    Call<TokenModelData> getTokenStatus();

    @POST("/token/v1/token/")
    Call<TokenModelData> generateToken();
}
