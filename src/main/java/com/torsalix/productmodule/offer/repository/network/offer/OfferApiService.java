/*
 * Declares two POST endpoints that return OfferListData; Retrofit implements them at runtime.
 */
package com.torsalix.productmodule.offer.repository.network.offer;

import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferListData;
import com.torsalix.productmodule.offer.repository.network.model.OfferCardRequest;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OfferApiService {

    @POST("/mapi/v4.2.0/offers/cards/")
    Call<OfferListData> getOfferList(@Body OfferCardRequest offerCardRequest);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * absolute path above replaces the base URL's path instead.
     */
    @POST("product-svc/v1/offers/cards/")
    Call<OfferListData> getOfferListBB1(@Body JsonObject offerCardRequest);
}
