/*
 * Fetches product-detail data for a product page and publishes each result through its own event
 * live data, which screens observe. Each public request method posts to one live-data field. Most
 * post progress first and then success or failure when the repository call answers. Product-detail
 * and summary responses also feed the shared cart-quantity cache through updateCartInfoService,
 * and a detail response fixes the parent and selected product before it is posted. The two summary
 * loaders also move a JavelinSection through its loading, loaded and failed states and store the
 * built product items on it, so callers read both the section and the posted bundle.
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
import com.torsalix.bb2coreModule.commonsectionview.section.model.BaseApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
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
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModel;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.PageBuilderData;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.productdetail.helper.rating.RnRUtilsBB2;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;
import com.torsalix.productmodule.util.GQLQueryConstantsBB2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Leaves parent/selected product tracking to subclasses through the abstract setters, which this
 * class calls whenever a product-detail response carries a product.
 */
public abstract class ProductDetailViewModelImplBB2 extends PageBuilderViewModel {

  /**
   * Kept under its concrete type so the product-detail calls are reachable. The same instance is
   * also handed to the superclass constructor.
   */
  private ProductDetailRepositoryBB2 mProductDetailRepositoryBB2;


  /**
   * The observed stream for the main product response. By the time observers get a success,
   * initObjectIfRequiredByDefault has already run on it.
   */
  public MutableEventLiveDataBB2<ProductApiParentObjectBB2> mProductDetailsMutableLiveData;

  public MutableEventLiveDataBB2<RelatedProductsSectionDataBB2>
      mRelatedProductSectionDataMutableLiveData;
  public MutableEventLiveDataBB2<GqlProductSummaryResponseBB2>
      mProductSummaryApiResponseMutableLiveData;
  public MutableEventLiveDataBB2<ProductListResponseBB2>
      productsCarouselGQLResponseMutableLiveData;
  public MutableEventLiveDataBB2<SaveForLaterProductIdResponseBB2>
      mSaveForLaterProductListMutableLiveData;
  public MutableEventLiveDataBB2<CartOperationApiResponseBB2>
      mAddToSflMutableLiveData;
  public MutableEventLiveDataBB2<CartOperationApiResponseBB2>
      mRemoveFromSflMutableLiveData;

  /**
   * Filled only by getTopReviews; productReviewsApiObject below is a separate cache that only its
   * setter changes.
   */
  public MutableEventLiveDataBB2<ProductReviews> mProductReviewsMutableLiveData;

  /**
   * Raw-typed, so observers receive the untyped ApiResponseBB2 that postLikeReview passes through.
   */
  public MutableEventLiveDataBB2 mReviewLikeLiveData;

  /**
   * Raw-typed like the like stream; postFlagReview posts the untyped response here.
   */
  public MutableEventLiveDataBB2 mReviewFlagLiveData;

  public MutableEventLiveDataBB2<RatingsReviewPostResponse> mReviewRatingLiveData;
  public MutableEventLiveDataBB2<BaseApiResponseBB2> searchTermAggregationLiveData;

  /**
   * Stored publicly for callers and subclasses; nothing in this class reads it after the
   * constructor.
   */
  public PageBuilderApiHelper pageBuilderApiHelper;
  /**
   * Not written by any network callback here; it changes only through setProductReviewsApiObject.
   */
  public ProductReviews productReviewsApiObject;

  /**
   * Every live-data field is created here, once per view model, so the getters never return null.
   * Repeated requests reuse the same instance.
   */
  public ProductDetailViewModelImplBB2(PageBuilderApiHelper pageBuilderApiHelper,
      ProductDetailRepositoryBB2 productDetailRepository, Analytics analytics) {
    super(productDetailRepository, analytics);
    this.mProductDetailRepositoryBB2 = productDetailRepository;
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
    searchTermAggregationLiveData = new MutableEventLiveDataBB2<>();
  }

