/*
 * Backs the cart screen: it loads the cart through the repository and publishes each network
 * result (progress, success or failure) through event live data objects that the UI observes. It
 * also flattens the cart, three product carousels and an entry-context policy into one list of
 * display items. After a cart fetch that asked for a loader and has an auth token,
 * startCarouselDataDownloadingTask enqueues the sfl, dyf and ms requests. Each of their callbacks
 * bumps apiCallCount, and the third clears the fetching flag. constructAbstractProductItemList
 * reads the latest cached live data values, so it needs the cart live data to hold a value, and it
 * shows carousels only after all three requests have reported. Other methods empty the cart, move
 * an item to sfl, create a potential order, and fetch delivery addresses, tokens and profile data.
 */
package com.torsalix.productmodule.cart.viewmodel;

import android.os.Bundle;

import androidx.hilt.lifecycle.ViewModelInject;
import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EcDoorResponseBB2;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.DummyAbstractItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.Tab;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartSummaryBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.cart.repository.ShowCartRepositoryBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.BasketCarouselAbstractItemBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartAbstractItemBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartGetApiResponseContentBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItem;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItemHeader;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItemList;
import com.torsalix.productmodule.response.model.CartPolicyAbstractItemBB2;
import com.torsalix.productmodule.response.model.UpdateProfileApiResponseBB2;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShowCartViewModelBB2 extends BaseViewModelBB2<ShowCartRepositoryBB2> {
    /**
     * getRepository returns this field, and createPotentialOrder and emptyCart also call it
     * directly, so both paths use the same injected repository.
     */
    public ShowCartRepositoryBB2 showCartRepositoryBB2;
    /**
     * Created on the first call to constructAbstractProductItemList and then cleared and refilled
     * in place, so anyone holding this reference sees each rebuild.
     */
    private List<AbstractProductItemBB2> abstractProductItemList;
    private String baseImageUrl;
    /**
     * Replaced on every successful cart response that is not null; it is left unchanged on failure
     * or on a null response.
     */
    private CartSummaryBB2 cartSummary;
    private String errorMsg, errorTitle;
    private String tabName = "My Basket";
    /**
     * Filled by getDeliveryAddress from app data, or by setSelectedAddress; createPotentialOrder
     * reads its id for member_address_id.
     */
    private Address  mSelectedAddress;
    public String fulfillmentId;
    // number of carousel requests (sfl, dyf, missed) finished since the last start
    public int apiCallCount = 0;
    /**
     * Passed unchanged to the repository's delivery address request in fetchDeliveryAddress.
     */
    public String navigationCtx;

    /**
     * Holds the basket view type of the product most recently incremented or decremented through
     * the two cart overrides below.
     */
    private int carousalViewType = 0;

    /**
     * Both flags are overwritten on every fetchCartItems call.
     */
    public boolean needToShowLoader;
    public boolean isCurrentPageRequest;
    /**
     * Stops startCarouselDataDownloadingTask from starting a second batch while one is running;
     * only incrementCallCount clears it, when the count reaches exactly 3.
     */
    private boolean fetchingBasketCarouselData;

    /**
     * Posted to by createPotentialOrder; its getter exposes the inner MutableLiveData rather than
     * this wrapper.
     */
    private MutableEventLiveDataBB2<CreatePotentialOrderResponseBB2>
	        createPotentialOrderLiveData = new MutableEventLiveDataBB2<>();
    /**
     * The sfl, dyf and ms results; constructAbstractProductItemList reads their cached values
     * instead of waiting for new events.
     */
    private MutableEventLiveDataBB2<ProductListResponseBB2> sflResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<ProductListResponseBB2> dyfResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<ProductListResponseBB2> missedSomethingResponseMutableLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<ApiResponseBB2> emptyCartMutableLiveData = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<ApiResponseBB2> addToSflMutableEventLiveData= new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddressesMutableEventLiveData= new MutableEventLiveDataBB2<>();
    /**
     * getCartItemLists reads the current value of this object, so constructAbstractProductItemList
     * depends on a cart event having been posted here.
     */
    private MutableEventLiveDataBB2<CartGetApiResponseContentBB2> cartGetApiResponseContentBB2MutableEventLiveDataBB2 = new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<TokenModelData> generateTokenMutableEventLiveDataBB2= new MutableEventLiveDataBB2<>();
    private MutableEventLiveDataBB2<TokenModelData> tokenStatusMutableEventLiveDataBB2= new MutableEventLiveDataBB2<>();
    private MutableLiveData<CartSummaryBB2> cartSummaryMutableLiveData = new MutableLiveData<>();
    private MutableEventLiveDataBB2<UpdateProfileApiResponseBB2>  updateProfileApiMutableLiveDataBB2= new MutableEventLiveDataBB2<>();

    /**
     * Hilt supplies both arguments; analytics goes to the base class and the repository is kept
     * for getRepository.
     */
    @ViewModelInject
    public ShowCartViewModelBB2(ShowCartRepositoryBB2 showCartRepositoryBB2, Analytics analytics) {
        super(analytics);
        this.showCartRepositoryBB2 = showCartRepositoryBB2;
    }
    /**
     * Posts progress, enqueues the repository's profile request, then posts the unwrapped response
     * data on success or the ErrorData on failure.
     */
    public void callUpdateProfileApiToValidateEmailOrMobileNumberIfRequired(){
        updateProfileApiMutableLiveDataBB2.postProgress();
        getRepository().getMemberUpdateProfileApiResponse()
            .enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<UpdateProfileApiResponseBB2>>() {
                @Override
                public void onSuccess(ApiResponseBB2<UpdateProfileApiResponseBB2> response) {
                    updateProfileApiMutableLiveDataBB2.postSuccess(response.getResponseData());
                }

                @Override
                public void onFailure(int failureReasonKey, ErrorData errorData) {
                    updateProfileApiMutableLiveDataBB2.postFailure(errorData);
                }
            });
    }

    /**
     * Builds the list in a fixed order: the cart groups (or one placeholder when there are none),
     * then the carousel section, then an optional policy item. It returns the same list instance
     * each time.
     */
    public List<AbstractProductItemBB2> constructAbstractProductItemList() {

        // Reuses the existing list rather than allocating a new one, which keeps adapters holding
        // the reference in sync.
        if (getAbstractProductItemList() == null)
            setAbstractProductItemList(new ArrayList<>());
        else
            getAbstractProductItemList().clear();

        if (getCartItemLists() != null && !getCartItemLists().isEmpty()) {
            for (CartItemList cartItemList : getCartItemLists()) {
                CartItemHeader header = new CartItemHeader();
                header.setTopCatName(cartItemList.getTopCatName());
                header.setTopCatItems(cartItemList.getTopCatItems());
                header.setTopCatTotal(cartItemList.getTopCatTotal());
                // A header is built for every group but added only when that group has items. For
                // example, group A with 2 items and group B with 0 gives A's header, item, item,
                // and nothing for B.
                CartAbstractItemBB2 itemHeader = new CartAbstractItemBB2(header, 102);
                ArrayList<CartItem> listItem = cartItemList.getCartItems();
                if (listItem != null && !listItem.isEmpty()) {
                    getAbstractProductItemList().add(itemHeader);
                    for (CartItem cartItem : listItem) {
                        getAbstractProductItemList().add(new CartAbstractItemBB2(cartItem, 101));
                    }
                }
            }
        } else {
            // No cart groups at all: the cart section becomes a single placeholder tagged 103.
            DummyAbstractItemBB2 dummyAbstractItemBB2 = new DummyAbstractItemBB2(103);
            getAbstractProductItemList().add(dummyAbstractItemBB2);
        }
        // Carousels are shown only once apiCallCount is at least 3 and at least one of the three
        // has a cached value. For example, if sfl and dyf have answered but ms has not (count 2),
        // this branch still runs.
        if (((sflResponseMutableLiveData.getMutableLiveData().getValue() == null &&
                dyfResponseMutableLiveData.getMutableLiveData().getValue() == null &&
                missedSomethingResponseMutableLiveData.getMutableLiveData().getValue() == null) || apiCallCount < 3)) {
            // The placeholder tagged 109 is added only while a fetch is in flight; if carousels
            // were never started (count 0, flag false), nothing is added here.
            if (isFetchingBasketCarouselData()) {
                getAbstractProductItemList().add(new DummyAbstractItemBB2(109));
            }
        } else {
            // The sections are appended in the order sfl, dyf, ms, whatever order their responses
            // arrived in.
            if (sflResponseMutableLiveData.getMutableLiveData().getValue() != null) {
                ProductListResponseBB2 tabsResponse = sflResponseMutableLiveData.getMutableLiveData().getValue().getResponseData();
                if (!(tabsResponse != null && !tabsResponse.getTabs().isEmpty() && tabsResponse.getTabs().get(0).getProductInfo() != null && tabsResponse.getTabs().get(0).getProductInfo().getProducts() != null && !tabsResponse.getTabs().get(0).getProductInfo().getProducts().isEmpty())) {
                    // An sfl response with no products in its first tab gives the placeholder
                    // tagged 108, but only for users with an auth token; without a token nothing
                    // is added.
                    if (!getRepository().isAuthTokenEmpty()) {
                        DummyAbstractItemBB2 dummyAbstractItemBB2 = new DummyAbstractItemBB2(108);
                        getAbstractProductItemList().add(dummyAbstractItemBB2);
                    }
                } else {
                    BasketCarouselAbstractItemBB2 tabListAbstractItemBB2 = new BasketCarouselAbstractItemBB2(tabsResponse, 106);
                    getAbstractProductItemList().add(tabListAbstractItemBB2);
                }
            }
            // Unlike sfl, an empty dyf response adds no placeholder; the section is simply
            // omitted.
            if (dyfResponseMutableLiveData.getMutableLiveData().getValue() != null) {
                ProductListResponseBB2 tabsResponse = dyfResponseMutableLiveData.getMutableLiveData().getValue().getResponseData();
                if (tabsResponse != null && !tabsResponse.getTabs().isEmpty() && tabsResponse.getTabs().get(0).getProductInfo() != null && tabsResponse.getTabs().get(0).getProductInfo().getProducts() != null && !tabsResponse.getTabs().get(0).getProductInfo().getProducts().isEmpty()) {
                    BasketCarouselAbstractItemBB2 tabListAbstractItemBB2 = new BasketCarouselAbstractItemBB2(tabsResponse, 104);
                    getAbstractProductItemList().add(tabListAbstractItemBB2);
                }
            }
            if (missedSomethingResponseMutableLiveData.getMutableLiveData().getValue() != null) {
                ProductListResponseBB2 tabsResponse = missedSomethingResponseMutableLiveData.getMutableLiveData().getValue().getResponseData();
                // Only a non-empty tab list is checked here, because fetchMissedProducts already
                // dropped every tab without products.
                if ((tabsResponse != null && !tabsResponse.getTabs().isEmpty())) {
                    BasketCarouselAbstractItemBB2 tabListAbstractItemBB2 = new BasketCarouselAbstractItemBB2(tabsResponse, 107);
                    getAbstractProductItemList().add(tabListAbstractItemBB2);
                }
            }
        }
        // The policy item is independent of cart contents and is appended last whenever the
        // entry-context door response has at least one policy message.
        EcDoorResponseBB2 bbEntryContextDoor = BBEntryContextManager.getInstance().getBBEntryContextDoorResponse();
        if (bbEntryContextDoor!= null && bbEntryContextDoor.getPolicy()!=null
                && bbEntryContextDoor.getPolicy().getPolicyMessages()!=null && bbEntryContextDoor.getPolicy().getPolicyMessages().size() >0) {
            CartPolicyAbstractItemBB2 policyBB2= new CartPolicyAbstractItemBB2(111);
            policyBB2.setPolicyResponse(bbEntryContextDoor.getPolicy());
            getAbstractProductItemList().add(policyBB2);
        }

        return getAbstractProductItemList();
    }

    /**
     * Needs a selected address, which getDeliveryAddress sets. An exception thrown while building
     * the request is caught and logged before progress is posted, so observers then get no event
     * at all.
     */
    public void createPotentialOrder(boolean isQca) {
        try {
            JsonObject params = new JsonObject();
            // is_qc is sent only when true; for false the key is left out of the body rather than
            // sent as false.
            if (isQca) {
                params.addProperty("is_qc", isQca);
            }
            params.addProperty("member_address_id", getSelectedAddress().getId());
            // Progress is posted only after the request body has been built.
            createPotentialOrderLiveData.postProgress();
            showCartRepositoryBB2.createPO(params).enqueue(new BBNetworkCallbackBB2<CreatePotentialOrderResponseBB2>() {

                @Override
                public void onSuccess(CreatePotentialOrderResponseBB2 response) {
                    createPotentialOrderLiveData.postSuccess(response);
                }

                @Override
                public void onFailure(int errorTypeId, ErrorData errorData) {
                    createPotentialOrderLiveData.postFailure(errorData);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            LoggerBB2.logFirebaseException(e);
        }

    }

    /**
     * Calls the base class first, then records the product's basket view type so
     * getCarousalViewType reflects the last changed product.
     */
    @Override
    public void decrementCartItem(String entityId, ProductBB2 productBB2, String screenName, Map<String, String> genrate_sl_map, int storediff, ScreenContext screenContext, SnowplowProductAdditionalInfo compare_flow_additional_info) {
        super.decrementCartItem(entityId, productBB2, screenName, genrate_sl_map, storediff, screenContext, compare_flow_additional_info);
        carousalViewType = productBB2.getBasketProductViewType();
    }

    /**
     * Posts progress, then either the raw response with a null extra bundle on success, or the
     * ErrorData on failure.
     */
    public void emptyCart() {
        getEmptyCartMutableLiveData().postProgress();
        showCartRepositoryBB2.emptyCart().enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<Void>>() {
            @Override
            public void onSuccess(ApiResponseBB2<Void> response) {
                getEmptyCartMutableLiveData().postSuccess(response, null);
            }

            @Override
            public void onFailure(int failureReasonKey, ErrorData errorData) {
                getEmptyCartMutableLiveData().postFailure(errorData);
            }
        });
    }

    /**
     * On success it updates the summary, the repository's item count and the image base URL, may
     * start the carousels, and then posts the response. Progress is posted only when a loader was
     * requested.
     */
    public void fetchCartItems(boolean isCurrentRequestPage, boolean needToShowLoader) {
        this.isCurrentPageRequest = isCurrentRequestPage;
        this.needToShowLoader = needToShowLoader;
        if (needToShowLoader) {
            cartGetApiResponseContentBB2MutableEventLiveDataBB2.postProgress();
        }
        getRepository().cartGet().enqueue(new BBNetworkCallbackBB2<CartGetApiResponseContentBB2>() {
            @Override
            public void onSuccess(CartGetApiResponseContentBB2 response) {
                boolean authTokenEmpty = getRepository().isAuthTokenEmpty();
                // Uses the captured parameter, not the field, so a later setNeedToShowLoader does
                // not affect a request already in flight. Silent refreshes (loader false) never
                // reload the carousels.
                boolean shouldStartDownloadingCarousel = needToShowLoader && !authTokenEmpty;
                if (response != null){
                    cartSummary = response.cartSummary;
                    if (cartSummary != null)
                        getRepository().setCartNoOfItems(String.valueOf(cartSummary.getNoOfItems()));
                    if (response.cartGetApiCartItemsContent != null) {
                        baseImageUrl = response.cartGetApiCartItemsContent.baseImgUrl;
                        ArrayList<CartItemList> cartItemLists = response.cartGetApiCartItemsContent.cartItemLists;
                        // With no auth token and no groups, the count is forced to "0" even if the
                        // summary said otherwise. For example, a summary of 3 with an empty list
                        // gives "0".
                        if ((cartItemLists == null || cartItemLists.isEmpty()) && authTokenEmpty) {
                            getRepository().setCartNoOfItems(String.valueOf(0));
                        }
                    } else {
                        // A missing items section zeroes the count whether or not there is a
                        // token.
                        getRepository().setCartNoOfItems(String.valueOf(0));
                    }
                }
                if (shouldStartDownloadingCarousel) {
                    // Starting the carousels before posting success means the fetching flag is
                    // already true when observers rebuild the list, so the 109 placeholder appears
                    // right away.
                    startCarouselDataDownloadingTask();
                }
                // Posted even when the response is null, in which case none of the cached fields
                // above change.
                cartGetApiResponseContentBB2MutableEventLiveDataBB2.postSuccess(response);
            }

            @Override
            public void onFailure(int failureReasonKey, ErrorData errorData) {
                // On failure the summary, count and image URL keep their previous values.
                getCartGetApiResponseContentBB2MutableEventLiveDataBB2().postFailure(errorData);

            }
        });
    }

    /**
     * Without an auth token it makes no request and posts a failure with null error data and a
     * bundle whose ERROR key is 1. Otherwise it posts progress and queries the repository with
     * navigationCtx.
     */
    public void fetchDeliveryAddress(Runnable runnable) {
        if (getRepository().isAuthTokenEmpty()){
            Bundle b = new Bundle();
            b.putInt("ERROR",1);
            getGetDeliveryAddressesMutableEventLiveData().postFailure(null,b);
            return;
        }
        getGetDeliveryAddressesMutableEventLiveData().postProgress();
        getRepository().getDeliveryAddresses(navigationCtx,1).
                enqueue(new BBNetworkCallbackBB2<ApiResponseBB2<GetDeliveryAddressApiResponseContent>>() {
                    @Override
                    public void onSuccess(ApiResponseBB2<GetDeliveryAddressApiResponseContent> response) {
                        getGetDeliveryAddressesMutableEventLiveData().postSuccess(response);
                        // The runnable runs only after a successful fetch and after the success
                        // has been posted; on failure it never runs.
                        if (runnable != null)
                            runnable.run();
                    }

                    @Override
                    public void onFailure(int failureReasonKey, ErrorData errorData) {
                        getGetDeliveryAddressesMutableEventLiveData().postFailure(errorData);
                    }
                });
    }

    /**
     * The callback is built with the TOKEN call type, as in getTokenStatus; results go to the
     * generate-token live data.
     */
    public void generateToken() {
        generateTokenMutableEventLiveDataBB2.postProgress();
        getRepository().generateToken().enqueue(new BBNetworkCallbackBB2<TokenModelData>(BBNetworkCallbackBB2.CALL_TYPE.TOKEN) {
            @Override
            public void onSuccess(TokenModelData tokenModelData) {
                generateTokenMutableEventLiveDataBB2.postSuccess(tokenModelData);
            }

            @Override
            public void onFailure(int failureReasonKey, ErrorData errorData) {
                generateTokenMutableEventLiveDataBB2.postFailure(errorData);
            }
        });
    }

    /**
     * This may only be called once the cart live data holds a value, because getValue() is
     * dereferenced directly. It returns null when the latest cart event carries no data or no
     * items section.
     */
    public ArrayList<CartItemList> getCartItemLists() {
        ArrayList<CartItemList> cartItemLists = null;
        if (cartGetApiResponseContentBB2MutableEventLiveDataBB2.getMutableLiveData().getValue().getResponseData() != null
                && cartGetApiResponseContentBB2MutableEventLiveDataBB2.getMutableLiveData().getValue().getResponseData().cartGetApiCartItemsContent != null)
            cartItemLists = cartGetApiResponseContentBB2MutableEventLiveDataBB2.getMutableLiveData().getValue().getResponseData()
                    .cartGetApiCartItemsContent.cartItemLists;
        return cartItemLists;
    }

    /**
     * When app data already has a selected address, the runnable runs at once on the calling
     * thread. Otherwise it is handed to fetchDeliveryAddress, which runs it only after a
     * successful network fetch.
     */
    public void getDeliveryAddress(Runnable runnable) {
        mSelectedAddress = null;
        mSelectedAddress  = getRepository()
                .getAppDataDynamic().getSelectedAddress();
        if (mSelectedAddress != null) {
                if (runnable != null)
                    runnable.run();
        }
        else {
            fetchDeliveryAddress(runnable);
        }
    }

    /**
     * Same flow as generateToken, but it posts to the token-status live data.
     */
    public void getTokenStatus() {
        tokenStatusMutableEventLiveDataBB2.postProgress();
        getRepository().getTokenStatus().enqueue(new BBNetworkCallbackBB2<TokenModelData>(BBNetworkCallbackBB2.CALL_TYPE.TOKEN) {
            @Override
            public void onSuccess(TokenModelData tokenStatusModelBB2) {
                tokenStatusMutableEventLiveDataBB2.postSuccess(tokenStatusModelBB2);
            }

            @Override
            public void onFailure(int failureReasonKey, ErrorData errorData) {
                tokenStatusMutableEventLiveDataBB2.postFailure(errorData);
            }
        });
    }

    /**
     * Called once by every carousel callback, whether it succeeds or fails. The flag clears only
     * when the count is exactly 3; refetches from removeSflItem or removeDyfItem push it to 4, 5
     * and so on until the next start resets it.
     */
    public void incrementCallCount() {
        apiCallCount ++;
        if(apiCallCount==3) {
            fetchingBasketCarouselData = false;
        }
    }

    /**
     * Calls the base class first, then records the product's view type, as decrementCartItem does.
     */
    @Override
    public void incrementCart(String entityId, String screenName, String source_name, String source_value, Map<String, String> genrate_sl_map, int storediff, ProductBB2 productBB2, int position, ScreenContext snowplowScreenContext, SnowplowProductAdditionalInfo snowplowGroupingInfo) {
        super.incrementCart(entityId, screenName, source_name, source_value, genrate_sl_map, storediff, productBB2, position, snowplowScreenContext, snowplowGroupingInfo);
        carousalViewType = productBB2.getBasketProductViewType();
    }

    /**
     * True only when there is exactly one address summary and it is partial. Two summaries, or one
     * complete summary, give false.
     */
    public boolean isNewUser() {
        return (getRepository().getAppDataDynamic().getAddressSummaries() != null &&
                getRepository().getAppDataDynamic().getAddressSummaries().size() == 1 &&
                getRepository().getAppDataDynamic().getAddressSummaries().get(0).isPartial());
    }

    /**
     * Removes the product from the cached first-tab list in place without posting. When fewer than
     * 8 remain (for example 8 minus 1 gives 7), it refetches the whole dyf list, whose success
     * replaces the cached value.
     */
    public void removeDyfItem(ProductBB2 productBB2) {
        if (dyfResponseMutableLiveData.getMutableLiveData().getValue() != null &&
                dyfResponseMutableLiveData.getMutableLiveData().getValue().getResponseData() != null) {
            dyfResponseMutableLiveData.getMutableLiveData().getValue().getResponseData().getTabs().get(0).getProductInfo().getProducts().remove(productBB2);
            if (dyfResponseMutableLiveData.getMutableLiveData().getValue().getResponseData().getTabs().get(0).getProductInfo().getProducts().size() < 8) {
                fetchDyfProducts("dyf","all");
            }
        }

    }

    /**
     * Same as removeDyfItem for sfl, except it first checks that the tab list exists and is not
     * empty.
     */
    public void removeSflItem(ProductBB2 productBB2) {
        if (sflResponseMutableLiveData.getMutableLiveData().getValue() != null &&                 sflResponseMutableLiveData.getMutableLiveData().getValue().getResponseData() != null &&
                sflResponseMutableLiveData.getMutableLiveData().getValue().getResponseData().getTabs() != null &&
                sflResponseMutableLiveData.getMutableLiveData().getValue().getResponseData().getTabs().size() > 0) {
            sflResponseMutableLiveData.getMutableLiveData().getValue().getResponseData().getTabs().get(0).getProductInfo().getProducts().remove(productBB2);
            if (sflResponseMutableLiveData.getMutableLiveData().getValue().getResponseData().getTabs().get(0).getProductInfo().getProducts().size() < 8) {
                fetchSflProducts("sfl", "all");
            }
        }
    }

    /**
     * Returns early while a batch is running. Otherwise it sets the flag and resets the count to 0
     * before enqueuing, so constructAbstractProductItemList shows the placeholder until all three
     * new callbacks have arrived.
     */
    public void startCarouselDataDownloadingTask() {
        if (isFetchingBasketCarouselData()) {
            return;
        }
        setFetchingBasketCarouselData(true);
        apiCallCount = 0;
        fetchSflProducts("sfl", "all");
        fetchDyfProducts("dyf","all");
        fetchMissedProducts("ms", "all");
    }

    @Override
    public ShowCartRepositoryBB2 getRepository() {
        return showCartRepositoryBB2;
    }


    /**
     * Posts no progress. On success it bundles the position and product, and removes the sku from
     * CartInfoService only when status is 0; success is posted for any status, so observers must
     * check it.
     */
    public void addToSflFromBasket(int position,ProductBB2 productBB2) {

        getRepository().AddToSflFromBasket(productBB2.getSkuId()).enqueue(new BBNetworkCallbackBB2<ApiResponseBB2>() {
            @Override
            public void onSuccess(ApiResponseBB2 response) {
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putParcelable("product", productBB2);
                if(response.status==0)
                    CartInfoService.getInstance().removeFromCartInfo(productBB2.getSkuId());
                getAddToSflMutableEventLiveData().postSuccess(response,bundle);
            }

            @Override
            public void onFailure(int failureReasonKey, ErrorData errorData) {
                getAddToSflMutableEventLiveData().postFailure(errorData);
            }
        });
    }

    /**
     * Keeps only non-null first-tab products with a cart count of 0, each tagged DYF; other tabs
     * are untouched. For example, [A count 0, B count 2, null] becomes [A].
     */
    public void fetchDyfProducts(String pageType, String tabType) {
        getRepository().getDyfBasketPageProduct(pageType, tabType).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 productListResponseBB2) {
                if(productListResponseBB2!=null &&productListResponseBB2.getTabs() != null && !productListResponseBB2.getTabs().isEmpty()){
                   List<ProductBB2> productBB2s =  new ArrayList<>();
                    for (ProductBB2 productBB2 : productListResponseBB2.getTabs().get(0).getProductInfo().getProducts()){
                      if (productBB2 == null) continue;
                      productBB2.setProductType(ProductBB2.PRODUCT_TYPE.DYF);
                      if(productBB2.getCartCount()==0){
                          productBB2s.add(productBB2);
                      }
                    }
                    productListResponseBB2.getTabs().get(0).getProductInfo().setProducts(productBB2s);
                }
                // Runs even for a null response, before the count is bumped and the result posted.
                updateCartFromResponse(productListResponseBB2);
                // Counting before posting means an observer that rebuilds on this event already
                // sees the updated count.
                incrementCallCount();
                dyfResponseMutableLiveData.postSuccess(productListResponseBB2);
            }

            @Override
            public void onFailure(int i, ErrorData errorData) {
                incrementCallCount();
                dyfResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Keeps, across all tabs, only those with a non-empty product list, and does no cart-count
     * filtering. For example, [T1 with 3 products, T2 empty] becomes [T1].
     */
    public void fetchMissedProducts(String pageType, String tabType) {
        getRepository().getMissedProducts(pageType, tabType).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 productListResponseBB2) {
                if (productListResponseBB2 != null ) {
                    ArrayList<Tab> tabs = new ArrayList<>();
                    // A null tab list ends up as an empty list, which
                    // constructAbstractProductItemList then skips through its isEmpty check.
                    if (productListResponseBB2.getTabs() != null)
                    for (Tab tab : productListResponseBB2.getTabs()){
                        if(tab.getProductInfo()!=null && tab.getProductInfo().getProducts()!=null && !tab.getProductInfo().getProducts().isEmpty()) {
                            tabs.add(tab);
                        }
                    }
                    productListResponseBB2.setTabs(tabs);
                }
                updateCartFromResponse(productListResponseBB2);
                incrementCallCount();
                missedSomethingResponseMutableLiveData.postSuccess(productListResponseBB2);
            }

            @Override
            public void onFailure(int i, ErrorData errorData) {
                incrementCallCount();
                missedSomethingResponseMutableLiveData.postFailure(errorData);
            }
        });
    }

    /**
     * Keeps only first-tab products with a cart count of 0, each tagged SFL, then updates the
     * cart, counts and posts in the same order as fetchDyfProducts.
     */
    public void fetchSflProducts(String pageType, String tabType) {
        getRepository().getSflBasketPageProduct(pageType, tabType).enqueue(new BBNetworkCallbackBB2<ProductListResponseBB2>() {
            @Override
            public void onSuccess(ProductListResponseBB2 productListResponseBB2) {
                if(productListResponseBB2!=null && productListResponseBB2.getTabs() != null && !productListResponseBB2.getTabs().isEmpty()){
                    List<ProductBB2> productBB2s =  new ArrayList<>();
                    for (ProductBB2 productBB2 : productListResponseBB2.getTabs().get(0).getProductInfo().getProducts()){
                        productBB2.setProductType(ProductBB2.PRODUCT_TYPE.SFL);
                        if(productBB2.getCartCount()==0){
                            productBB2s.add(productBB2);
                        }
                    }
                    productListResponseBB2.getTabs().get(0).getProductInfo().setProducts(productBB2s);
                }
                updateCartFromResponse(productListResponseBB2);
                incrementCallCount();
                 sflResponseMutableLiveData.postSuccess(productListResponseBB2);
            }

            @Override
            public void onFailure(int i, ErrorData errorData) {
                incrementCallCount();
                sflResponseMutableLiveData.postFailure(errorData);
            }
        });
    }


    public List<AbstractProductItemBB2> getAbstractProductItemList() {
        return abstractProductItemList;
    }

    public MutableEventLiveDataBB2<ApiResponseBB2> getAddToSflMutableEventLiveData() {
        return addToSflMutableEventLiveData;
    }

    /**
     * Read by observers to tell whether all three carousel requests of the current batch have
     * reported.
     */
    public int getApiCallCount() {
        return apiCallCount;
    }

    public String getBaseImageUrl() {
        return baseImageUrl;
    }

    /**
     * Stored in the repository, so the value outlives this ViewModel.
     */
    public int getBasketSwipeViewShown() {
        return getRepository().getBasketSwipeViewShown();
    }

    /**
     * Set only by incrementCart and decrementCartItem; it stays 0 until one of them runs.
     */
    public int getCarousalViewType() {
        return carousalViewType;
    }

    public MutableEventLiveDataBB2<CartGetApiResponseContentBB2> getCartGetApiResponseContentBB2MutableEventLiveDataBB2() {
        return cartGetApiResponseContentBB2MutableEventLiveDataBB2;
    }

    public CartSummaryBB2 getCartSummary() {
        return cartSummary;
    }

    /**
     * Returns the inner MutableLiveData, so observers receive ApiResponseBB2 values rather than
     * the event wrapper.
     */
    public MutableLiveData<ApiResponseBB2<CreatePotentialOrderResponseBB2>>  getCreatePotentialOrderLiveData() {
        return createPotentialOrderLiveData.getMutableLiveData();
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getDyfResponseMutableLiveData() {
        return dyfResponseMutableLiveData;
    }

    public MutableEventLiveDataBB2<ApiResponseBB2> getEmptyCartMutableLiveData() {
        return emptyCartMutableLiveData;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public MutableEventLiveDataBB2<TokenModelData> getGenerateTokenMutableEventLiveDataBB2() {
        return generateTokenMutableEventLiveDataBB2;
    }

    public MutableEventLiveDataBB2<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getGetDeliveryAddressesMutableEventLiveData() {
        return getDeliveryAddressesMutableEventLiveData;
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getMissedSomethingResponseMutableLiveData() {
        return missedSomethingResponseMutableLiveData;
    }

    /**
     * Null until getDeliveryAddress finds an address in app data or setSelectedAddress is called.
     */
    public Address getSelectedAddress() {
        return mSelectedAddress;
    }

    public MutableEventLiveDataBB2<ProductListResponseBB2> getSflResponseMutableLiveData() {
        return sflResponseMutableLiveData;
    }

    public String getTabName() {
        return tabName;
    }

    public MutableEventLiveDataBB2<TokenModelData> getTokenStatusMutableEventLiveDataBB2() {
        return tokenStatusMutableEventLiveDataBB2;
    }

    public MutableEventLiveDataBB2<UpdateProfileApiResponseBB2> getUpdateProfileApiMutableLiveDataBB2() {
        return updateProfileApiMutableLiveDataBB2;
    }

    public boolean isCompleteRolloutEnabled() {
        return getRepository().isCompleteRolloutEnabled();
    }

    public boolean isCurrentPageRequest() {
		return isCurrentPageRequest;
	}

    public boolean isExperimentEnabled() {
        return getRepository().isExperimentEnabled();
    }

    /**
     * True from startCarouselDataDownloadingTask until the third carousel callback of that batch.
     */
    public boolean isFetchingBasketCarouselData() {
        return fetchingBasketCarouselData;
    }

    public boolean isNeedToShowLoader() {
        return needToShowLoader;
    }

    /**
     * constructAbstractProductItemList clears and refills whatever list is set here.
     */
    public void setAbstractProductItemList(List<AbstractProductItemBB2> abstractProductItemList) {
        this.abstractProductItemList = abstractProductItemList;
    }

    public void setAddToSflMutableEventLiveData(MutableEventLiveDataBB2<ApiResponseBB2> addToSflMutableEventLiveData) {
        this.addToSflMutableEventLiveData = addToSflMutableEventLiveData;
    }

    public void setBaseImageUrl(String baseImageUrl) {
        this.baseImageUrl = baseImageUrl;
    }

    /**
     * Writes to the repository, which getBasketSwipeViewShown then reads back.
     */
    public void setBasketSwipeViewShown() {
        getRepository().setBasketSwipeViewShown();
    }

    /**
     * Later posts go to the new instance; observers attached to the old one receive nothing more,
     * and getCartItemLists reads the new one's value.
     */
    public void setCartGetApiResponseContentBB2MutableEventLiveDataBB2(MutableEventLiveDataBB2<CartGetApiResponseContentBB2> cartGetApiResponseContentBB2MutableEventLiveDataBB2) {
        this.cartGetApiResponseContentBB2MutableEventLiveDataBB2 = cartGetApiResponseContentBB2MutableEventLiveDataBB2;
    }

    public void setCartSummary(CartSummaryBB2 cartSummary) {
        this.cartSummary = cartSummary;
    }

    public void setCartSummaryMutableLiveData(MutableLiveData<CartSummaryBB2> cartSummaryMutableLiveData) {
        this.cartSummaryMutableLiveData = cartSummaryMutableLiveData;
    }

    public void setCurrentPageRequest(boolean currentPageRequest) {
        this.isCurrentPageRequest = currentPageRequest;
    }

    public void setDyfResponseMutableLiveData(MutableEventLiveDataBB2<ProductListResponseBB2> dyfResponseMutableLiveData) {
        this.dyfResponseMutableLiveData = dyfResponseMutableLiveData;
    }

    public void setEmptyCartMutableLiveData(MutableEventLiveDataBB2<ApiResponseBB2> emptyCartMutableLiveData) {
        this.emptyCartMutableLiveData = emptyCartMutableLiveData;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    /**
     * Setting true by hand makes startCarouselDataDownloadingTask return early until
     * incrementCallCount reaches 3.
     */
    public void setFetchingBasketCarouselData(boolean fetchingBasketCarouselData) {
        this.fetchingBasketCarouselData = fetchingBasketCarouselData;
    }

    public void setGenerateTokenMutableEventLiveDataBB2(MutableEventLiveDataBB2<TokenModelData> generateTokenMutableEventLiveDataBB2) {
        this.generateTokenMutableEventLiveDataBB2 = generateTokenMutableEventLiveDataBB2;
    }

    public void setGetDeliveryAddressesMutableEventLiveData(MutableEventLiveDataBB2<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddressesMutableEventLiveData) {
        this.getDeliveryAddressesMutableEventLiveData = getDeliveryAddressesMutableEventLiveData;
    }

    public void setMissedSomethingResponseMutableLiveData(MutableEventLiveDataBB2<ProductListResponseBB2> missedSomethingResponseMutableLiveData) {
        this.missedSomethingResponseMutableLiveData = missedSomethingResponseMutableLiveData;
    }

    public void setNeedToShowLoader(boolean needToShowLoader) {
        this.needToShowLoader = needToShowLoader;
    }

    /**
     * Replaces the address that createPotentialOrder reads its id from.
     */
    public void setSelectedAddress(Address selectedAddress) {
        this.mSelectedAddress = selectedAddress;
    }

    public void setSflResponseMutableLiveData(MutableEventLiveDataBB2<ProductListResponseBB2> sflResponseMutableLiveData) {
        this.sflResponseMutableLiveData = sflResponseMutableLiveData;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public void setTokenStatusMutableEventLiveDataBB2(MutableEventLiveDataBB2<TokenModelData> tokenStatusMutableEventLiveDataBB2) {
        this.tokenStatusMutableEventLiveDataBB2 = tokenStatusMutableEventLiveDataBB2;
    }

}
