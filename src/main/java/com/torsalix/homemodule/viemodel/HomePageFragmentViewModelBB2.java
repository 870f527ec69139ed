/*
 * Sends this screen's network requests through the inherited repository and publishes each outcome
 * as progress, success or failure on event LiveData wrappers, which observers read through
 * getMutableLiveData. Each enqueued Call is kept in a field, so destroyAllApiCalls and the cancel
 * helpers can cancel it after the parent class cancels its own calls. Product-list responses
 * become NormalProductItemBB2 rows, and each SKU's cart count is copied into the CartInfoService
 * singleton on the way. The rows are stored on the JavelinSection for the given tab before the
 * matching carousel LiveData is posted. Order-assistant, version and city results reuse one
 * wrapper each across calls, while generateToken and getTokenStatus make a new wrapper on every
 * call.
 */
package com.torsalix.homemodule.viemodel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EntryContextMappingInfo;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.dynamiccache.DynamicScreenDeckCacheManagerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.models.common.UpdateVersionInfoApiResponseContentBB2;
import com.torsalix.homemodule.models.order.OrderAssistantApiResponseBB2;
import com.torsalix.homemodule.repository.HomePageRepositoryBB2;
import com.torsalix.productmodule.util.GQLQueryConstantsBB2;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Relies on HomePageViewModelImplBB2 for getRepository, getSkuid and the base calls that
 * destroyAllApiCalls cancels first.
 */
public class HomePageFragmentViewModelBB2 extends HomePageViewModelImplBB2 {
    /**
     * Each Call field holds only the most recent request for its endpoint; a new request replaces
     * the field, so the matching cancel acts on the latest Call.
     */
    private Call<ApiResponseBB2<OrderAssistantApiResponseBB2>> orderAssistantApiCall;
    private Call<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>> updateVersionNumberApiCall;
    private Call<ApiResponseBB2> updateCurrentCityApiCall;
    private Call<ApiResponseBB2> postAdIdApiCall;
    private Call<TokenModelData> generateTokenApiCall;
    private Call<TokenModelData> getTokenStatusApiCall;
    public String fnvOrderId;
    /**
     * The next two values are written with setValue in showLocationAlertToolTipInActivityToolbar
     * and showBottomPageLoaderMethod, so those methods must run on the main thread.
     */
    private MutableLiveData<Boolean> showLocationAlertToolTipMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> showBottomPageLoader = new MutableLiveData<>();
    /**
     * Shared by every fetchOrderAssistantApiResponse call, so all observers of the returned
     * LiveData see each later result as well.
     */
    private MutableEventLiveDataBB2<OrderAssistantApiResponseBB2> OrderAssistantApiResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<UpdateVersionInfoApiResponseContentBB2> updateVersionNumberMutableLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<ApiResponseBB2> updateCurrentCityMutableLiveData = new MutableEventLiveDataBB2<>();
    public MutableEventLiveDataBB2<ProductListResponseBB2> productsCarouselResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    public MutableEventLiveDataBB2<ProductListResponseBB2> productsCarouselGQLResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    public MutableEventLiveDataBB2<ProductListResponseBB2> productsCarouselSbResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    /**
     * Only the accessors below read or write this flag; nothing in this class sets it on its own.
     */
    private boolean inprogress;

    /**
     * Read once in the constructor; fetchOrderAssistantApiResponse uses this reference instead of
     * asking BBEntryContextManager again.
     */
    private EntryContextMappingInfo ecDoorMapping;

    /**
     * Takes the repository and Analytics from HomePageFragmentViewModelBB2_AssistedFactory and
     * hands both to the parent class.
     */
    @ViewModelInject
    public HomePageFragmentViewModelBB2(HomePageRepositoryBB2 repository, Analytics analytics) {
        super(repository, analytics);

        ecDoorMapping = BBEntryContextManager.getInstance().getEntryContextMappingInfo();
    }

    /**
     * Cancels the parent's calls first, then the six calls tracked here.
     */
    @Override
    public void destroyAllApiCalls() {
        super.destroyAllApiCalls();
        cancelOrderAssistantRetrofitCall();
        BBUtilsBB2.cancelRetrofitCall(updateVersionNumberApiCall);
        BBUtilsBB2.cancelRetrofitCall(updateCurrentCityApiCall);
        BBUtilsBB2.cancelRetrofitCall(postAdIdApiCall);
        cancelGetTokenStatusRetrofitCall();
        cancelGenerateTokenRetrofitCall();
    }

