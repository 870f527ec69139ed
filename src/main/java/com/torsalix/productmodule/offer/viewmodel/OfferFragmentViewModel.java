/*
 * Loads the offer list for one product and publishes progress, success and failure through a
 * single event live data that the screen observes. A caller either passes a product to
 * fetchOfferData or stores one first with setProductBB2. The argument wins, and the stored product
 * is only the fallback. A flag read from the app context picks one of two repository calls. The
 * first sends a JsonObject body holding the SKU string. The second sends an OfferCardRequest with
 * a numeric SKU, the visibility and, when known, the selected address's city id. Every event
 * carries the SKU, either as the progress payload or as a "sku_id" bundle extra, so observers can
 * match each result to its product.
 */
package com.torsalix.productmodule.offer.viewmodel;

import android.os.Bundle;

import androidx.hilt.lifecycle.ViewModelInject;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferListData;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.offer.repository.OfferRepository;
import com.torsalix.productmodule.offer.repository.network.model.OfferCardRequest;
import com.google.gson.JsonObject;

public class OfferFragmentViewModel extends BaseViewModelBB2<OfferRepository> {

    /**
     * getRepository returns this same field, so the null guard in fetchOfferData checks the object
     * the fetch methods call directly.
     */
    public OfferRepository offerRepository;
    /**
     * Replaceable through the setter. The callbacks read this field when they run, so a request
     * already in flight posts to whichever instance the field holds at that moment.
     */
    public MutableEventLiveDataBB2<OfferListData> offerListDataMutableEventLiveDataBB2;
    /**
     * Fallback for fetchOfferData when it is called with null or with no argument. It stays null
     * until setProductBB2 runs.
     */
    private ProductBB2 productBB2;

    @ViewModelInject
    public OfferFragmentViewModel(OfferRepository offerRepository, Analytics analytics) {
        super(analytics);
        offerListDataMutableEventLiveDataBB2 = new MutableEventLiveDataBB2<>();
        this.offerRepository = offerRepository;
    }

    /**
     * Same as passing null. It only sends a request after setProductBB2 has stored a product;
     * otherwise it returns without posting anything.
     */
    public void fetchOfferData() {
        fetchOfferData(null);
    }

    /**
     * Older request path that sends the body {"sku": <sku string>}. A null product returns before
     * any progress event is posted.
     */
    public void fetchOfferDataBB1(ProductBB2 pdProduct) {
        if (pdProduct == null) return;
        JsonObject offerRequest = new JsonObject();
        offerRequest.addProperty("sku", pdProduct.getSkuId());
        // Progress is posted before the call is enqueued, so observers see the SKU even if the
        // request fails at once.
        offerListDataMutableEventLiveDataBB2.postProgress(pdProduct.getSkuId());
        offerRepository.getOfferListBB1(offerRequest).enqueue(new BBNetworkCallbackBB2<OfferListData>() {
            @Override
            public void onSuccess(OfferListData offerListData) {
                Bundle bundle = new Bundle();
                // The "sku_id" extra lets the observer tell which product this result belongs to.
                bundle.putString("sku_id", pdProduct.getSkuId());
                offerListDataMutableEventLiveDataBB2.postSuccess(offerListData, bundle);
            }

            @Override
            public void onFailure(int responseCode, ErrorData errorData) {
                Bundle bundle = new Bundle();
                bundle.putString("sku_id", pdProduct.getSkuId());
                offerListDataMutableEventLiveDataBB2.postFailure(errorData, bundle);
            }
        });
    }

    public void fetchOfferData(ProductBB2 pProduct) {
        ProductBB2 pdProduct = pProduct;
        if (pdProduct == null) {
            pdProduct = this.productBB2;
        }
        if (pdProduct == null) return;
        // When the flag is off, the older JSON request is used and this method ends there.
        boolean isBB2Flow = BBUtilsBB2.isBB2FLowEnabled(AppContextInfo
                .getInstance().getAppContext());
        if (!isBB2Flow) {
            fetchOfferDataBB1(pdProduct);
            return;
        }

        OfferCardRequest offerRequest = new OfferCardRequest();
        // parseInt needs the SKU to be a decimal integer string, so "40012" becomes 40012. A
        // non-numeric SKU throws NumberFormatException before any progress event is posted.
        offerRequest.setSku(Integer.parseInt(pdProduct.getSkuId()));
        offerRequest.setVisibility(pdProduct.getVisibility());
        // The city id is optional. It is added only when the repository, its dynamic app data and
        // a selected address are all non-null.
        if (getRepository() != null && getRepository().getAppDataDynamic() != null
                && getRepository().getAppDataDynamic().getSelectedAddress() != null) {
            offerRequest.setSa_city_id(getRepository().getAppDataDynamic().getSelectedAddress().getSaCityId());
        }

        offerListDataMutableEventLiveDataBB2.postProgress(pdProduct.getSkuId());
        // pdProduct is reassigned above, so it is not effectively final and cannot be captured by
        // the anonymous callback. This final copy can be.
        ProductBB2 product = pdProduct;
        offerRepository.getOfferList(offerRequest).enqueue(new BBNetworkCallbackBB2<OfferListData>() {
            @Override
            public void onSuccess(OfferListData offerListData) {
                Bundle bundle = new Bundle();
                bundle.putString("sku_id", product.getSkuId());
                offerListDataMutableEventLiveDataBB2.postSuccess(offerListData, bundle);
            }

            @Override
            public void onFailure(int responseCode, ErrorData errorData) {
                Bundle bundle = new Bundle();
                bundle.putString("sku_id", product.getSkuId());
                offerListDataMutableEventLiveDataBB2.postFailure(errorData, bundle);
            }
        });
    }

    @Override
    public OfferRepository getRepository() {
        return offerRepository;
    }

    public MutableEventLiveDataBB2<OfferListData> getOfferListDataMutableEventLiveDataBB2() {
        return offerListDataMutableEventLiveDataBB2;
    }

    public void setOfferListDataMutableEventLiveDataBB2(MutableEventLiveDataBB2<OfferListData> offerListDataMutableEventLiveDataBB2) {
        this.offerListDataMutableEventLiveDataBB2 = offerListDataMutableEventLiveDataBB2;
    }

    public void setProductBB2(ProductBB2 productBB2) {
        this.productBB2 = productBB2;
    }
}
