/*
 * Runs the product-detail and shade screen's network requests through the cosmetic shades
 * repository and reports each one on its own event live data. Most request methods post progress
 * first, enqueue the repository call and then post success or failure from the callback. Some of
 * them return the matching LiveData for observing. The two product-summary methods also update a
 * JavelinSection in place. They set its state to 102 before the request and to 103 or 105 when it
 * ends. On success they send a Bundle holding the section type, the built items and the section
 * itself. Every product turned into a list item first has its cart count copied into
 * CartInfoService through updateCartInfoService. Concrete subclasses must supply the selection
 * setters.
 */
package com.torsalix.productmodule.productdetail.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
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
import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModel;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.CosmeticProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.productdetail.helper.rating.RnRUtilsBB2;
import com.torsalix.productmodule.productdetail.repository.CosmeticShadesRepositoryBB2;
import com.torsalix.productmodule.util.CosmeticShadesGQLQueryConstantsBB2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class CosmeticShadesViewModelImpl extends PageBuilderViewModel {

    /**
     * Each request type has its own event live data, created in the constructor. Observers should
     * take them from getMutableLiveData or the getters, not replace them.
     */
    public MutableEventLiveDataBB2<CosmeticProductApiParentObjectBB2> mProductDetailsMutableLiveData;
    public MutableEventLiveDataBB2<RelatedProductsSectionDataBB2> mRelatedProductSectionDataMutableLiveData;
    public MutableEventLiveDataBB2<GqlProductSummaryResponseBB2> mProductSummaryApiResponseMutableLiveData;
    public MutableEventLiveDataBB2<CosmeticProductListResponseBB2> productsCarouselGQLResponseMutableLiveData;

    public MutableEventLiveDataBB2<SaveForLaterProductIdResponseBB2> mSaveForLaterProductListMutableLiveData;

    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> mAddToSflMutableLiveData;
    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> mRemoveFromSflMutableLiveData;
    public MutableEventLiveDataBB2<ProductReviews> mProductReviewsMutableLiveData;

    /**
     * These two are raw types, so they carry whatever ApiResponseBB2 payload the flag and like
     * calls return without a type check.
     */
    public MutableEventLiveDataBB2 mReviewLikeLiveData;
    public MutableEventLiveDataBB2 mReviewFlagLiveData;
    public MutableEventLiveDataBB2<RatingsReviewPostResponse> mReviewRatingLiveData;

    /**
     * Kept in the narrower cosmetic type so getRepository can return it without a cast to the base
     * repository type.
     */
    private CosmeticShadesRepositoryBB2 mCosmeticShadesRepositoryBB2;
    /**
     * In the shown code this is filled only through setProductReviewsApiObject. getTopReviews
     * posts its result to live data but does not store it here.
     */
    public ProductReviews productReviewsApiObject;

    public PageBuilderApiHelper pageBuilderApiHelper;

    /**
     * The repository and analytics go to PageBuilderViewModel. All live data fields are created
     * here, so none of the getters returns null.
     */
    public CosmeticShadesViewModelImpl(
            PageBuilderApiHelper pageBuilderApiHelper,
            CosmeticShadesRepositoryBB2 repositoryBB2,
            Analytics analytics) {
        super(repositoryBB2,analytics);
        mCosmeticShadesRepositoryBB2 = repositoryBB2;
        this.pageBuilderApiHelper = pageBuilderApiHelper;
        mProductDetailsMutableLiveData = new MutableEventLiveDataBB2<>();
        mRelatedProductSectionDataMutableLiveData = new MutableEventLiveDataBB2<>();
        mProductSummaryApiResponseMutableLiveData = new MutableEventLiveDataBB2<>();
        productsCarouselGQLResponseMutableLiveData = new MutableEventLiveDataBB2<>();

        mSaveForLaterProductListMutableLiveData = new MutableEventLiveDataBB2<>();
        mAddToSflMutableLiveData = new MutableEventLiveDataBB2<>();
        mRemoveFromSflMutableLiveData = new MutableEventLiveDataBB2<>();
        mProductReviewsMutableLiveData = new MutableEventLiveDataBB2<>();

        mReviewLikeLiveData = new MutableEventLiveDataBB2<>();
        mReviewFlagLiveData = new MutableEventLiveDataBB2<>();
        mReviewRatingLiveData = new MutableEventLiveDataBB2<>();

    }
   /**
    * Changes the given query in place: it adds an "ids" array under "variables" and sets
    * "list_type" to "summary". For example, ids ["12","7"] become variables {"ids":[12,7]}. Each
    * id goes through Integer.parseInt, so a non-numeric id throws NumberFormatException. A null
    * query returns null before the id list is read.
    */
   private JsonObject prepareJsonQueryForSummary(JsonObject jsonObject, ArrayList<String> productIdsList) {
        if (jsonObject == null) return null;

        JsonArray jsonElements = new JsonArray();
        for (int i = 0; i < productIdsList.size(); i++) {
            jsonElements.add(Integer.parseInt(productIdsList.get(i)));
        }
        JsonObject jsonObjectTemp = new JsonObject();
        jsonObjectTemp.add("ids", jsonElements);
        jsonObject.add("variables", jsonObjectTemp);
        jsonObject.addProperty("list_type", "summary");
        return jsonObject;
    }

     /**
      * Progress is posted before the call is queued, so observers see loading before the result.
      * Every call returns the same LiveData instance.
      */
     public MutableLiveData<ApiResponseBB2<CartOperationApiResponseBB2>> addToSfl(String skuId) {
        mAddToSflMutableLiveData.postProgress();
        getRepository().addToSfl(skuId).enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onSuccess(CartOperationApiResponseBB2 addSflApiResponse) {
                mAddToSflMutableLiveData.postSuccess(addSflApiResponse);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mAddToSflMutableLiveData.postFailure(errorData);
            }
        });
        return mAddToSflMutableLiveData.getMutableLiveData();
    }
    /**
     * CosmeticShadesGQLQueryConstantsBB2 builds the product list from the response. Each product
     * then has its cart count synced into CartInfoService before it is wrapped as a
     * NormalProductItemBB2. The list keeps the response order.
     */
    public ArrayList<AbstractProductItemBB2> getAbstractProductListForSB(CosmeticProductListResponseBB2 cosmeticProductListResponseBB2) {
        ArrayList<ProductBB2> products = CosmeticShadesGQLQueryConstantsBB2.constructProductV2ListSB(cosmeticProductListResponseBB2);
        ArrayList<AbstractProductItemBB2> abstractProductItemBB2s = new ArrayList<>(products.size());
        for (ProductBB2 productBB2 : products) {
            updateCartInfoService(productBB2);
            abstractProductItemBB2s.add(new NormalProductItemBB2(productBB2));
        }
        return abstractProductItemBB2s;
    }
    /**
     * Returns nothing; observe getProductDetailsMutableLiveData for progress, success and failure.
     */
    public void getCosmeticProductDetailsApiResponse(JsonObject jsonObject) {
        mProductDetailsMutableLiveData.postProgress();
        // Picks "member" when the stored auth token is not empty and "visitor" otherwise. The
        // summary methods decide the same value with isMemberLoggedIn instead.
        String authentication = !AuthParametersBB2.getInstance(
                AppContextInfo.getInstance()
                        .getAppContext()).isAuthTokenEmpty() ? "member" : "visitor";

        getRepository().getProductDetails(jsonObject, authentication).enqueue(new BBNetworkCallbackBB2<CosmeticProductApiParentObjectBB2>() {
            @Override
            public void onSuccess(CosmeticProductApiParentObjectBB2 productApiResponse) {
                mProductDetailsMutableLiveData.postSuccess(productApiResponse);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mProductDetailsMutableLiveData.postFailure(errorData);
            }
        });

    }
    /**
     * The synchronized lock only covers setting up and queuing the request. The callback runs
     * later, outside the lock. The section is set to state 102 at once, before any response
     * arrives.
     */
    public synchronized MutableLiveData<ApiResponseBB2<GqlProductSummaryResponseBB2>> getProductSummaryApiResponse(final JavelinSection pojoSB,
                                                                                                                   ArrayList<String> productIds,
                                                                                                                   String param) {
        pojoSB.setSectionState(0, 102);

        ArrayList<NameValuePair> params = BBUtilsBB2.getQueryParams(param);
        HashMap extraParams = new HashMap<>();
        // When the parsed query parameters are null or empty, an empty map is passed in their
        // place.
        JsonObject query =  CosmeticShadesGQLQueryConstantsBB2.getProductSummaryQuery(productIds,params == null || params.isEmpty() ? extraParams :  NameValuePair.toMap(params), false);
        String authentication = BBUtilsBB2.isMemberLoggedIn(AppContextInfo.getInstance().getAppContext()) ? "member" : "visitor";

        // The summary query gets its "ids" and "list_type" from prepareJsonQueryForSummary just
        // before it is sent.
        getRepository().getProductSummaryResponse(prepareJsonQueryForSummary(query,productIds), authentication).enqueue(new BBNetworkCallbackBB2<GqlApiResponseBB2<GqlProductSummaryResponseBB2>>() {
            @Override
            public void onSuccess(GqlApiResponseBB2<GqlProductSummaryResponseBB2> apiResponse) {
                // Created before any checks, so the bundle always gets a list, empty when the
                // response had no products.
                ArrayList<AbstractProductItemBB2> itemBB2s = new ArrayList<>();
                if ((apiResponse != null && apiResponse.apiResponseContent != null)
                        && (apiResponse.apiResponseContent).getProductsBB2 != null) {
                    ArrayList<ProductBB2> products = apiResponse.apiResponseContent.getProductsBB2.getProductBB2List();
                    // A null or empty product list marks the section 105 and leaves its items
                    // untouched, yet the bundle below is still posted with an empty list.
                    if (products != null && !products.isEmpty()) {
                        for (ProductBB2 product : products) {
                            // Null entries are skipped. A list that holds only nulls still takes
                            // the non-empty branch: the section gets an empty item list and state
                            // 103.
                            if (product == null) {
                                continue;
                            }
                            updateCartInfoService(product);
                            itemBB2s.add(new NormalProductItemBB2(product));
                        }
                        // The same list is set as the section's current items and its cached items
                        // at index 0.
                        pojoSB.setAbstractProductItems(itemBB2s, 0);
                        pojoSB.setAbstractProductItemsInCache(itemBB2s, 0);
                        pojoSB.setSectionState(0, 103);
                    } else {
                        pojoSB.setSectionState(0, 105);
                    }


                } else {
                    // A null response, null content or null product container also marks the
                    // section 105.
                    pojoSB.setSectionState(0, 105);
                }

                // The bundle is created with capacity 3, one slot for each key added below. It is
                // posted alongside the response content so observers can find the section it
                // belongs to.
                Bundle pdResponseBundle = new Bundle(3);
                pdResponseBundle.putString("section_type", pojoSB.getSectionType());
                pdResponseBundle.putParcelableArrayList("product_list", itemBB2s);
                pdResponseBundle.putParcelable("sections", pojoSB);

                // Posts through the main-thread variant. When the response is null, it posts null
                // content with the bundle.
                mProductSummaryApiResponseMutableLiveData.postSuccessFromMainThread(
                        apiResponse != null ? apiResponse.apiResponseContent : null, pdResponseBundle);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                // On failure the section is marked 105 and only the error is posted, with no
                // bundle.
                pojoSB.setSectionState(0, 105);
                mProductSummaryApiResponseMutableLiveData.postFailure(errorData);
            }
        });
        return mProductSummaryApiResponseMutableLiveData.getMutableLiveData();
    }
    /**
     * The request goes through fetchCosmeticProductListAPIBB2, which gets the section source's
     * param and a server address. The section state follows the same 102, 103 and 105 steps as
     * getProductSummaryApiResponse.
     */
    public synchronized MutableLiveData<ApiResponseBB2<CosmeticProductListResponseBB2>> getProductSummaryApiResponseV2(final JavelinSection pojoSB,
                                                                                                                       ArrayList<String> productIds,
                                                                                                                       String param) {
        pojoSB.setSectionState(0, 102);

        ArrayList<NameValuePair> params = BBUtilsBB2.getQueryParams(param);
        HashMap extraParams = new HashMap<>();

        JsonObject query =  CosmeticShadesGQLQueryConstantsBB2.getProductSummaryQuery(productIds,params == null || params.isEmpty() ? extraParams :  NameValuePair.toMap(params), false);
        String authentication = BBUtilsBB2.isMemberLoggedIn(AppContextInfo.getInstance().getAppContext()) ? "member" : "visitor";
        // The section source's URL is used when set. A null or empty URL falls back to the app's
        // server address from BBUtilsBB2.
        String serverAddress = pojoSB.getSource().getUrl();
        if (TextUtils.isEmpty(serverAddress)) {
            serverAddress = BBUtilsBB2.getServerAddress(
                    AppContextInfo.getInstance().getAppContext());
        }
        // Use the provided server address
        String targetServerAddress = serverAddress;

        this.getRepository().fetchCosmeticProductListAPIBB2(new BBNetworkCallbackBB2<CosmeticProductListResponseBB2>() {
            @Override
            public void onSuccess(CosmeticProductListResponseBB2 apiResponse) {
                // getAbstractProductListForSB also syncs every product's cart count before the
                // section is updated.
                ArrayList<AbstractProductItemBB2> itemBB2s = CosmeticShadesViewModelImpl.this.getAbstractProductListForSB(apiResponse);
                // The response had no usable products when the list is empty; the section is then
                // marked 105 and its items are left unchanged.
                if (itemBB2s != null && !itemBB2s.isEmpty()) {
                    pojoSB.setAbstractProductItems(itemBB2s, 0);
                    pojoSB.setAbstractProductItemsInCache(itemBB2s, 0);
                    pojoSB.setSectionState(0, 103);
                } else {
                    pojoSB.setSectionState(0, 105);
                }


                Bundle pdResponseBundle = new Bundle(3);
                pdResponseBundle.putString("section_type", pojoSB.getSectionType());
                pdResponseBundle.putParcelableArrayList("product_list", itemBB2s);
                pdResponseBundle.putParcelable("sections", pojoSB);

                // Unlike the first summary method, this one posts with postSuccess rather than the
                // main-thread variant.
                productsCarouselGQLResponseMutableLiveData.postSuccess(apiResponse, pdResponseBundle);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                pojoSB.setSectionState(0, 105);
                productsCarouselGQLResponseMutableLiveData.postFailure(errorData);
            }
        }, pojoSB.getSource().getParam(),targetServerAddress);
        return productsCarouselGQLResponseMutableLiveData.getMutableLiveData();
    }
    /**
     * Requests page builder data with the fixed arguments "pd", "pd", "app-pwa", "1.0.0" and "1".
     * The result goes to the page builder live data inherited from PageBuilderViewModel, and that
     * data is also returned.
     */
    public MutableLiveData<ApiResponseBB2<PageBuilderData>> getRelatedProductSectionData(String pageURL, String pageType) {
        getRepository().fetchPageBuilderData(new BBNetworkCallbackBB2<PageBuilderData>() {
            @Override
            public void onSuccess(PageBuilderData pageBuilderData) {
                getPageBuilderLiveData().postSuccessFromMainThread(pageBuilderData);
            }

            @Override
            public void onFailure(int status, ErrorData error) {
                getPageBuilderLiveData().postFailureOnMainThread(error);
            }
        }, "pd", "pd", "app-pwa", "1.0.0", "1");
        return getPageBuilderLiveData().getMutableLiveData();
    }
    /**
     * No progress is posted first. On success, only the wrapped response data is sent on, not the
     * outer ApiResponseBB2.
     */
    public MutableLiveData<ApiResponseBB2<SaveForLaterProductIdResponseBB2>> getSaveForLaterList() {        getRepository().getSaveForLaterList().enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<SaveForLaterProductIdResponseBB2>>() {
            @Override
            public void onSuccess(ApiResponseBB2<SaveForLaterProductIdResponseBB2> saveForLaterProductIdApiResponse) {
                mSaveForLaterProductListMutableLiveData.postSuccess(saveForLaterProductIdApiResponse.getResponseData());
            }
            @Override
            public void onFailure(int status, ErrorData errorData) {
                mSaveForLaterProductListMutableLiveData.postFailure(errorData);
            }
        });
        return mSaveForLaterProductListMutableLiveData.getMutableLiveData();
    }
    /**
     * Returns nothing; the reviews arrive on getProductReviewsMutableLiveData after a progress
     * post.
     */
    public void getTopReviews(String productId, int reviewCount, int ratingCount) {
        mProductReviewsMutableLiveData.postProgress();
        getRepository().getTopReviews(productId, reviewCount,ratingCount).enqueue(new BBNetworkCallbackBB2<ProductReviews>() {
            @Override
            public void onSuccess(ProductReviews productReviews) {
                mProductReviewsMutableLiveData.postSuccess(productReviews);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mProductReviewsMutableLiveData.postFailure(errorData);
            }
        });
    }
    /**
     * The request carries only the review id. No progress state is posted, so observers see only
     * the success or the failure.
     */
    public void postFlagReview(int reviewId) {
        ReviewFlagApiParams reviewFlagApiParams = new ReviewFlagApiParams(reviewId);
        getRepository().postFlaggedReview(reviewFlagApiParams).enqueue(new BBNetworkCallbackBB2<ApiResponseBB2>() {
            @Override
            public void onSuccess(ApiResponseBB2 apiResponseBB2) {
                mReviewFlagLiveData.postSuccess(apiResponseBB2);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mReviewFlagLiveData.postFailure(errorData);
            }
        });
    }
    /**
     * The review id and the liked flag both go into the request. As with flagging, no progress is
     * posted before the result.
     */
    public void postLikeReview(int reviewId, boolean isLiked) {
        ProductReviewLikeApiParam productReviewLikeApiParam = new ProductReviewLikeApiParam(reviewId, isLiked);
        getRepository().postLikedReview(productReviewLikeApiParam).enqueue(new BBNetworkCallbackBB2<ApiResponseBB2>() {
            @Override
            public void onSuccess(ApiResponseBB2 apiResponseBB2) {
                mReviewLikeLiveData.postSuccess(apiResponseBB2);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mReviewLikeLiveData.postFailure(errorData);
            }
        });
    }
    /**
     * The request sets only the rating. The tracker id from RnRUtilsBB2 and the SKU are passed
     * beside it.
     */
    public void postProductReviewRating(String sku, int rating) {
        RatingsReviewPostRequest ratingsReviewPostRequest = new RatingsReviewPostRequest();
        ratingsReviewPostRequest.setRating(rating);
        getRepository().postRatingsReviewPost(RnRUtilsBB2.getTrackerId(), sku, ratingsReviewPostRequest).enqueue(new BBNetworkCallbackBB2<RatingsReviewPostResponse>() {
            @Override
            public void onSuccess(RatingsReviewPostResponse ratingsReviewPostResponse) {
                mReviewRatingLiveData.postSuccess(ratingsReviewPostResponse);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mReviewRatingLiveData.postFailure(errorData);
            }
        });

    }public MutableLiveData<ApiResponseBB2<CartOperationApiResponseBB2>> removeFromSfl(String skuId) {
        // Posts progress and then calls removeFromSflLongList for the SKU. Like addToSfl, it
        // returns the same LiveData on every call.
        mRemoveFromSflMutableLiveData.postProgress();
        getRepository().removeFromSflLongList(skuId).enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
            @Override
            public void onSuccess(CartOperationApiResponseBB2 removeSflApiResponse) {
                mRemoveFromSflMutableLiveData.postSuccess(removeSflApiResponse);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                mRemoveFromSflMutableLiveData.postFailure(errorData);
            }
        });
        return mRemoveFromSflMutableLiveData.getMutableLiveData();
    }
    /**
     * For a product with children, each non-null child is synced and the parent's own count is not
     * used. Otherwise the product itself is synced. A count above zero sets that SKU's quantity,
     * and zero or less removes the SKU. For example, children with counts 2 and 0 set the first
     * SKU to 2 and remove the second. A null product does nothing.
     */
    public void updateCartInfoService(ProductBB2 variant) {
        if (variant != null) {
            if (variant.hasChildren()) {
                ArrayList<ProductBB2> productChildVariant = variant.getChildren();
                for (ProductBB2 product : productChildVariant) {
                    if (product != null) {
                        if (product.getCartCount() > 0) {
                            CartInfoService.getInstance().updateSkuQuantity(product.getSkuId(), product.getCartCount());
                        } else {
                            CartInfoService.getInstance().removeFromCartInfo(product.getSkuId());
                        }
                    }
                }
            } else {

                if (variant.getCartCount() > 0) {
                    CartInfoService.getInstance().updateSkuQuantity(variant.getSkuId(), variant.getCartCount());
                } else {

                    CartInfoService.getInstance().removeFromCartInfo(variant.getSkuId());
                }
            }
        }
    }
    public MutableEventLiveDataBB2<CosmeticProductApiParentObjectBB2> getProductDetailsMutableLiveData() {
        return mProductDetailsMutableLiveData;
    }
    public ProductReviews getProductReviewsApiObject() {
        return productReviewsApiObject;
    }
    public MutableEventLiveDataBB2<ProductReviews> getProductReviewsMutableLiveData() {
        return mProductReviewsMutableLiveData;
    }
    public MutableEventLiveDataBB2<GqlProductSummaryResponseBB2> getProductSummaryApiResponseMutableLiveData() {
        return mProductSummaryApiResponseMutableLiveData;
    }
    public MutableEventLiveDataBB2<CosmeticProductListResponseBB2> getProductsCarouselGQLResponseMutableLiveData() {
        return productsCarouselGQLResponseMutableLiveData;
    }
    /**
     * The flag and like getters return raw types, so observers must cast the payload themselves.
     */
    public MutableEventLiveDataBB2 getReviewFlagLiveData() {
        return mReviewFlagLiveData;
    }
    public MutableEventLiveDataBB2 getReviewLikeLiveData() {
        return mReviewLikeLiveData;
    }
    public MutableEventLiveDataBB2<RatingsReviewPostResponse> getReviewRatingLiveData() {
        return mReviewRatingLiveData;
    }

    /**
     * Narrows the inherited return type so callers can use the cosmetic-specific repository calls.
     * The subclass overrides it again with its own stored reference.
     */
    @Override
    public CosmeticShadesRepositoryBB2 getRepository() {
        return mCosmeticShadesRepositoryBB2;
    }

    /**
     * Implemented by the subclass, which keeps the selection state these setters write.
     */
    public abstract void setParentProduct(ProductBB2 parentProduct);

    public abstract void setSelectedProduct(ProductBB2 selectedProduct);

    public abstract void setSelectedSkuId(String skuId);

    /**
     * The only place in the shown code where the stored reviews object is assigned.
     */
    public void setProductReviewsApiObject(ProductReviews productReviews) { this.productReviewsApiObject = productReviews;}

}
