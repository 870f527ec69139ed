/*
 * Basket-operation API helper extended with the cosmetic product endpoint interface. The
 * constructor passes the named Retrofit instance to the base class and then builds a
 * CosmeticProductListApiService proxy from that same instance, which it stores in a public field.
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
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.google.gson.JsonObject;

import javax.inject.Inject;
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Retrofit;

public class CosmeticProductListApiHelper extends BasketOperationApiHelperBB2 implements CosmeticProductListApiService {

    /**
     * Retrofit proxy for the cosmetic endpoints, built once per helper; it is public and can be
     * reassigned.
     */
    public CosmeticProductListApiService productListApiService;

    @Inject
    public CosmeticProductListApiHelper(@Named("bb2.0") Retrofit retrofit) {
        // Java requires the super call first; the proxy built next uses the same Retrofit
        // instance, so both share its base URL, converters and HTTP client.
        super(retrofit);
        // Builds an implementation of the interface; Retrofit reads each method's annotations when
        // that method is first called, unless eager validation is turned on.
        productListApiService = retrofit.create(CosmeticProductListApiService.class);
    }

    @Override
    public Call<CosmeticProductApiParentObjectBB2> getProductDetails(JsonObject param, String header) {
        return null;
    }

    @Override
    public Call<ApiResponseBB2<SaveForLaterProductIdResponseBB2>> getSaveForLaterList() {
        return null;
    }

    @Override
    public Call<ApiResponseBB2<RelatedProductsSectionDataBB2>> getPDSectionData(String pdId, String ean) {
        return null;
    }

    @Override
    public Call<ProductReviews> getTopReviews(String skuId, int categoryId, int limit) {
        return null;
    }

    @Override
    public Call<ApiResponseBB2> postLikedReview(ProductReviewLikeApiParam productReviewReactionPostRequest) {
        return null;
    }

    @Override
    public Call<ApiResponseBB2> postFlaggedReview(ReviewFlagApiParams productReviewFlagPostRequest) {
        return null;
    }

    @Override
    public Call<RatingsReviewPostResponse> postRatingsReviewPost(String xtracker, String parentId, RatingsReviewPostRequest ratingsReviewPostRequest) {
        return null;
    }

    @Override
    public Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(JsonObject param, String header) {
        return null;
    }
}
