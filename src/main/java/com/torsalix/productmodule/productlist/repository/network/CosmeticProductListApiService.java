/*
 * Retrofit declaration of cosmetic product endpoints: product details and summary over one gql
 * POST path, the save-for-later list, product page sections, and reading, liking, flagging and
 * posting reviews. Each method returns a Call that has not run yet. Paths that start with a slash
 * resolve from the host root of the base URL, while paths without one are appended to the base
 * URL's own path.
 */
package com.torsalix.productmodule.productlist.repository.network;

import com.torsalix.bb2coreModule.commonsectionview.section.model.rating.ProductReviews;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.CosmeticProductApiParentObjectBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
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

public interface CosmeticProductListApiService {

    /**
     * This method and the summary method post to the same path, with the context segment filled
     * from header; only this one fixes the JSON content type, and the two differ in response type.
     */
    @Headers("Content-Type: application/json")
    @POST("pd-svc/v1/{context}/gql/")
    Call<CosmeticProductApiParentObjectBB2> getProductDetails(@Body JsonObject param, @Path("context") String header);

    @POST("pd-svc/v1/{context}/gql/")
    Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(@Body JsonObject param, @Path("context") String header);

    @GET("/mapi/v4.2.0/member/get-sfl/")
    Call<ApiResponseBB2<SaveForLaterProductIdResponseBB2>> getSaveForLaterList();

    @GET("product-svc/v1/page/pd/")
    Call<ApiResponseBB2<RelatedProductsSectionDataBB2>> getPDSectionData(@Query("pd_id") String pdId, @Query("ean") String ean);

    /**
     * sku_id fills the path and is URL-encoded by Retrofit; categoryId and limit are ints, so they
     * are always sent and never dropped the way a null string would be.
     */
    @GET("/catalog_svc/rnr/api/external/v1/review/top_reviews/{sku_id}")
    Call<ProductReviews> getTopReviews(@Path("sku_id") String skuId,
                                       @Query("category_id") int categoryId,
                                       @Query("limit") int limit);

    @POST("catalog_svc/rnr/api/external/v1/review/toggle_like")
    Call<ApiResponseBB2> postLikedReview(@Body ProductReviewLikeApiParam productReviewReactionPostRequest);

    @POST("catalog_svc/rnr/api/external/v1/review/flag_review")
    Call<ApiResponseBB2> postFlaggedReview(@Body ReviewFlagApiParams productReviewFlagPostRequest);

    /**
     * The X-Tracker header and the solicitation_id query go out alongside the body, and Retrofit
     * leaves either one off the request when its value is null.
     */
    @POST("catalog_svc/rnr/api/external/v1/review/sku/")
    Call<RatingsReviewPostResponse> postRatingsReviewPost(@Header("X-Tracker") String xtracker,
                                                          @Query("solicitation_id") String parentId,
                                                          @Body RatingsReviewPostRequest ratingsReviewPostRequest);
}
