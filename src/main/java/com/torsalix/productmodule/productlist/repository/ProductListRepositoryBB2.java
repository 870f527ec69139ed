/*
 * Repository for product-list data that passes each network request to one injected helper and
 * returns the Retrofit Call unchanged, so the caller decides when to run it. The helper goes to
 * the base repository along with the preference and session helpers. The same helper is also
 * stored in a public field typed by the service interface, and every overridden method delegates
 * through that field, so replacing the field redirects all requests. Because the repository
 * implements the same interface as the helper, callers can use it wherever that interface is
 * expected.
 */
package com.torsalix.productmodule.productlist.repository;

import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductCountResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SponsoredAdsBB2;
import com.torsalix.bb2coreModule.product.base.repository.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiHelper;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiService;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

public class ProductListRepositoryBB2 extends BaseRepositoryBB2 implements ProductListApiService {

    /**
     * Holds the helper passed to the constructor; it is public and not final, so any code holding
     * the repository can replace it and change where every request below goes.
     */
    public ProductListApiService productListApiService;

    /**
     * Constructor injection
     *
     */
    @Inject
    public ProductListRepositoryBB2(ProductListApiHelper productListApiService,
                                    BasePrefHelper basePrefHelper,
                                    SessionHelper sessionHelper) {
        // The same helper instance goes to the base class and to the field, so both work through
        // one Retrofit-backed object.
        super(productListApiService, basePrefHelper, sessionHelper);
        this.productListApiService = productListApiService;
    }

    /**
     * Returns the field as it stands now, which is the same object getApiHelper returns.
     */
    public ProductListApiService getProductListApiService() {
        return productListApiService;
    }

    @Override
    public Call<ProductListResponseBB2> productList(Map<String, String> options) {
        // The map is passed on without being copied or checked, so its entries become the listing
        // endpoint's query parameters exactly as given.
        return productListApiService.productList(options);
    }

    @Override
    public Call<ApiResponseBB2<ProductListResponseBB2>> productList(String type, String slug, String sub_type,
                                                                    String filtered_on, String sorted_on) {
        return productListApiService.productList(type, slug, sub_type, filtered_on, sorted_on);
    }

    @Override
    public Call<ProductListResponseBB2> fetchSaveForLaterNextPageProducts(String type, String slug, int page) {
        // The page number travels as an int query parameter and is not range-checked here.
        return productListApiService.fetchSaveForLaterNextPageProducts(type, slug, page);
    }

    @Override
    public Call<ApiResponseBB2<ProductListResponseBB2>> fetchSaveForLaterProducts(String type, String slug) {
        return productListApiService.fetchSaveForLaterProducts(type, slug);
    }

    @Override
    public Call<ProductListResponseBB2> fetchSimilarList(Map<String, String> options) {
        return productListApiService.fetchSimilarList(options);
    }


    @Override
    public Call<ProductCountResponseBB2> getProductCount(Map<String, String> options) {
        return productListApiService.getProductCount(options);
    }

    @Override
    public Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(JsonObject jsonObject, String context) {
        // The context value fills a path segment of the summary endpoint, and the JSON object is
        // sent as the request body.
        return productListApiService.getProductSummaryResponse(jsonObject, context);
    }

    @Override
    public Call<SponsoredAdsBB2> getSponsoredProducts(String type, String slug, String city_id) {
        return productListApiService.getSponsoredProducts(type, slug, city_id);
    }

    @Override
    public Call<ProductListResponseBB2> shopFromOrderList(String slug, String type) {
        return productListApiService.shopFromOrderList(slug, type);
    }

    @Override
    public Call<Void> updateClickForCitrus(String adId, String baseUrl) {
        // Passed on unchanged; the service puts baseUrl into an absolute URL, so it replaces the
        // configured Retrofit base for this call only.
        return productListApiService.updateClickForCitrus(adId, baseUrl);
    }

    @Override
    public Call<Void> updateImpressionForCitrus(String adId, String baseUrl) {
        return productListApiService.updateImpressionForCitrus(adId, baseUrl);
    }

    /**
     * Second accessor for the same field as getProductListApiService.
     */
    public ProductListApiService getApiHelper() {
        return productListApiService;
    }
}
