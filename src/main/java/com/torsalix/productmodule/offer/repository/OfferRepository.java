/*
 * Built by the injector with three helpers. The API helper goes both to the base repository and
 * into offerApiService, so calls made here and base-class code use the same helper instance. Both
 * methods pass their request through unchanged and hand back the helper's Call for the caller to
 * run.
 */
package com.torsalix.productmodule.offer.repository;

import com.torsalix.bb2coreModule.product.base.repository.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferListData;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.productmodule.offer.repository.network.model.OfferCardRequest;
import com.torsalix.productmodule.offer.repository.network.offer.OfferApiHelper;
import com.torsalix.productmodule.offer.repository.network.offer.OfferApiService;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Repository of the offer cards: each OfferApiService call forwards to the injected helper and
 * returns a Call that has not run yet.
 */
public class OfferRepository extends BaseRepositoryBB2 implements OfferApiService {

    /**
     * Public and not final, so it can be replaced after construction; both methods read it on each
     * call.
     */
    public OfferApiService offerApiService;

    @Inject
    public OfferRepository(OfferApiHelper offerApiHelper, BasePrefHelper basePrefHelper,
                           SessionHelper sessionHelper) {
        super(offerApiHelper, basePrefHelper, sessionHelper);
        this.offerApiService = offerApiHelper;
    }

    @Override
    public Call<OfferListData> getOfferList(OfferCardRequest offerCardRequest) {
        return offerApiService.getOfferList(offerCardRequest);
    }

    @Override
    public Call<OfferListData> getOfferListBB1(JsonObject offerCardRequest) {
        // Same as getOfferList but takes the request as a raw Gson JsonObject, passed through
        // untouched.
        return offerApiService.getOfferListBB1(offerCardRequest);
    }
}
