/*
 * Retrofit service interface for the product detail screen. Each method maps to one HTTP endpoint
 * and returns a Call that the caller runs. Two methods share the pd-svc GraphQL endpoint and
 * differ only in response type; the caller chooses the {context} path segment. The other methods
 * cover search aggregation, the saved-for-later list, related page sections, and posting, liking,
 * flagging and fetching product reviews.
 */
package com.torsalix.productmodule.productdetail;

import com.torsalix.bb2coreModule.commonsectionview.section.model.BaseApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.ProductApiParentObjectBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.RelatedProductsSectionDataBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.SaveForLaterProductIdResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.ProductReviewLikeApiParam;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RatingsReviewPostRequest;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RatingsReviewPostResponse;
import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.ReviewFlagApiParams;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PDApiServicesBB2 {

    @POST("api/search/aggregation")
    Call<BaseApiResponseBB2> callSearchAggregationApi();

    /**
     * The path starts with a slash, so Retrofit resolves it against the host root instead of
     * appending it to the base URL's path. The same applies to getTopReviews.
     */
    @GET("/mapi/v4.2.0/member/get-sfl/")
    Call<ApiResponseBB2<SaveForLaterProductIdResponseBB2>> getSaveForLaterList();

    /**
     * Uses the same URL as getProductSummaryResponse, but only this method sets Content-Type
     * explicitly. The body is a raw JsonObject, so callers build the GraphQL payload themselves.
     */
    @Headers({"Content-Type: application/json"})
    @POST("pd-svc/v1/{context}/gql/")
    Call<ProductApiParentObjectBB2> getProductDetails(@Body JsonObject requestParams, @Path("context") String requestContext);

    @POST("pd-svc/v1/{context}/gql/")
    Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(@Body JsonObject requestParams, @Path("context") String requestContext);

    /**
     * X-Tracker is sent as a header and solicitation_id as a query parameter, alongside the review
     * body.
     */
    @POST("catalog_svc/rnr/api/external/v1/review/sku/")
    Call<RatingsReviewPostResponse> postRatingsReviewPost(@Header("X-Tracker") String xTracker,
                                                        @Query("solicitation_id") String solicitationId,
                                                        @Body RatingsReviewPostRequest postRequest);

    /**
     * The pd_id query parameter is filled from the argument named pdAbsoluteUrl, and the ean
     * parameter is sent with it.
     */
    @GET("product-svc/v1/page/pd/")
    Call<ApiResponseBB2<RelatedProductsSectionDataBB2>> getPDSectionData(@Query("pd_id") String pdAbsoluteUrl,
                                                                  @Query("ean") String ean);

    @POST("catalog_svc/rnr/api/external/v1/review/toggle_like")
    Call<ApiResponseBB2> postLikedReview(@Body ProductReviewLikeApiParam reviewLikeApiParam);

    @POST("catalog_svc/rnr/api/external/v1/review/flag_review")
    Call<ApiResponseBB2> postFlaggedReview(@Body ReviewFlagApiParams reviewFlagApiParams);

    /**
     * sku_id is a path segment, while category_id and limit are query parameters; the two ints are
     * sent as decimal text.
     */
    @GET("/catalog_svc/rnr/api/external/v1/review/top_reviews/{sku_id}")
    Call<ProductReviews> getTopReviews(@Path("sku_id") String skuId, @Query("category_id") int categoryId,
                                       @Query("limit") int limit);
}
