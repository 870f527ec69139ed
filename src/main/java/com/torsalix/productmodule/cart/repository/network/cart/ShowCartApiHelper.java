/*
 * Exposes the cart network calls by building a Retrofit proxy of ShowCartApiService from the
 * injected client and forwarding every interface method to it unchanged. The same Retrofit
 * instance also goes to the BasketOperationApiHelperBB2 superclass, so basket operations and cart
 * calls share one client configuration. Each method returns an unexecuted Call. The caller decides
 * whether to run it synchronously or enqueue it, and nothing here reads responses or handles
 * errors.
 */
package com.torsalix.productmodule.cart.repository.network.cart;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartGetApiResponseContentBB2;
import com.torsalix.productmodule.response.model.UpdateProfileApiResponseBB2;
import com.google.gson.JsonObject;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ShowCartApiHelper extends BasketOperationApiHelperBB2 implements ShowCartApiService {
    /**
     * Proxy created by Retrofit. It is public and mutable, so replacing it redirects every
     * forwarding method below.
     */
    public ShowCartApiService showCartApiService;

    @Inject
    public ShowCartApiHelper(@Named("bb2.0")Retrofit retrofitBB2) {
        super(retrofitBB2);
        showCartApiService= retrofitBB2.create(ShowCartApiService.class);
    }

    @Override
    public Call<CartGetApiResponseContentBB2> cartGet() {
        return showCartApiService.cartGet();
    }

    @Override
    public Call<CreatePotentialOrderResponseBB2> createPO(JsonObject createPORequest) {
        return showCartApiService.createPO(createPORequest);
    }

    @Override
    public Call<ApiResponseBB2<Void>> emptyCart() {
        return showCartApiService.emptyCart();
    }

    @Override
    public Call<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddresses(String s, int i) {
        // The referrer string and the partial flag are passed straight through as query
        // parameters.
        return showCartApiService.getDeliveryAddresses(s,i);
    }

    @Override
    public Call<ProductListResponseBB2> getDyfBasketPageProduct(String tabType, String tabSlug) {
        return showCartApiService.getDyfBasketPageProduct(tabType, tabSlug);
    }

    @Override
    public Call<ApiResponseBB2<UpdateProfileApiResponseBB2>> getMemberUpdateProfileApiResponse() {
        return showCartApiService.getMemberUpdateProfileApiResponse();
    }

    @Override
    public Call<ProductListResponseBB2> getMissedProducts(String tabType, String tabSlug) {
        return showCartApiService.getMissedProducts(tabType,tabSlug);
    }

    @Override
    public Call<ProductListResponseBB2> getSflBasketPageProduct(String tabType, String tabSlug) {
        return showCartApiService.getSflBasketPageProduct(tabType, tabSlug);
    }
}