    /**
     * In SDK mode no request is sent, and the returned LiveData holds at most the progress event.
     * Otherwise status 0 posts the response data as success, any other status posts
     * ErrorData(status, message, message), and a null response posts ErrorData with code 190 and
     * null messages.
     */
    public MutableLiveData<ApiResponseBB2<OrderAssistantApiResponseBB2>> fetchOrderAssistantApiResponse(boolean showProgressbar) {
        if (showProgressbar) {
            OrderAssistantApiResponseMutableLiveData.postProgress();
        }
        if(!SdkHelper.INSTANCE.isSDK()){
            String ecSetIds = null;
            // ecSetIds stays null when there is no mapping or its string is empty; a value such as
            // "12,15" is passed to the API unchanged.
            if(ecDoorMapping != null && !TextUtils.isEmpty(ecDoorMapping.getCommaSeparatedECIdString())){
                ecSetIds = ecDoorMapping.getCommaSeparatedECIdString();
            }
            BBNetworkCallbackBB2<ApiResponseBB2<OrderAssistantApiResponseBB2>> orderAssistantApiResponseBBNetworkCallback = new BBNetworkCallbackBB2<ApiResponseBB2<OrderAssistantApiResponseBB2>>() {
                @Override
                public void onSuccess(ApiResponseBB2<OrderAssistantApiResponseBB2> response) {
                    if (response != null) {
                        if (response.status == 0) {
                            OrderAssistantApiResponseMutableLiveData.postSuccessFromMainThread(response.getResponseData());
                        } else {
                            OrderAssistantApiResponseMutableLiveData.postFailure(new ErrorData(response.status, response.message, response.message));
                        }
                    } else {
                        OrderAssistantApiResponseMutableLiveData.postFailure(new ErrorData(190, null, null));
                    }
                }

                @Override
                public void onFailure(int methodId, ErrorData error) {
                    OrderAssistantApiResponseMutableLiveData.postFailure(error);
                }
            };

            orderAssistantApiCall = getRepository().getApiService().getOrderAssistantList(Boolean.valueOf(true), ecSetIds);
            orderAssistantApiCall.enqueue(orderAssistantApiResponseBBNetworkCallback);
        }
        return OrderAssistantApiResponseMutableLiveData.getMutableLiveData();
    }

    /**
     * A new wrapper is created on each call and progress is posted before the request starts, so a
     * caller observes only its own request's progress and result.
     */
    public MutableLiveData<ApiResponseBB2<TokenModelData>> generateToken() {
        MutableEventLiveDataBB2<TokenModelData> generateTokenMutableLiveData = new MutableEventLiveDataBB2<>();
        generateTokenMutableLiveData.postProgress();
        BBNetworkCallbackBB2<TokenModelData> callback = new BBNetworkCallbackBB2<TokenModelData>() {
            @Override
            public void onSuccess(TokenModelData response) {
                generateTokenMutableLiveData.postSuccess(response);
            }

            @Override
            public void onFailure(int methodId, ErrorData error) {
                generateTokenMutableLiveData.postFailure(error);
            }
        };

        // The Call is kept so that cancelGenerateTokenRetrofitCall and destroyAllApiCalls can
        // cancel it.
        generateTokenApiCall = getRepository().generateToken();
        generateTokenApiCall.enqueue(callback);
        return generateTokenMutableLiveData.getMutableLiveData();
    }

