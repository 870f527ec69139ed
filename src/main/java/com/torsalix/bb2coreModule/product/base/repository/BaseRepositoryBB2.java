/*
 * Base for product repositories: it fulfils the preference and session contracts by forwarding
 * each call to the injected BasePrefService or SessionService, and it exposes basket operations by
 * forwarding to the injected basket API service. Cart and save-for-later methods return Retrofit
 * Calls that have not run yet, so the caller chooses execute or enqueue and handles the response;
 * only postNotifyMe enqueues its request itself. The constructor also reads the app context from
 * the AppContextInfo singleton, so that context must be set before any subclass is built.
 */
package com.torsalix.bb2coreModule.product.base.repository;

import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.model.city.City;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefService;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionService;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;

public abstract class BaseRepositoryBB2 implements BasePrefService, SessionService {
    /**
     * These delegates are public and non-final, so they can be replaced after construction;
     * getBaseApiHelper reads the field on each call, so a swap takes effect on the next request.
     */
    public BasketOperationApiServiceBB2 basketOperationApiServiceBB2;
    public SessionService sessionService;
    public BasePrefService basePrefService;
    private BB2Database bb2Database;

    public BaseRepositoryBB2(BasketOperationApiServiceBB2 basketOperationApiServiceBB2,
                      BasePrefService prefService,
                      SessionService sessionService) {
        this.basketOperationApiServiceBB2 = basketOperationApiServiceBB2;
        this.sessionService = sessionService;
        this.basePrefService = prefService;
        // Only the database is looked up here rather than injected; getBb2Database returns this
        // same reference for the repository's life.
        bb2Database = BB2Database.getDatabase((AppContextInfo.getInstance().getAppContext()));
    }

    //Dependencies
    public BasketOperationApiServiceBB2 getBaseApiHelper() {
        return basketOperationApiServiceBB2;
    }

    public BB2Database getBb2Database() {
        return bb2Database;
    }


    /**
     * Session-level reads and writes, such as auth parameters, the notify SKU, dynamic app data
     * and mock responses, go straight to sessionService with no caching here.
     */
    @Override
    public AuthParametersBB2 getAuthParameters() {
        return sessionService.getAuthParameters();
    }

    @Override
    public void setNotifySku(String sku, String variantSku) {
        sessionService.setNotifySku(sku, variantSku);
    }

    @Override
    public AppDataDynamicBB2 getAppDataDynamic() {
        return sessionService.getAppDataDynamic();
    }

    @Override
    public String getMockResponse(String key) {
        return sessionService.getMockResponse(key);
    }

    //BasePrefService
    @Override
    public boolean isCityDataExpired() {
        return basePrefService.isCityDataExpired();
    }

    @Override
    public void storeCities(ArrayList<City> cities) {
        basePrefService.storeCities(cities);

    }

    @Override
    public City getCity(int pinCodeNumber) {
        return basePrefService.getCity(pinCodeNumber);
    }

    @Override
    public ArrayList<City> getStoredCity() {
        return basePrefService.getStoredCity();
    }

    @Override
    public String getStringRes(int stringResId) {
        return sessionService.getStringRes(stringResId);
    }

    public Call<ApiResponseBB2> AddToSflFromBasket(String skuId) {
        return getBaseApiHelper().AddToSflFromBasket(skuId);
    }

    public Call<ApiResponseBB2> AddToSflFromBasket(String skuId, int limit) {
        return getBaseApiHelper().AddToSflFromBasket(skuId, limit);
    }

    public Call<ApiResponseBB2> addAllToBasketPastOrders(String orderId) {
        return getBaseApiHelper().addAllToBasketPastOrders(orderId);
    }

    /**
     * Arguments pass through unchanged and in the same order; qty is a String and adId an int,
     * which the API service sends as the qty and search_ad_id form fields.
     */
    public Call<CartOperationApiResponseBB2> incrementCartItem(String addedfrom,
                                                             String type,
                                                             String sku, String qty, Map<String, String> basketLevel, int adId) {
        return getBaseApiHelper().incrementCartItem(addedfrom,
                type,sku, qty, basketLevel, adId);
    }

    public Call<CartOperationApiResponseBB2> decrementCartItem(String addedfrom, String sku, String qty, Map<String, String> basketLevel) {
        return getBaseApiHelper().decrementCartItem(addedfrom,
                sku, qty, basketLevel);
    }
    public Call<CartOperationApiResponseBB2> setCartItem(String addedfrom, String type, String sku, String qty, Map<String, String> basketLevel) {
        return getBaseApiHelper().setCartItem(addedfrom,
                type, sku, qty, basketLevel);
    }

    public Call<CartOperationApiResponseBB2> addToSfl(String skuId) {
        return getBaseApiHelper().addToSfl(skuId);
    }

    public Call<CartOperationApiResponseBB2> addToCartFromSfl(String pdIds, int limit, int autoAdded, String source, int numberOfItems) {
        return getBaseApiHelper().addToCartFromSfl(pdIds, limit, autoAdded, source, numberOfItems);
    }
    public Call<CartOperationApiResponseBB2> removeFromSflLongList(String pdIds) {
        return getBaseApiHelper().removeFromSflLongList(pdIds);
    }
    public Call<ApiResponseBB2> removeFromSfl(String pdIds, int limit, int ownWidget) {
        return getBaseApiHelper().removeFromSfl(pdIds, limit,ownWidget);
    }
    public Call<CartOperationApiResponseBB2> addToCartFromDyf(String skuId, String source, int numberOfItems) {
        return getBaseApiHelper().addToCartFromDyf(skuId, source, numberOfItems);
    }


    /**
     * Unlike the other basket methods this one enqueues the request at once and returns nothing,
     * so the result arrives asynchronously through bbNetworkCallback.
     */
    public void postNotifyMe(String productSku, BBNetworkCallbackBB2<CartOperationApiResponseBB2> bbNetworkCallback) {
        getBaseApiHelper().postNotifyMe(productSku).enqueue(bbNetworkCallback);
    }

    /**
     * Same as the one-argument form, but it also sends vid, which the API service posts as the
     * type form field.
     */
    public void postNotifyMe(String productSku,String vid,
                             BBNetworkCallbackBB2<CartOperationApiResponseBB2> bbNetworkCallback) {
        getBaseApiHelper().postNotifyMe(productSku,vid).enqueue(bbNetworkCallback);
    }

}
