/*
 * Implements the basket API contract by building a Retrofit proxy for that same interface in its
 * constructor and forwarding every method to it, with arguments passed in order. It adds no logic,
 * retry or error handling: each method returns the proxy's unexecuted Call, and what goes on the
 * wire is fixed by the annotations on BasketOperationApiServiceBB2. The @Inject constructor lets
 * the dependency graph supply the Retrofit instance.
 */
package com.torsalix.bb2coreModule.product.base.repository.network.basketoperation;

import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class BasketOperationApiHelperBB2 implements BasketOperationApiServiceBB2 {


    /**
     * The proxy from retrofit.create performs the HTTP calls; it is public and mutable, so
     * replacing it redirects all the forwarding methods.
     */
    public BasketOperationApiServiceBB2 basketOperationApiServiceBB2;

    @Inject
    public BasketOperationApiHelperBB2(Retrofit retrofit
    ) {
        // The base URL, HTTP client and converters used by every request come from the injected
        // Retrofit instance.
        basketOperationApiServiceBB2 = retrofit.create(BasketOperationApiServiceBB2.class);
    }


    @Override
    public Call<CartOperationApiResponseBB2> incrementCartItem(String addedFrom,
                                                               String sdt,
                                                               String sku, String qty, Map<String, String> basketLevel, int adId) {
        return basketOperationApiServiceBB2.incrementCartItem(addedFrom, sdt, sku, qty, basketLevel,
                adId);
    }

    @Override
    public Call<CartOperationApiResponseBB2> decrementCartItem(String addedFrom, String sku, String qty, Map<String, String> basketLevel) {
        return basketOperationApiServiceBB2.decrementCartItem(addedFrom, sku, qty, basketLevel);
    }

    @Override
    public Call<CartOperationApiResponseBB2> addToSfl(String skuId) {
        return basketOperationApiServiceBB2.addToSfl(skuId);
    }

    /**
     * By position, limit, autoAdded, source and numberOfItems land in the service's refresh,
     * add_to_cart, qty and limit form fields.
     */
    @Override
    public Call<CartOperationApiResponseBB2> addToCartFromSfl(String pdIds, int limit, int autoAdded, String source, int numberOfItems) {
        return basketOperationApiServiceBB2.addToCartFromSfl(pdIds, limit, autoAdded, source, numberOfItems);
    }

    @Override
    public Call<CartOperationApiResponseBB2> removeFromSflLongList(String pdIds) {
        return basketOperationApiServiceBB2.removeFromSflLongList(pdIds);
    }

    /**
     * By position, limit is sent as the refresh field and ownWidget as the limit field.
     */
    @Override
    public Call<ApiResponseBB2> removeFromSfl(String pdIds, int limit, int ownWidget) {
        return basketOperationApiServiceBB2.removeFromSfl(pdIds, limit,ownWidget);
    }


    @Override
    public Call<ApiResponseBB2> AddToSflFromBasket(String productId) {
        return basketOperationApiServiceBB2.AddToSflFromBasket(productId);
    }

    @Override
    public Call<ApiResponseBB2> AddToSflFromBasket(String productId, int limit) {
        return basketOperationApiServiceBB2.AddToSflFromBasket(productId, limit);
    }

    @Override
    public Call<ApiResponseBB2> addAllToBasketPastOrders(String orderId) {
        return basketOperationApiServiceBB2.addAllToBasketPastOrders(orderId);
    }

    @Override
    public Call<CartOperationApiResponseBB2> setCartItem(String addedFrom, String sdt,
                                                     String sku, String qty, Map<String, String> basketLevel) {
        return basketOperationApiServiceBB2.setCartItem(addedFrom,
                sdt, sku, qty, basketLevel);
    }

    /**
     * source is sent as the qty field and numberOfItems as number_of_items.
     */
    @Override
    public Call<CartOperationApiResponseBB2> addToCartFromDyf(String skuId, String source, int numberOfItems) {
        return basketOperationApiServiceBB2.addToCartFromDyf(skuId, source, numberOfItems);
    }
    //NotifyMe
    @Override
    public Call<CartOperationApiResponseBB2> postNotifyMe(String skuId) {
        return basketOperationApiServiceBB2.postNotifyMe(skuId);
    }

    @Override
    public Call<CartOperationApiResponseBB2> postNotifyMe(String skuId, String variantSkuId) {
        return basketOperationApiServiceBB2.postNotifyMe(skuId, variantSkuId);
    }
}