    /**
     * Converts the response into ProductBB2 objects, syncs each one into the cart service, and
     * wraps it with a view type taken from the section type, or from getViewType(null) when the
     * section is null. The result keeps the order and count of the converted list. An empty list
     * is what the carousel callbacks treat as a failure.
     */
    @Override
    public ArrayList<AbstractProductItemBB2> getAbstractProductListForSB(JavelinSection javelinSection, ProductListResponseBB2 sbResponse) {
        ArrayList<ProductBB2> homepageProducts = GQLQueryConstantsBB2.constructProductV2ListSB(sbResponse);
        // Pre-sized to the product count, because every product adds exactly one row.
        ArrayList<AbstractProductItemBB2> section_artilcelList = new ArrayList<>(homepageProducts.size());
        int viewType;

        for (ProductBB2 eachProduct : homepageProducts) {
            updateCartInfoService(eachProduct);
            if (javelinSection != null) {
                viewType = NormalProductItemBB2.getViewType(javelinSection.getSectionType());
            } else {
                viewType = NormalProductItemBB2.getViewType(null);
            }
            AbstractProductItemBB2 normalProductItem = new NormalProductItemBB2(eachProduct, viewType);

            section_artilcelList.add(normalProductItem);
        }
        return section_artilcelList;
    }
    /**
     * Same conversion as the method above, but for summary responses: null is passed as the second
     * converter argument, and rows use the constructor that takes no view type.
     */
    public ArrayList<AbstractProductItemBB2> getAbstractProductListForSummary(GqlProductSummaryResponseBB2 sbResponse) {
        ArrayList<ProductBB2> homepageProducts = GQLQueryConstantsBB2.constructProductV2ListSummary(sbResponse,null);
        ArrayList<AbstractProductItemBB2> section_artilcelList = new ArrayList<>(homepageProducts.size());

        for (ProductBB2 eachProduct : homepageProducts) {
            updateCartInfoService(eachProduct);

            AbstractProductItemBB2 normalProductItem = new NormalProductItemBB2(eachProduct);

            section_artilcelList.add(normalProductItem);
        }
        return section_artilcelList;
    }
    /**
     * Static, and writes to the CartInfoService singleton. For a product with children only the
     * children are synced and the parent's own count is ignored. A count above zero sets the SKU
     * quantity, for example 2 becomes quantity 2, while a count of 0 or less removes the SKU. Null
     * products and null children are skipped.
     */
    public static void updateCartInfoService(ProductBB2 product) {
        if (product != null) {
            if (product.hasChildren()) {
                List<ProductBB2> childrenList = product.getChildren();
                for (ProductBB2 eachChildProduct : childrenList) {
                    if (eachChildProduct != null) {
                        if (eachChildProduct.getCartCount() > 0) {
                            CartInfoService.getInstance().updateSkuQuantity(eachChildProduct.getSkuId(), eachChildProduct.getCartCount());
                        } else {
                            CartInfoService.getInstance().removeFromCartInfo(eachChildProduct.getSkuId());
                        }
                    }
                }
            } else {
                if (product.getCartCount() > 0) {
                    CartInfoService.getInstance().updateSkuQuantity(product.getSkuId(), product.getCartCount());
                } else {
                    CartInfoService.getInstance().removeFromCartInfo(product.getSkuId());
                }
            }
        }
    }
    public void getHomepageGqlProducts(final JavelinSection sectionItem,
                                       ArrayList<String> ids,
                                       String query_params,
                                       ProductPromoSectionPageBuilder deckInfo,
                                       int tabIndex) {
        // Parses query_params into name-value pairs and builds a summary query with ids, passing
        // an empty map when nothing parses.
        ArrayList<NameValuePair> nameValuePairs = BBUtilsBB2.getQueryParams(query_params);
        HashMap<String, String> params = new HashMap<>();
        GQLQueryConstantsBB2.getProductSummaryQuery(ids, ((nameValuePairs == null || nameValuePairs.isEmpty()) ? params : NameValuePair.toMap(nameValuePairs)), false);

        BBUtilsBB2.isMemberLoggedIn(AppContextInfo.getInstance().getAppContext());

        // Writes getSkuid into the section's request params before the fetch, so the request sent
        // below carries it.
        sectionItem.getSource().getParam().setPdSlugId(getSkuid());
        // TextUtils.isEmpty covers both null and "", and in either case the configured server
        // address is used instead of the section URL.
        String url = sectionItem.getSource().getUrl();
        if (TextUtils.isEmpty(url)) {
            url = BBUtilsBB2.getServerAddress(AppContextInfo.getInstance().getAppContext());
        }
        // This flag picks the BB2 or the BB1 repository fetch. Both callbacks handle the result
        // the same way and post to productsCarouselGQLResponseMutableLiveData.
        if (BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().getAppContext())) {
            getRepository().fetchProductListAPIBB2(new BBNetworkCallbackBB2<ProductListResponseBB2>() {

                @Override
                public void onSuccess(ProductListResponseBB2 responseData) {
                    ArrayList<AbstractProductItemBB2> section_articleList = getAbstractProductListForSB(sectionItem, responseData);
                    if (section_articleList != null && !section_articleList.isEmpty()) {
                        Bundle bundle = new Bundle();
                        // The tab's state and items are updated before posting, so an observer
                        // triggered by the post reads the new rows and state 103.
                        sectionItem.setSectionState(tabIndex, 103);
                        sectionItem.setAbstractProductItems(section_articleList, tabIndex);
                        productsCarouselGQLResponseMutableLiveData.postSuccess(responseData, bundle);
                    } else {
                        // An empty or null converted list is reported like a network failure:
                        // state 105 and a failure with null ErrorData.
                        sectionItem.setSectionState(tabIndex, 105);
                        productsCarouselGQLResponseMutableLiveData.postFailure(null);
                    }

                }

                @Override
                public void onFailure(int methodId, ErrorData error) {
                    // A network failure also marks the tab with state 105 before the error is
                    // forwarded.
                    sectionItem.setSectionState(tabIndex, 105);
                    productsCarouselGQLResponseMutableLiveData.postFailure(error);
                }
            }, sectionItem.getSource().getParam(), url);
        } else {
            getRepository().fetchProductListAPIBB1(new BBNetworkCallbackBB2<ProductListResponseBB2>() {

                @Override
                public void onSuccess(ProductListResponseBB2 responseData) {
                    ArrayList<AbstractProductItemBB2> section_articleList = getAbstractProductListForSB(sectionItem, responseData);
                    if (section_articleList != null && !section_articleList.isEmpty()) {
                        Bundle bundle = new Bundle();
                        // Same order as the BB2 branch: the section is updated first, then success
                        // is posted.
                        sectionItem.setSectionState(tabIndex, 103);
                        sectionItem.setAbstractProductItems(section_articleList, tabIndex);
                        productsCarouselGQLResponseMutableLiveData.postSuccess(responseData, bundle);
                    } else {
                        sectionItem.setSectionState(tabIndex, 105);
                        productsCarouselGQLResponseMutableLiveData.postFailure(null);
                    }
                }

                @Override
                public void onFailure(int methodId, ErrorData error) {
                    sectionItem.setSectionState(tabIndex, 105);
                    productsCarouselGQLResponseMutableLiveData.postFailure(error);
                }
            }, sectionItem.getSource().getParam(), url);
        }
    }

    /**
     * deckInfo must be non-null because its deck type is read first. The source is always "all".
     * Results go to productsCarouselSbResponseMutableLiveData, using the same 103/105 handling as
     * getHomepageGqlProducts.
     */
    public void getHomepageSmartBasket(final JavelinSection sectionItem,
                                       ProductPromoSectionPageBuilder deckInfo,
                                       int tabIndex) {
        String type = deckInfo.getDeckType();
        String source = "all";
        getRepository().getHomePageSMartBasketProduct(type, source).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 responseData) {
                ArrayList<AbstractProductItemBB2> section_articleList = getAbstractProductListForSB(sectionItem, responseData);
                if (section_articleList != null && !section_articleList.isEmpty()) {
                    Bundle bundle = new Bundle();
                    // The section is updated before the post, so observers of the smart-basket
                    // LiveData find the rows already stored for tabIndex.
                    sectionItem.setSectionState(tabIndex, 103);
                    sectionItem.setAbstractProductItems(section_articleList, tabIndex);
                    productsCarouselSbResponseMutableLiveData.postSuccess(responseData, bundle);
                } else {
                    sectionItem.setSectionState(tabIndex, 105);
                    productsCarouselSbResponseMutableLiveData.postFailure(null);
                }
            }

            @Override
            public void onFailure(int methodId, ErrorData error) {
                sectionItem.setSectionState(tabIndex, 105);
                productsCarouselSbResponseMutableLiveData.postFailure(error);
            }
        });
    }


    /**
     * Unlike generateToken, this posts no progress event. A null response, or one with no token
     * section data, is posted as success with null data, so observers must null-check success
     * values.
     */
    public MutableLiveData<ApiResponseBB2<TokenModelData>> getTokenStatus() {
        MutableEventLiveDataBB2<TokenModelData> getTokenStatusMutableLiveData = new MutableEventLiveDataBB2<>();
        BBNetworkCallbackBB2<TokenModelData> callback = new BBNetworkCallbackBB2<TokenModelData>() {
            @Override
            public void onSuccess(TokenModelData response) {
                if (response != null && response.getTokenSectionData() != null) {
                    getTokenStatusMutableLiveData.postSuccess(response);
                } else {
                    getTokenStatusMutableLiveData.postSuccess(null);
                }
            }

            @Override
            public void onFailure(int methodId, ErrorData error) {
                getTokenStatusMutableLiveData.postFailure(error);
            }
        };

        // The Call is kept so that cancelGetTokenStatusRetrofitCall and destroyAllApiCalls can
        // cancel it.
        getTokenStatusApiCall = getRepository().getTokenStatus();
        getTokenStatusApiCall.enqueue(callback);

        return getTokenStatusMutableLiveData.getMutableLiveData();
    }

    /**
     * Runs the request synchronously on the calling thread with Retrofit's execute, so callers
     * must be off the main thread. An IOException from the network is passed up to the caller.
     */
    public Response<ApiResponseBB2> postAdId(String adId) throws IOException {
        postAdIdApiCall = getRepository().postAdId(adId);
        return postAdIdApiCall.execute();
    }

    /**
     * No progress is posted, and the response's status is not checked: any response that reaches
     * onSuccess is posted as success exactly as it arrived.
     */
    public MutableLiveData<ApiResponseBB2<ApiResponseBB2>> updateCurrentCity(String cityId, String locationType) {
        BBNetworkCallbackBB2<ApiResponseBB2> updateCurrentCityApiResponseBBNetworkCallback = new BBNetworkCallbackBB2<ApiResponseBB2>() {
            @Override
            public void onSuccess(ApiResponseBB2 response) {
                updateCurrentCityMutableLiveData.postSuccessFromMainThread(response);
            }

            @Override
            public void onFailure(int methodId, ErrorData error) {
                updateCurrentCityMutableLiveData.postFailure(error);
            }
        };
        // The Call is stored so destroyAllApiCalls can cancel it.
        updateCurrentCityApiCall = getRepository().updateCurrentCity(cityId, locationType);
        updateCurrentCityApiCall.enqueue(updateCurrentCityApiResponseBBNetworkCallback);
        return updateCurrentCityMutableLiveData.getMutableLiveData();
    }

    /**
     * Posts progress first, then uses the same status handling as the order-assistant call: status
     * 0 posts the data, other statuses post ErrorData built from status and message, and a null
     * response posts code 190.
     */
    public MutableLiveData<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>> updateVersionNumber(String versionCode,
                                                                                                       String appName, String type) {
        updateVersionNumberMutableLiveData.postProgress();
        BBNetworkCallbackBB2<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>> updateVersionNumberApiResponseBBNetworkCallback = new BBNetworkCallbackBB2<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>>() {
            @Override
            public void onSuccess(ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2> response) {
                if (response != null) {
                    if (response.status == 0) {
                        updateVersionNumberMutableLiveData.postSuccessFromMainThread(response.getResponseData());
                    } else {
                        updateVersionNumberMutableLiveData.postFailure(new ErrorData(response.status, response.message, response.message));
                    }
                } else {
                    updateVersionNumberMutableLiveData.postFailure(new ErrorData(190, null, null));
                }
            }

            @Override
            public void onFailure(int methodId, ErrorData error) {
                updateVersionNumberMutableLiveData.postFailure(error);
            }
        };

        updateVersionNumberApiCall = getRepository().updateVersionNumber(versionCode, appName, type);
        updateVersionNumberApiCall.enqueue(updateVersionNumberApiResponseBBNetworkCallback);
        return updateVersionNumberMutableLiveData.getMutableLiveData();
    }

    /**
     * The three cancel helpers are also called from destroyAllApiCalls, and each acts only on the
     * Call most recently stored in its field.
     */
    public void cancelGenerateTokenRetrofitCall() {
        BBUtilsBB2.cancelRetrofitCall(generateTokenApiCall);
    }

    public void cancelGetTokenStatusRetrofitCall() {
        BBUtilsBB2.cancelRetrofitCall(getTokenStatusApiCall);
    }

    public void cancelOrderAssistantRetrofitCall() {
        BBUtilsBB2.cancelRetrofitCall(orderAssistantApiCall);
    }

    public MutableLiveData<Boolean> getBottomPageLoaderMutableLiveData() {
        return showBottomPageLoader;
    }

    public MutableEventLiveDataBB2<OrderAssistantApiResponseBB2> getOrderAssistantApiResponseMutableLiveData() {
        return OrderAssistantApiResponseMutableLiveData;
    }

    /**
     * Returns the inner LiveData that getHomepageGqlProducts posts to; the smart-basket getter
     * below does the same for getHomepageSmartBasket.
     */
    public MutableLiveData<ApiResponseBB2<ProductListResponseBB2>> getProductsCarouselGQLResponseMutableLiveData(){
        return productsCarouselGQLResponseMutableLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<ProductListResponseBB2>> getProductsCarouselSbResponseMutableLiveData(){
        return productsCarouselSbResponseMutableLiveData.getMutableLiveData();
    }

    public MutableLiveData<Boolean> getShowLocationAlertToolTipMutableLiveData() {
        return showLocationAlertToolTipMutableLiveData;
    }

    public boolean isInprogress() {
        return inprogress;
    }

    public void setInprogress(boolean inprogress) {
        this.inprogress = inprogress;
    }

    /**
     * setValue dispatches on every call, so observers are notified again even when the value is
     * already true.
     */
    public void showBottomPageLoaderMethod() {
        showBottomPageLoader.setValue(true);
    }

    public void showLocationAlertToolTipInActivityToolbar() {
        showLocationAlertToolTipMutableLiveData.setValue(true);
    }

    /**
     * Shimmer items and items that are not NormalProductItemBB2 get no key and are skipped. The
     * others are stored under "Pd." plus their SKU id, for example SKU 40012 becomes "Pd.40012",
     * and grouped by the section type. The cache duration of 20 is set only when at least one item
     * was stored.
     */
    private void addProductsToCache(JavelinSection sectionItem, ProductPromoSectionPageBuilder deckInfo, ArrayList<AbstractProductItemBB2> allProducts, int tabIndex) {
        boolean validProductFound = false;
        for (AbstractProductItemBB2 product : allProducts) {
            String keyPrefix = null;

            if (!product.isShimmerItem()) {
                if (product instanceof NormalProductItemBB2) {
                    NormalProductItemBB2 normalProduct = (NormalProductItemBB2) product;
                    if(normalProduct.getProductBB2() != null) {
                        keyPrefix = "Pd." + normalProduct.getProductBB2().getSkuId();
                    }else{
                        keyPrefix = "Pd." + normalProduct.getProductBB2().getSkuId();
                    }
                }
            }

            if (keyPrefix != null) {
                DynamicScreenDeckCacheManagerBB2.getInstance().addAbstractItem(keyPrefix, product, sectionItem.getSectionType());
                validProductFound = true;
            }

        }
        if (validProductFound) {
            DynamicScreenDeckCacheManagerBB2.getInstance().setCacheDuration(20, sectionItem.getSectionType());
        }
    }
    /**
     * Changes and returns the query it is given, and returns null when the query is null. Every id
     * must parse as an int, or Integer.parseInt throws NumberFormatException. For example, ids
     * ["101","205"] add variables {"ids":[101,205]} and set list_type to "summary".
     */
    private JsonObject prepareJsonQueryForSummary(JsonObject query, ArrayList<String> pidList) {
        if (query == null) {
            return null;
        }

        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < pidList.size(); i++) {
            jsonArray.add(Integer.parseInt(pidList.get(i)));
        }
        JsonObject jsonObjectVariable = new JsonObject();
        jsonObjectVariable.add("ids", jsonArray);
        query.add("variables", jsonObjectVariable);

        query.addProperty("list_type", "summary");
        return query;
    }

}