  /**
   * Skips a null response or one without a product. Otherwise it sets the parent first, then
   * selects that same product, then syncs cart counts. A fresh detail load therefore always resets
   * the selection to the parent.
   */
  private void initObjectIfRequiredByDefault(ProductApiParentObjectBB2 parentObject) {
    if (parentObject == null || !parentObject.hasProduct()) {
      return;
    }
    ProductBB2 parentProduct = parentObject.productApiDataObjectBB2.getProductBB2();
    setParentProduct(parentProduct);
    setSelectedProduct(parentProduct);
    updateCartInfoService(parentProduct);
  }

  /**
   * Mutates and returns the same object, adding variables.ids and list_type. For example, skuIds
   * ["101","205"] gives variables {"ids":[101,205]} and list_type "summary". A null request yields
   * null, which is passed on as is. A SKU that is not a decimal integer makes Integer.parseInt
   * throw NumberFormatException before any call is made.
   */
  private JsonObject prepareJsonQueryForSummary(JsonObject requestObject, ArrayList<String> skuIds) {
    if (requestObject == null) {
      return null;
    }
    JsonArray productIds = new JsonArray();
    for (int index = 0; index < skuIds.size(); index++) {
      productIds.add(Integer.valueOf(Integer.parseInt(skuIds.get(index))));
    }
    JsonObject variables = new JsonObject();
    variables.add("ids", productIds);
    requestObject.add("variables", variables);
    requestObject.addProperty("list_type", "summary");
    return requestObject;
  }

