/*
 * Network helper for product listing that builds a ProductListApiService proxy from the named
 * Retrofit instance and passes every interface method to it unchanged. Because it extends the
 * basket-operation helper, one object carries both the base class's basket operations and the
 * listing requests. The repository receives this class by injection and delegates to it, so a
 * request travels from the repository to this helper and then to the Retrofit proxy.
 */
package com.torsalix.productmodule.productlist.repository.network;

import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductCountResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SponsoredAdsBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.Path;

public class ProductListApiHelper extends BasketOperationApiHelperBB2 implements ProductListApiService {

    /**
     * Proxy created in the constructor; it is public and not final, so reassigning it redirects
     * every forwarding method below.
     */
    public ProductListApiService productListApiService;

    @Inject
    public ProductListApiHelper(@Named("bb2.0") Retrofit retrofit) {
        // Java requires the super call first; the proxy is then built from the same Retrofit
        // instance, so it shares the base URL and client.
        super(retrofit);
        productListApiService = retrofit.create(ProductListApiService.class);
    }


    @Override
    public Call<ProductListResponseBB2> productList(Map<String, String> options) {
        // Each call returns a fresh Call; a Retrofit Call can be executed or enqueued only once,
        // so a caller that retries needs a new call or a clone.
        return productListApiService.productList(options);
    }

    @Override
    public Call<ApiResponseBB2<ProductListResponseBB2>> productList(String type, String slug,
                                                                    String sub_type, String filtered_on, String sorted_on) {
        return productListApiService.productList(type, slug, sub_type, filtered_on, sorted_on);
    }

    @Override
    public Call<ProductListResponseBB2> fetchSaveForLaterNextPageProducts(String type, String slug, int page) {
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

    /**
     * Retrofit reads only the interface's annotations, so the Body and Path marks repeated here do
     * nothing at runtime; they only show which argument goes where.
     */
    @Override
    public Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(@Body JsonObject param, @Path("context") String header) {
        return productListApiService.getProductSummaryResponse(param, header);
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
        // Passed on unchanged; the service builds an absolute URL from baseUrl and does not use
        // the Retrofit base URL.
        return productListApiService.updateClickForCitrus(adId, baseUrl);
    }

    @Override
    public Call<Void> updateImpressionForCitrus(String adId, String baseUrl) {
        return productListApiService.updateImpressionForCitrus(adId, baseUrl);
    }
}
