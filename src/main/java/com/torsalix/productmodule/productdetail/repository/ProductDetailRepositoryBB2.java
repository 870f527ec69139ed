/*
 * Fetches product-detail data over the network by handing each request to a Retrofit service built
 * for PDApiServicesBB2, while save-for-later additions and long-list removals use the inherited
 * PageBuilderRepository behaviour instead. The public injected constructor reads the application
 * context from AppContextInfo, builds the service, and passes the preference, session and
 * page-builder helpers to the superclass. Each request method returns a Retrofit Call that has not
 * been sent yet, so the caller chooses whether to execute or enqueue it and reads success or
 * failure from that Call. Apart from the service reference set once at construction, the class
 * keeps no state of its own.
 */
package com.torsalix.productmodule.productdetail.repository;

import com.torsalix.bb2coreModule.common.AppContextInfo;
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
import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.PageBuilderRepository;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.productmodule.productdetail.PDApiServicesBB2;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import retrofit2.Call;

public class ProductDetailRepositoryBB2 extends PageBuilderRepository implements PDApiServicesBB2 {
    /**
     * Set only in the private constructor. Every overridden request method except addToSfl and
     * removeFromSflLongList reaches it through getApiService.
     */
    private PDApiServicesBB2 mPdApiServicesBB2;

    /**
     * Dagger calls this constructor through ProductDetailRepositoryBB2_Factory. It reads the
     * application context from AppContextInfo to create the service interfaces, then hands them to
     * the private constructor.
     */
    @Inject
    public ProductDetailRepositoryBB2(BasePrefHelper basePrefHelper, SessionHelper sessionHelper, PageBuilderApiHelper pageBuilderApiHelper) {
        this(BigBasketMicroServicesApiAdapterBB2.createApiInterface(BasketOperationApiServiceBB2.class,
                        AppContextInfo.getInstance().getAppContext()),
                BigBasketMicroServicesApiAdapterBB2.createApiInterface(PDApiServicesBB2.class,
                        AppContextInfo.getInstance().getAppContext()),
                basePrefHelper, sessionHelper, pageBuilderApiHelper
        );
    }

    /**
     * The helpers reach PageBuilderRepository in the order pageBuilderApiHelper, basePrefHelper,
     * sessionHelper, not in this constructor's parameter order. Keep that mapping when changing
     * the signature.
     */
    private ProductDetailRepositoryBB2(BasketOperationApiServiceBB2 basketOperationApiService, PDApiServicesBB2 mPdApiServicesBB2, BasePrefHelper basePrefHelper, SessionHelper sessionHelper, PageBuilderApiHelper pageBuilderApiHelper) {
        super(pageBuilderApiHelper, basePrefHelper, sessionHelper);
        this.mPdApiServicesBB2 = mPdApiServicesBB2;
    }

    /**
     * The single access point for the delegated service. The overrides below go through it rather
     * than reading the field directly.
     */
    private PDApiServicesBB2 getApiService() {
        return mPdApiServicesBB2;
    }


    /**
     * Routed to the inherited PageBuilderRepository implementation rather than the product-detail
     * service, so save-for-later additions follow the superclass's request path.
     */
    @Override
    public Call<CartOperationApiResponseBB2> addToSfl(String productId) {
        return super.addToSfl(productId);
    }

    /**
     * Takes no arguments and passes nothing to the service. The request is whatever the service
     * interface defines, and the reply is parsed as BaseApiResponseBB2.
     */
    @Override
    public Call<BaseApiResponseBB2> callSearchAggregationApi() {
        return getApiService().callSearchAggregationApi();
    }

    /**
     * Both identifiers are forwarded unchanged, and no null or empty check happens here.
     */
    @Override
    public Call<ApiResponseBB2<RelatedProductsSectionDataBB2>> getPDSectionData(String productId, String pageId) {
        return getApiService().getPDSectionData(productId, pageId);
    }

    /**
     * The JSON body and optionalParams are forwarded as given. The response is parsed as
     * ProductApiParentObjectBB2, unlike the cosmetic repository's type for the same method name.
     */
    @Override
    public Call<ProductApiParentObjectBB2> getProductDetails(JsonObject requestBody, String optionalParams) {
        return getApiService().getProductDetails(requestBody, optionalParams);
    }

    @Override
    public Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryResponse(JsonObject requestBody, String sectionData) {
        return getApiService().getProductSummaryResponse(requestBody, sectionData);
    }

    @Override
    public Call<ApiResponseBB2<SaveForLaterProductIdResponseBB2>> getSaveForLaterList() {
        return getApiService().getSaveForLaterList();
    }

    /**
     * max and topReviews go through as raw integers with no range check, so zero or negative
     * values reach the request unchanged.
     */
    @Override
    public Call<ProductReviews> getTopReviews(String sku, int max, int topReviews) {
        return getApiService().getTopReviews(sku, max, topReviews);
    }

    @Override
    public Call<ApiResponseBB2> postFlaggedReview(ReviewFlagApiParams reviewFlagApiParams) {
        return getApiService().postFlaggedReview(reviewFlagApiParams);
    }

    @Override
    public Call<ApiResponseBB2> postLikedReview(ProductReviewLikeApiParam productReviewLikeApiParam) {
        return getApiService().postLikedReview(productReviewLikeApiParam);
    }

    /**
     * sku, type and the request body are forwarded as given, and this class neither builds nor
     * validates the review payload.
     */
    @Override
    public Call<RatingsReviewPostResponse> postRatingsReviewPost(String sku, String type, RatingsReviewPostRequest ratingsReviewPostParam) {
        return getApiService().postRatingsReviewPost(sku, type, ratingsReviewPostParam);
    }

    /**
     * Like addToSfl, removal from the long save-for-later list uses the inherited
     * PageBuilderRepository call rather than the product-detail service.
     */
    @Override
    public Call<CartOperationApiResponseBB2> removeFromSflLongList(String productId) {
        return super.removeFromSflLongList(productId);
    }

}
