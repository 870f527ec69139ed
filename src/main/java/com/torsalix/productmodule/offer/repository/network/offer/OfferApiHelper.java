/*
 * Wraps the two offer-list endpoints for callers that depend on OfferApiService. The constructor
 * builds a Retrofit proxy for that interface, and each override passes its argument to the proxy
 * unchanged. Each override returns the Call without executing it.
 */
package com.torsalix.productmodule.offer.repository.network.offer;

import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferListData;
import com.torsalix.productmodule.offer.repository.network.model.OfferCardRequest;
import com.google.gson.JsonObject;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Retrofit;

public class OfferApiHelper extends BasketOperationApiHelperBB2 implements OfferApiService {

    public OfferApiService offerApiService;

    @Inject
    public OfferApiHelper(@Named("bb2.0") Retrofit retrofit) {
        super(retrofit);
        // The same Retrofit instance goes to the superclass and to this proxy, so both share its
        // base URL and converters.
        offerApiService = retrofit.create(OfferApiService.class);
    }

    @Override
    public Call<OfferListData> getOfferList(OfferCardRequest offerCardRequest) {
        return offerApiService.getOfferList(offerCardRequest);
    }

    @Override
    public Call<OfferListData> getOfferListBB1(JsonObject offerCardRequest) {
        return offerApiService.getOfferListBB1(offerCardRequest);
    }
}