  public MutableLiveData<ApiResponseBB2<CartOperationApiResponseBB2>> addToSfl(String skuIdString) {
    // Progress is posted before the call is enqueued, so observers see the loading state ahead of
    // any result.
    mAddToSflMutableLiveData.postProgress();
    getRepository().addToSfl(skuIdString)
        .enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
          @Override
          public void onSuccess(CartOperationApiResponseBB2 cartOperationApiResponse) {
            mAddToSflMutableLiveData.postSuccess(cartOperationApiResponse);
          }

          @Override
          public void onFailure(int code, ErrorData eData) {
            mAddToSflMutableLiveData.postFailure(eData);
          }
        });
    // Returns the same live data on every call, so results of overlapping add calls arrive on one
    // stream in completion order.
    return mAddToSflMutableLiveData.getMutableLiveData();
  }

  @Override
  public ArrayList<AbstractProductItemBB2> getAbstractProductListForSB(JavelinSection sectionBB2,
      ProductListResponseBB2 response) {
    // Each product's cart count is pushed into CartInfoService while the list is built. Building
    // items for display therefore also updates the cart cache.
    ArrayList<ProductBB2> products = GQLQueryConstantsBB2.constructProductV2ListSB(response);
    ArrayList<AbstractProductItemBB2> productItems = new ArrayList<>(products.size());
    for (ProductBB2 product : products) {
      updateCartInfoService(product);
      // A null section leaves type null, and getViewType decides the view type for that case.
      String type = null;
      if (sectionBB2 != null) {
        type = sectionBB2.getSectionType();
      }
      int viewType = NormalProductItemBB2.getViewType(type);
      productItems.add(new NormalProductItemBB2(product, viewType));
    }
    return productItems;
  }

  public void getProductDetailsApiResponse(JsonObject prodDetailRequestJson) {
    // Member or visitor is decided here from whether the stored auth token is empty. The summary
    // loader decides the same thing through BBUtilsBB2.isMemberLoggedIn.
    mProductDetailsMutableLiveData.postProgress();
    String userId;
    if (!AuthParametersBB2.getInstance(AppContextInfo.getInstance().getAppContext())
        .isAuthTokenEmpty()) {
      userId = "member";
    } else {
      userId = "visitor";
    }
    getRepository().getProductDetails(prodDetailRequestJson, userId)
        .enqueue(new BBNetworkCallbackBB2<ProductApiParentObjectBB2>() {
          @Override
          public void onSuccess(ProductApiParentObjectBB2 productApiParentObject) {
            // Must run before postSuccess so observers reading the selected or parent product see
            // the new values.
            initObjectIfRequiredByDefault(productApiParentObject);
            mProductDetailsMutableLiveData.postSuccess(productApiParentObject);
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            mProductDetailsMutableLiveData.postFailure(eData);
          }
        });
  }

  // Section states: 102 loading, 103 loaded, 105 failed
  public synchronized MutableLiveData<ApiResponseBB2<GqlProductSummaryResponseBB2>>
  getProductSummaryApiResponse(final JavelinSection sectionBB2, final ArrayList<String> skuIds,
      String query) {
    // Only index 0 of the section is updated, here and in every later state change of this method.
    // The section is marked as loading before the request is built.
    sectionBB2.setSectionState(0, 102);
    // With no query params, an empty map is passed so the query builder always receives a map.
    ArrayList<NameValuePair> queryParams = BBUtilsBB2.getQueryParams(query);
    HashMap hashMap = new HashMap<>();
    JsonObject jsonObject = GQLQueryConstantsBB2.
        getProductSummaryQuery(skuIds,
            queryParams != null && !queryParams.isEmpty() ?
                NameValuePair.toMap(queryParams) : hashMap, false);

    String userId;
    if (BBUtilsBB2.isMemberLoggedIn(AppContextInfo.getInstance().getAppContext())) {
      userId = "member";
    } else {
      userId = "visitor";
    }
    // The request goes out as whatever prepareJsonQueryForSummary returns, which is null if the
    // query builder returned null.
    getRepository().
        getProductSummaryResponse(prepareJsonQueryForSummary(jsonObject,
            skuIds), userId)
        .enqueue(new BBNetworkCallbackBB2<GqlApiResponseBB2<GqlProductSummaryResponseBB2>>() {
          @Override
          public void onSuccess(GqlApiResponseBB2<GqlProductSummaryResponseBB2>
                                    gqlProductsSummaryResponse) {
            // Starts empty and stays empty on every failed-state path, so the bundle below can
            // carry an empty product_list.
            ArrayList<AbstractProductItemBB2> productList = new ArrayList<>();
            GqlProductSummaryResponseBB2 gqlProductsSummaryResponseBB2
                = gqlProductsSummaryResponse != null ? gqlProductsSummaryResponse.apiResponseContent
                : null;
            // A null envelope, a null content or a null products object all mark the section 105.
            // Success is still posted, with null content.
            if (gqlProductsSummaryResponse == null
                || gqlProductsSummaryResponseBB2 == null
                || gqlProductsSummaryResponseBB2.getProductsBB2 == null) {
              sectionBB2.setSectionState(0, 105);
            } else {
              ArrayList<ProductBB2> products =
                  gqlProductsSummaryResponseBB2.getProductsBB2.getProductBB2List();
              // A non-empty products object with a null or empty list marks the section 105.
              // Success is still posted, with an empty product_list.
              if (products != null && !products.isEmpty()) {
                for (ProductBB2 productBB2 : products) {
                  // Null entries are skipped, so the item list can be shorter than the server
                  // list.
                  if (productBB2 == null) {
                    continue;
                  }
                  updateCartInfoService(productBB2);
                  productList.add(new NormalProductItemBB2(productBB2));
                }
                // The same list is stored as both the live and the cached items for index 0 before
                // the section is marked loaded.
                sectionBB2.setAbstractProductItems(productList, 0);
                sectionBB2.setAbstractProductItemsInCache(productList, 0);
                sectionBB2.setSectionState(0, 103);
              } else {
                sectionBB2.setSectionState(0, 105);
              }
            }

            // Built on every success path, including the failed-state ones. Observers tell
            // sections apart through the "sections" entry, since all summary calls share one live
            // data.
            Bundle args = new Bundle(3);
            args.putString("section_type", sectionBB2.getSectionType());
            args.putParcelableArrayList("product_list", productList);
            args.putParcelable("sections", sectionBB2);
            mProductSummaryApiResponseMutableLiveData.
                postSuccessFromMainThread(gqlProductsSummaryResponseBB2, args);
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            // A transport or server failure marks the section failed and forwards the error data
            // unchanged.
            sectionBB2.setSectionState(0, 105);
            mProductSummaryApiResponseMutableLiveData.postFailure(eData);
          }
        });

    return mProductSummaryApiResponseMutableLiveData.getMutableLiveData();
  }

  /**
   * Same section flow as getProductSummaryApiResponse, but products come from the section's own
   * source URL and params. An empty item list is posted as a failure here, not as a success.
   */
  public synchronized MutableLiveData<ApiResponseBB2<ProductListResponseBB2>>
  getProductSummaryApiResponseV2(final JavelinSection sectionBB2, final ArrayList<String> skuIds,
      String query) {
    // Only index 0 is tracked, matching the other summary loader.
    sectionBB2.setSectionState(0, 102);
    ArrayList<NameValuePair> queryParams = BBUtilsBB2.getQueryParams(query);
    HashMap hashMap = new HashMap<>();
    GQLQueryConstantsBB2.
        getProductSummaryQuery(skuIds,
            queryParams != null && !queryParams.isEmpty() ?
                NameValuePair.toMap(queryParams) : hashMap, false);
    BBUtilsBB2.isMemberLoggedIn(AppContextInfo.getInstance().getAppContext());

    // A null or empty source URL falls back to the app's server address. The section must have a
    // non-null source, or this line throws.
    String url = sectionBB2.getSource().getUrl();
    if (TextUtils.isEmpty(url)) {
      url = BBUtilsBB2.getServerAddress(AppContextInfo.getInstance().getAppContext());
    }
    getRepository().fetchProductListAPIBB2(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
      @Override
      public void onSuccess(ProductListResponseBB2 productListResponseObj) {

        // Building the items also updates CartInfoService for every product returned.
        ArrayList<AbstractProductItemBB2> productList =
            getAbstractProductListForSB(sectionBB2, productListResponseObj);

        if (productList == null || productList.isEmpty()) {
          sectionBB2.setSectionState(0, 105);
          // A new, empty ErrorData is posted, so observers cannot tell an empty result from a
          // server failure by the error fields alone.
          productsCarouselGQLResponseMutableLiveData.postFailure(new ErrorData());
        } else {
          sectionBB2.setAbstractProductItems(productList, 0);
          sectionBB2.setAbstractProductItemsInCache(productList, 0);
          sectionBB2.setSectionState(0, 103);
          // Built only when items exist, so observers of this stream always get a non-empty
          // product_list on success.
          Bundle args = new Bundle(3);
          args.putString("section_type", sectionBB2.getSectionType());
          args.putParcelableArrayList("product_list", productList);
          args.putParcelable("sections", sectionBB2);
          productsCarouselGQLResponseMutableLiveData.
              postSuccess(productListResponseObj, args);
        }
      }

      @Override
      public void onFailure(int errorCode, ErrorData eData) {
        sectionBB2.setSectionState(0, 105);
        productsCarouselGQLResponseMutableLiveData.postFailure(eData);
      }
    }, sectionBB2.getSource().getParam(), url);
    return productsCarouselGQLResponseMutableLiveData.getMutableLiveData();
  }

  /**
   * Results go to the page-builder live data inherited from the superclass, through its
   * main-thread post methods. The fixed string arguments select the page requested.
   */
  public MutableLiveData<ApiResponseBB2<PageBuilderData>> getRelatedProductSectionData(
      String productId, String superCategoryId) {
    getRepository().fetchPageBuilderData(new BBNetworkCallbackBB2<PageBuilderData>() {
      @Override
      public void onSuccess(PageBuilderData pageBuilderData) {
        getPageBuilderLiveData().postSuccessFromMainThread(pageBuilderData);
      }

      @Override
      public void onFailure(int errorCode, ErrorData eData) {
        getPageBuilderLiveData().postFailureOnMainThread(eData);
      }
    }, "pd", "pd", "app-pwa", "1.0.0", "1");

    return getPageBuilderLiveData().getMutableLiveData();
  }

  /**
   * No progress is posted before this call, unlike add and remove. Success unwraps the inner
   * response data before posting it.
   */
  public MutableLiveData<ApiResponseBB2<SaveForLaterProductIdResponseBB2>>
  getSaveForLaterList() {
    getRepository().getSaveForLaterList()
        .enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<SaveForLaterProductIdResponseBB2>>() {
          @Override
          public void onSuccess(
              ApiResponseBB2<SaveForLaterProductIdResponseBB2> apiResponse) {
            mSaveForLaterProductListMutableLiveData.postSuccess(apiResponse.getResponseData());
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            mSaveForLaterProductListMutableLiveData.postFailure(eData);
          }
        });
    return mSaveForLaterProductListMutableLiveData.getMutableLiveData();
  }

  /**
   * Posts progress, then the reviews or the error. The result reaches observers only through
   * mProductReviewsMutableLiveData.
   */
  public void getTopReviews(String productId, int shopType, int reviewType) {
    mProductReviewsMutableLiveData.postProgress();
    getRepository().getTopReviews(productId, shopType, reviewType)
        .enqueue(new BBNetworkCallbackBB2<ProductReviews>() {
          @Override
          public void onSuccess(ProductReviews productReviews) {
            mProductReviewsMutableLiveData.postSuccess(productReviews);
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            mProductReviewsMutableLiveData.postFailure(eData);
          }
        });
  }

  /**
   * Wraps the review id in flag params. The raw response is forwarded to mReviewFlagLiveData with
   * no progress state first.
   */
  public void postFlagReview(int reviewId) {
    ReviewFlagApiParams flagApiParams = new ReviewFlagApiParams(reviewId);
    getRepository().postFlaggedReview(flagApiParams)
        .enqueue(new BBNetworkCallbackBB2<ApiResponseBB2>() {
          @Override
          public void onSuccess(ApiResponseBB2 apiResponse) {
            mReviewFlagLiveData.postSuccess(apiResponse);
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            mReviewFlagLiveData.postFailure(eData);
          }
        });
  }

  /**
   * The first argument goes into ProductReviewLikeApiParam as given, together with the liked flag.
   * Only success or failure is posted.
   */
  public void postLikeReview(int productId, boolean liked) {
    ProductReviewLikeApiParam productReviewLikeApiParam =
        new ProductReviewLikeApiParam(productId, liked);
    getRepository().postLikedReview(productReviewLikeApiParam)
        .enqueue(new BBNetworkCallbackBB2<ApiResponseBB2>() {
          @Override
          public void onSuccess(ApiResponseBB2 likeReviewParent) {
            mReviewLikeLiveData.postSuccess(likeReviewParent);
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            mReviewLikeLiveData.postFailure(eData);
          }
        });
  }

  /**
   * Only the rating is set on the request. The tracker id comes from RnRUtilsBB2 at call time.
   */
  public void postProductReviewRating(String productId, int rating) {

    RatingsReviewPostRequest ratingsReviewPostRequest = new RatingsReviewPostRequest();
    ratingsReviewPostRequest.setRating(rating);

    getRepository().postRatingsReviewPost(RnRUtilsBB2.getTrackerId(),
        productId, ratingsReviewPostRequest)
        .enqueue(new BBNetworkCallbackBB2<RatingsReviewPostResponse>() {
          @Override
          public void onSuccess(
              RatingsReviewPostResponse ratingsReviewPostResponse) {
            mReviewRatingLiveData.postSuccess(ratingsReviewPostResponse);
          }

          @Override
          public void onFailure(int code, ErrorData eData) {
            mReviewRatingLiveData.postFailure(eData);
          }
        });
  }

  /**
   * Mirrors addToSfl: progress, then the outcome on one shared stream returned on every call. It
   * goes through the repository's long-list removal call.
   */
  public MutableLiveData<ApiResponseBB2<CartOperationApiResponseBB2>>
  removeFromSfl(String skuIdString) {
    mRemoveFromSflMutableLiveData.postProgress();
    getRepository().removeFromSflLongList(skuIdString)
        .enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
          @Override
          public void onSuccess(CartOperationApiResponseBB2 removeFromSflApiResponse) {
            mRemoveFromSflMutableLiveData.postSuccess(removeFromSflApiResponse);
          }

          @Override
          public void onFailure(int code, ErrorData eData) {
            mRemoveFromSflMutableLiveData.postFailure(eData);
          }
        });
    return mRemoveFromSflMutableLiveData.getMutableLiveData();
  }

  /**
   * No progress is posted first. Each call reuses the same live data.
   */
  public MutableLiveData<ApiResponseBB2<BaseApiResponseBB2>> searchAggregationAPI() {
    getRepository().callSearchAggregationApi().
        enqueue(new BBNetworkCallbackBB2<BaseApiResponseBB2>() {
          @Override
          public void onSuccess(BaseApiResponseBB2 response) {
            searchTermAggregationLiveData.postSuccess(response);
          }

          @Override
          public void onFailure(int errorCode, ErrorData eData) {
            searchTermAggregationLiveData.postFailure(eData);
          }
        });
    return searchTermAggregationLiveData.getMutableLiveData();
  }


  public abstract void setSelectedProduct(ProductBB2 chosenProduct);

  public abstract void setParentProduct(ProductBB2 parentProduct);

  /**
   * Not called in this class; subclasses define what selecting a SKU by id does.
   */
  public abstract void setSelectedSkuId(String skuId);

  /**
   * For a product with children, only the children's SKUs are synced and the parent's own count is
   * ignored. A count above zero sets that quantity, for example a child with count 2 gives
   * updateSkuQuantity(sku, 2). A count of zero or less removes the SKU from the cache. Null
   * products and null children are skipped.
   */
  public void updateCartInfoService(ProductBB2 product) {
    if (product == null) return;
    if (product.hasChildren()) {
      for (ProductBB2 child : product.getChildren()) {
        if (child == null) {
          continue;
        }
        if (child.getCartCount() > 0) {
          CartInfoService.getInstance().updateSkuQuantity(child.getSkuId(),
              child.getCartCount());
        } else {
          CartInfoService.getInstance().removeFromCartInfo(child.getSkuId());
        }
      }
    } else {
      if (product.getCartCount() > 0) {
        CartInfoService.getInstance().updateSkuQuantity(product.getSkuId(),
            product.getCartCount());
      } else {
        CartInfoService.getInstance().removeFromCartInfo(product.getSkuId());
      }
    }
  }

  /**
   * Narrows the superclass return type so callers get the product-detail repository without a
   * cast.
   */
  @Override
  public ProductDetailRepositoryBB2 getRepository() {
    return mProductDetailRepositoryBB2;
  }

  public MutableEventLiveDataBB2<ProductApiParentObjectBB2> getProductDetailsMutableLiveData() {
    return mProductDetailsMutableLiveData;
  }

  /**
   * Returns whatever was last set through the setter, or null if nothing has been set.
   */
  public ProductReviews getProductReviewsApiObject() {
    return productReviewsApiObject;
  }

  public void setProductReviewsApiObject(ProductReviews productReviewsApiObject) {
    this.productReviewsApiObject = productReviewsApiObject;
  }

  public MutableEventLiveDataBB2<ProductReviews> getProductReviewsMutableLiveData() {
    return mProductReviewsMutableLiveData;
  }

  /**
   * The same instance that every call of getProductSummaryApiResponse posts to and returns.
   */
  public MutableEventLiveDataBB2<GqlProductSummaryResponseBB2> getProductSummaryApiResponseMutableLiveData() {
    return mProductSummaryApiResponseMutableLiveData;
  }


  /**
   * Shared by every call of getProductSummaryApiResponseV2.
   */
  public MutableEventLiveDataBB2<ProductListResponseBB2> getProductsCarouselGQLResponseMutableLiveData() {
    return productsCarouselGQLResponseMutableLiveData;
  }

  /**
   * The raw-typed flag stream filled by postFlagReview.
   */
  public MutableEventLiveDataBB2 getReviewFlagLiveData() {
    return mReviewFlagLiveData;
  }

  /**
   * The raw-typed like stream filled by postLikeReview.
   */
  public MutableEventLiveDataBB2 getReviewLikeLiveData() {
    return mReviewLikeLiveData;
  }

  /**
   * Filled by postProductReviewRating, with no progress state before the result.
   */
  public MutableEventLiveDataBB2<RatingsReviewPostResponse> getReviewRatingLiveData() {
    return mReviewRatingLiveData;
  }

  /**
   * Filled by searchAggregationAPI. It is the same object that method returns the inner live data
   * of.
   */
  public MutableEventLiveDataBB2<BaseApiResponseBB2> getSearchTermAggregationLiveData() {
    return searchTermAggregationLiveData;
  }
}
