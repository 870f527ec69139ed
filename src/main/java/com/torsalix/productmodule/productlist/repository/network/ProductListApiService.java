/*
 * Retrofit declaration of the product-listing endpoints, implemented by the helper and the
 * repository. Four methods hit the same listing path and differ only in their queries: fixed type,
 * slug, sub_type, filter and sort; a free-form map; type, slug and page; or only type and slug.
 * The others cover sponsored items, the similar short-list, product counts, the gql summary POST,
 * shop-from-order, and two GET calls keyed by ad id on a host the caller supplies.
 */
package com.torsalix.productmodule.productlist.repository.network;

import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductCountResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.SponsoredAdsBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The ApiService has a method for each API call needed to request data. As all calls are
 * asynchronous each method returns a {@link Call} object which is used to
 * either {@link Call#enqueue(retrofit2.Callback)} or {@link Call#execute()} the call.
 */
public interface ProductListApiService {

    /**
     * Retrofit drops any null argument from the query string; for example, a null sorted_on sends
     * only the other four keys.
     */
    @GET("/listing-svc/v2/products")
    Call<ApiResponseBB2<ProductListResponseBB2>> productList(
            @Query("type") String type,
            @Query("slug") String slug,
            @Query("sub_type") String sub_type,
            @Query("filtered_on") String filtered_on,
            @Query("sorted_on") String sorted_on);

    /**
     * Each map entry becomes one query parameter, and Retrofit throws when the request is built if
     * the map holds a null key or value.
     */
    @GET("/listing-svc/v2/products")
    Call<ProductListResponseBB2> productList(@QueryMap Map<String, String> options);

    @GET("/banner/v1/sponsored-items")
    Call<SponsoredAdsBB2> getSponsoredProducts(@Query("type") String type,
                                               @Query("slug") String slug,
                                               @Query("city_id") String city_id);

    /**
     * page is an int, so it is always sent; unlike fetchSaveForLaterProducts, the body here is
     * parsed as the bare list response rather than wrapped in ApiResponseBB2.
     */
    @GET("/listing-svc/v2/products")
    Call<ProductListResponseBB2> fetchSaveForLaterNextPageProducts(
            @Query("type") String type,
            @Query("slug") String slug,
            @Query("page") int page);

    @GET("/listing-svc/v2/products")
    Call<ApiResponseBB2<ProductListResponseBB2>> fetchSaveForLaterProducts(
            @Query("type") String type,
            @Query("slug") String slug);

    @GET("/listing-svc/v1/short-list")
    Call<ProductListResponseBB2> fetchSimilarList(@QueryMap Map<String, String> options);

    @GET("/listing-svc/v1/product/count")
    Call<ProductCountResponseBB2> getProductCount(@QueryMap Map<String, String> options);

    /**
     * With no leading slash, this path is appended to the base URL's path instead of the host
     * root.
     */
    @POST("pd-svc/v1/{context}/gql/")
    Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(@Body JsonObject param, @Path("context") String header);

    @GET("/listing-svc/v1/shop-from-order")
    Call<ProductListResponseBB2> shopFromOrderList(@Query("slug") String slug,
                                                   @Query("type") String type);

    /**
     * The absolute URL overrides the Retrofit base URL; base_url is path-encoded by default, so a
     * slash in it would be escaped and only a bare host fits.
     */
    @GET("https://{base_url}/v1/resource/second-c/{ad_id}")
    Call<Void> updateClickForCitrus(@Path("ad_id") String adId, @Path("base_url") String baseUrl);

    @GET("https://{base_url}/v1/resource/first-i/{ad_id}")
    Call<Void> updateImpressionForCitrus(@Path("ad_id") String adId, @Path("base_url") String baseUrl);
}
