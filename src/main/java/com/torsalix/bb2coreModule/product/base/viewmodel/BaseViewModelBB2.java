/*
 * Shared view-model logic for product screens. It sends cart changes (increment, decrement, set,
 * add from SFL or DYF, add a whole past order) and notify-me requests through the repository that
 * subclasses supply via getRepository(), then posts progress, success or failure to event live
 * data the UI observes. Single-product cart results all go to one shared stream, tagged with the
 * product. Successful increment, decrement and set calls first copy the server's quantity and
 * total into CartInfoService. Each ProductBB2's basket-in-progress flag works as a per-product
 * guard, so a second increment, decrement or set is dropped while one is still pending.
 */
package com.torsalix.bb2coreModule.product.base.viewmodel;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.SnowplowProductAdditionalInfo;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.BasketOperationResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * R is the repository type a subclass works with; getRepository() returns it, so every call here
 * is typed to BaseRepositoryBB2 methods.
 */
public abstract class BaseViewModelBB2<R extends BaseRepositoryBB2> extends ViewModel {
    /**
     * Screen and search context held for callers and subclasses; the methods of this class only
     * get and set these four strings.
     */
    public String searchQueryTerm;
    public String referrerScreenName;
    public String currentScreenName;
    /**
     * Shared stream for single-product cart results from increment, decrement, set, SFL and DYF
     * calls. Observers tell them apart by the basket operation type (1 increment, 2 decrement, 3
     * set, not set for SFL or DYF) and by the failure Bundle keys section_position and sku_id.
     */
    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> cartOperationApiResponseBB2MutableEventLiveDataBB2;
    public String correctionTerm;
    /**
     * Separate stream for addAllItemToBasket, so a bulk add of a past order does not mix with
     * single-product results.
     */
    public MutableEventLiveDataBB2<ApiResponseBB2> addAllItemToBasketMutableLiveDataBB2;
    /**
     * Created at declaration, unlike the two streams built in the constructor; notifyMeCall posts
     * its progress, success and failure here.
     */
    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> notifyMeApiResponseBB2MutableEventLiveDataBB2 =
            new MutableEventLiveDataBB2<>();
    /**
     * Receives the add, remove, set and notify-me events; supplied through the subclass
     * constructor.
     */
    public Analytics analytics;

    /**
     * Builds the cart-operation and bulk-add streams so they exist before any method posts to
     * them.
     */
    public BaseViewModelBB2(Analytics analytics) {
        this.analytics = analytics;
        cartOperationApiResponseBB2MutableEventLiveDataBB2 = new MutableEventLiveDataBB2<>();
        addAllItemToBasketMutableLiveDataBB2 = new MutableEventLiveDataBB2<>();
    }

    /**
     * Syncs the cart info with the cart count of the product and of its children.
     *
     * @param product Product whose quantity is written to the cart info
     */
    private void updateCartQuantity(ProductBB2 product) {
        // Pushes the parent's count first, then each direct child's. Grandchildren are not
        // visited, so only two levels of the product tree reach CartInfoService.
        CartInfoService.getInstance()
                .updateSkuQuantity(product.getSkuId(), product.getCartCount());

        if (product.getChildren() != null && !product.getChildren().isEmpty()) {
            for (ProductBB2 dependentProduct : product.getChildren()) {
                CartInfoService.getInstance()
                        .updateSkuQuantity(dependentProduct.getSkuId(), dependentProduct.getCartCount());
            }
        }

    }

    //This is used to add complete list to the basket so here in this method we have taken the checkOrderId
    public void addAllItemToBasket(String checkOrderId) {
        // Progress is posted before the request is queued so the UI can show loading; the result
        // then replaces it with success or the server's ErrorData.
        addAllItemToBasketMutableLiveDataBB2.postProgress();
        getRepository().addAllToBasketPastOrders(checkOrderId)
                .enqueue(new BBNetworkCallbackBB2<ApiResponseBB2>() {

                    @Override
                    public void onSuccess(ApiResponseBB2 apiResponse) {
                        addAllItemToBasketMutableLiveDataBB2.postSuccess(apiResponse);
                    }

                    @Override
                    public void onFailure(int status, ErrorData errorData) {
                        addAllItemToBasketMutableLiveDataBB2.postFailure(errorData);
                    }
                });
    }

    public void addToCartFromSFL(String skuId, String source, final ProductBB2 product) {
        // The single SKU is wrapped in a list and sent in its toString() form, so SKU "123" goes
        // out as "[123]".
        List<String> sflSkuList = new ArrayList<>();
        sflSkuList.add(skuId);
        getRepository().addToCartFromSfl(
                sflSkuList.toString(), 1, 1, source, 8)
                .enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onSuccess(CartOperationApiResponseBB2 response) {
                        // Clears the in-progress flag and tags the response with the product
                        // before posting, so observers can find the row that changed. No basket
                        // operation type is set and CartInfoService is not updated on this path.
                        product.setBasketOperationInProgress(false);
                        response.setProduct(product);
                        getAnalytics().logAddToBasketEventForSFLAndDYF(product);
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postSuccess(response);
                    }

                    @Override
                    public void onFailure(int status, ErrorData errorData) {
                        // A failure reports only section_position, and the product's in-progress
                        // flag is left as it was.
                        Bundle data = new Bundle();
                        data.putInt("section_position", product.getSectionPosition());
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(errorData, data);
                    }
                });
    }

    public void decrementCartItem(String skutype, final ProductBB2 product, final String qty,
                                  Map<String, String> trackingDataMap, final int position,
                                  final ScreenContext screenContext,
                                  SnowplowProductAdditionalInfo snowplowProductAdditionalInfo) {
        // Per-product guard: a second decrement, increment or set on the same product while one is
        // pending returns at once without posting anything.
        if (product.isBasketOperationInProgress())
            return;

        product.setBasketOperationInProgress(true);
        getRepository().decrementCartItem(skutype, product.getSkuId(), qty, trackingDataMap).enqueue(
                new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onFailure(int status, ErrorData errorData) {
                        // Clearing the flag on failure lets the user retry; the Bundle carries
                        // section_position so the UI can refresh that section.
                        product.setBasketOperationInProgress(false);
                        Bundle data = new Bundle();
                        data.putInt("section_position", product.getSectionPosition());
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(
                                errorData, data);
                    }

                    @Override
                    public void onSuccess(CartOperationApiResponseBB2 response) {
                        // For a basket product the flag stays set on this path, so further
                        // operations on it are dropped until something else clears it.
                        if (!product.isBasketProduct())
                            product.setBasketOperationInProgress(false);
                        // Only status "OK" counts as success; an empty, null or any other status
                        // becomes a failure built from the response's own error type and messages.
                        if (!TextUtils.isEmpty(response.status) &&
                                response.status.equals("OK")) {
                            // Type 2 tags a decrement. handleBasketOperationResponse runs before
                            // posting so CartInfoService already holds the new quantity when
                            // observers react.
                            response.setBasketOperationType(2);
                            response.setProduct(product);
                            handleBasketOperationResponse(response);
                            cartOperationApiResponseBB2MutableEventLiveDataBB2.postSuccess(response);
                            if (getAnalytics() != null) {
                                // qty must be an integer string here: Integer.parseInt throws
                                // NumberFormatException otherwise, after the success has already
                                // been posted.
                                getAnalytics().decrementCart(product, Integer.parseInt(qty), position,
                                        screenContext, snowplowProductAdditionalInfo);
                            }
                        } else {
                            ErrorData error = new ErrorData(response.getErrorTypeAsInt(),
                                    response.message, response.productMessage);
                            Bundle data = new Bundle();
                            data.putInt("section_position", product.getSectionPosition());
                            cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(
                                    error, data);
                        }
                    }
                });
    }

    /**
     * Copies a successful server answer into CartInfoService; a response that is not a success
     * changes nothing. Example: totalQty 3 for SKU 10 calls updateSkuQuantity(10, 3), while
     * totalQty 0 or a missing basket response or product info removes SKU 10. The product must
     * already be set on the response, because its SKU is read here.
     */
    public void handleBasketOperationResponse(CartOperationApiResponseBB2 basketOperationResponse) {
        if (basketOperationResponse.isSuccess()) {
            if (basketOperationResponse.basketOperationResponse == null
                    || basketOperationResponse.basketOperationResponse.getBasketResponseProductInfo() == null) {
                CartInfoService.getInstance().removeFromCartInfo(basketOperationResponse.getProduct().getSkuId());
            } else {
                BasketOperationResponseBB2.BasketResponseProductInfoBB2 productInfo = basketOperationResponse.basketOperationResponse
                        .getBasketResponseProductInfo();
                if (productInfo.getTotalQty() > 0) {
                    CartInfoService.getInstance().updateSkuQuantity(basketOperationResponse.getProduct().getSkuId(),
                            productInfo.getTotalQty());
                } else {
                    CartInfoService.getInstance().removeFromCartInfo(basketOperationResponse.getProduct().getSkuId());
                }

                // The cart total is written only when a summary exists and its total is above
                // zero, so a total of 0 leaves the stored value unchanged.
                if (basketOperationResponse.basketOperationResponse.getCartSummary() != null &&
                        basketOperationResponse.basketOperationResponse.getCartSummary().getTotal() > 0) {
                    double cartTotal = basketOperationResponse.basketOperationResponse.getCartSummary().getTotal();
                    CartInfoService.getInstance().setTotalValue(cartTotal);
                }
            }
        }
    }

    /**
     * Routes an add by product type. DYF and SFL products go to their own add calls unless a
     * pack-size change is in progress; in that case, like every other type, they use
     * incrementCartItem.
     */
    public void incrementCart(final String sectionName, final String itemName,
                              final String productId, final String qty,
                              final Map<String, String> trackingDataMap, int sourceId,
                              final ProductBB2 product, final int position,
                              final ScreenContext screenContextTemp,
                              final SnowplowProductAdditionalInfo snowplowProductAdditionalInfo) {
        if (product.getProductType() == ProductBB2.PRODUCT_TYPE.DYF) {
            if (product.isPackSizeInProgess()) {
                incrementCartItem(sectionName, itemName, productId, qty, trackingDataMap, sourceId,
                        product, position, screenContextTemp, snowplowProductAdditionalInfo);
            } else {
                addToCartFromDyf(productId, qty, product);
            }
        } else if (product.getProductType() == ProductBB2.PRODUCT_TYPE.SFL) {
            if (product.isPackSizeInProgess()) {
                incrementCartItem(sectionName, itemName, productId, qty, trackingDataMap, sourceId,
                        product, position, screenContextTemp, snowplowProductAdditionalInfo);
            } else {
                addToCartFromSFL(productId, qty, product);
            }
        } else {
            // Debug logging only, recording whether a screen context came in; the call below is
            // the same either way.
            if (screenContextTemp != null) {
                LoggerBB2.d("inside", "baseViewModelBB2 true " + screenContextTemp.toString());
            } else {
                LoggerBB2.d("inside", "baseViewModelBB2  screen context temp is null");
            }
            incrementCartItem(sectionName, itemName, productId, qty, trackingDataMap, sourceId,
                    product, position, screenContextTemp, snowplowProductAdditionalInfo);
        }

    }

    /**
     * Increments the cart quantity of the product through the repository and posts the result.
     */
    public void incrementCartItem(String skuType, String sectionPosition, String productId,
                                  String qty, Map<String, String> trackingDataMap,
                                  int sourceId, final ProductBB2 product,
                                  final int position, final ScreenContext screenContextTemp,
                                  SnowplowProductAdditionalInfo snowplowProductAdditionalInfo) {
        // Same per-product guard as decrementCartItem.
        if (product.isBasketOperationInProgress())
            return;

        // The add-to-basket event is logged before the request is sent, so it fires even when the
        // server later rejects the change.
        getAnalytics().logAddToBasketEvent(product);

        product.setBasketOperationInProgress(true);
        getRepository().incrementCartItem(skuType, sectionPosition, productId, qty,
                trackingDataMap, sourceId).enqueue(
                new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onSuccess(CartOperationApiResponseBB2 response) {
                        // As with decrement, basket products keep the in-progress flag set after a
                        // successful reply.
                        if (!product.isBasketProduct())
                            product.setBasketOperationInProgress(false);
                        if (!TextUtils.isEmpty(response.status) &&
                                response.status.equals("OK")) {
                            // Type 1 tags an increment; the cart cache is updated before observers
                            // are told.
                            response.setBasketOperationType(1);
                            response.setProduct(product);
                            handleBasketOperationResponse(response);
                            cartOperationApiResponseBB2MutableEventLiveDataBB2.postSuccess(response);
                            if (getAnalytics() != null) {
                                getAnalytics().incrementCart(product, Integer.parseInt(qty), position,
                                        screenContextTemp, snowplowProductAdditionalInfo);
                            }

                        } else {
                            // The user-facing text falls back to productMessage when message is
                            // empty: for message "" and productMessage "Out of stock", the
                            // ErrorData gets "" and "Out of stock".
                            String message = !TextUtils.isEmpty(response.message) ? response.message :
                                    response.productMessage;
                            ErrorData error = new ErrorData(response.getErrorTypeAsInt(),
                                    response.message, message);
                            Bundle data = new Bundle();
                            // Failures here also carry sku_id, unlike the other cart methods, so
                            // observers can match the reply to the product id that was sent.
                            data.putString("sku_id", productId);
                            data.putInt("section_position", product.getSectionPosition());
                            cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(error, data);
                        }
                    }

                    @Override
                    public void onFailure(int status, ErrorData errorData) {
                        Bundle data = new Bundle();
                        data.putString("sku_id", productId);
                        data.putInt("section_position", product.getSectionPosition());
                        product.setBasketOperationInProgress(false);
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(errorData, data);
                    }
                });
    }


    public void notifyMeCall(ProductBB2 product) {
        // The click is logged only for a non-null product with a non-empty SKU, but the request
        // below still reads product.getSkuId(), so product must not be null.
        if (product != null && !TextUtils.isEmpty(product.getSkuId()))
            getAnalytics().logNotifyMeButtonClicked(product.getSkuId());
        // Progress is posted before the request, as in addAllItemToBasket.
        getNotifyMeApiResponseBB2MutableEventLiveDataBB2().postProgress();
        BBNetworkCallbackBB2<CartOperationApiResponseBB2> mCallback = new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {

            @Override
            public void onSuccess(CartOperationApiResponseBB2 apiResponse) {
                apiResponse.setProduct(product);
                // Only a status of "0", compared without regard to case, records the SKU against
                // the current city from the auth parameters, and it does so before success is
                // posted.
                if (apiResponse.status.equalsIgnoreCase("0")) {
                    getRepository().setNotifySku(getRepository().getAuthParameters().getCityId(),
                            apiResponse.getProduct().getSkuId());
                }
                // Success is posted whatever the status, so observers must read the status
                // themselves.
                getNotifyMeApiResponseBB2MutableEventLiveDataBB2().postSuccess(apiResponse);
            }

            @Override
            public void onFailure(int status, ErrorData errorData) {
                getNotifyMeApiResponseBB2MutableEventLiveDataBB2().postFailure(errorData);
            }
        };
        // Unlike the cart calls, the callback is handed to the repository rather than enqueued
        // here.
        getRepository().postNotifyMe(product.getSkuId(), mCallback);
    }

    public void setCartItem(String skuType, String sectionPosition, final ProductBB2 product, String qty,
                            final int position, Map<String, String> trackingDataMap,
                            final ScreenContext screenContext, final String productLayoutName,
                            SnowplowProductAdditionalInfo snowplowProductAdditionalInfo) {
        if (product.isBasketOperationInProgress())
            return;

        product.setBasketOperationInProgress(true);
        // A Basket_Remove layout always sends quantity 0, while the analytics below still use qty:
        // layout Basket_Remove with qty "3" sends "0" and logs 3. productLayoutName must be
        // non-null.
        String cartQty = productLayoutName.equals("Basket_Remove") ? "0" : qty;

        getRepository().setCartItem(skuType, sectionPosition, product.getSkuId(), cartQty,
                trackingDataMap).enqueue(
                new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onFailure(int status, ErrorData errorData) {
                        product.setBasketOperationInProgress(false);
                        Bundle data = new Bundle();
                        data.putInt("section_position", product.getSectionPosition());
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(errorData, data);
                    }

                    @Override
                    public void onSuccess(CartOperationApiResponseBB2 response) {
                        // Unlike increment and decrement, the flag is cleared for every product on
                        // success.
                        product.setBasketOperationInProgress(false);
                        if (!TextUtils.isEmpty(response.status) &&
                                response.status.equals("OK")) {
                            // Type 3 tags a set; Integer.valueOf(qty) needs qty to be a
                            // whole-number string when analytics is present.
                            response.setBasketOperationType(3);
                            response.setProduct(product);
                            handleBasketOperationResponse(response);
                            if (getAnalytics() != null) {
                                getAnalytics().setCart(product, Integer.valueOf(qty), position, screenContext,
                                        snowplowProductAdditionalInfo);
                            }
                            cartOperationApiResponseBB2MutableEventLiveDataBB2.postSuccess(response);
                        } else {
                            ErrorData error = new ErrorData(response.getErrorTypeAsInt(),
                                    response.message, response.productMessage);
                            Bundle data = new Bundle();
                            data.putInt("section_position", product.getSectionPosition());
                            cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(
                                    error, data);
                        }
                    }
                });
    }


    /**
     * Only the first tab's products are synced. A null response, no tabs or missing product info
     * leaves CartInfoService untouched, and null product entries are skipped.
     */
    public void updateCartFromResponse(ProductListResponseBB2 response) {
        if (response != null && response.getTabs() != null && !response.getTabs().isEmpty() &&
                response.getTabs().get(0).getProductInfo() != null &&
                response.getTabs().get(0).getProductInfo().getProducts() != null) {

            for (ProductBB2 product : response.getTabs().get(0).getProductInfo().getProducts()) {
                if (product != null) {
                    updateCartQuantity(product);
                }
            }
        }
    }


    /**
     * Works like addToCartFromSFL for DYF products: the flag is cleared and the response tagged on
     * success, and section_position is sent on failure. No basket operation type is set and
     * CartInfoService is not updated.
     */
    public void addToCartFromDyf(String skuId, String productName, final ProductBB2 product) {
        getRepository().addToCartFromDyf(skuId,
                productName, 8)
                .enqueue(new BBNetworkCallbackBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onSuccess(CartOperationApiResponseBB2 response) {
                        product.setBasketOperationInProgress(false);
                        response.setProduct(product);
                        getAnalytics().logAddToBasketEventForSFLAndDYF(product);
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postSuccess(response);
                    }

                    @Override
                    public void onFailure(int status, ErrorData errorData) {
                        Bundle data = new Bundle();
                        data.putInt("section_position", product.getSectionPosition());
                        cartOperationApiResponseBB2MutableEventLiveDataBB2.postFailure(errorData, data);
                    }
                });
    }

    public MutableEventLiveDataBB2<ApiResponseBB2> getAddAllItemToBasketMutableLiveDataBB2() {
        return addAllItemToBasketMutableLiveDataBB2;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> getCartOperationApiResponseBB2MutableEventLiveDataBB2() {
        return cartOperationApiResponseBB2MutableEventLiveDataBB2;
    }

    /**
     * Reads through the field on each call, so it reflects whichever stream the setter last
     * installed.
     */
    public MutableLiveData<ApiResponseBB2<CartOperationApiResponseBB2>> getCartOperationMutableLiveData() {
        return cartOperationApiResponseBB2MutableEventLiveDataBB2.getMutableLiveData();
    }

    public String getCorrectionTerm() {
        return correctionTerm;
    }

    public String getCurrentScreenName() {
        return currentScreenName;
    }

    public MutableEventLiveDataBB2<CartOperationApiResponseBB2> getNotifyMeApiResponseBB2MutableEventLiveDataBB2() {
        return notifyMeApiResponseBB2MutableEventLiveDataBB2;
    }

    public String getReferrerScreenName() {
        return referrerScreenName;
    }

    /**
     * Supplies the repository for every network and session call in this class; it is called anew
     * on each use, including inside callbacks.
     */
    public abstract R getRepository();

    public String getSearchQueryTerm() {
        return searchQueryTerm;
    }

    /**
     * Replacing the stream redirects every later cart result; observers of the previous object get
     * nothing more from this class.
     */
    public void setCartOperationApiResponseBB2MutableEventLiveDataBB2(
            MutableEventLiveDataBB2<CartOperationApiResponseBB2> cartOperationApiResponseBB2MutableEventLiveDataBB2) {
        this.cartOperationApiResponseBB2MutableEventLiveDataBB2 = cartOperationApiResponseBB2MutableEventLiveDataBB2;
    }

    public void setCorrectionTerm(String correctionTerm) {
        this.correctionTerm = correctionTerm;
    }

    public void setCurrentScreenName(String currentScreenName) {
        this.currentScreenName = currentScreenName;
    }

    public void setReferrerScreenName(String referrerScreenName) {
        this.referrerScreenName = referrerScreenName;
    }

    public void setSearchQueryTerm(String searchQueryTerm) {
        this.searchQueryTerm = searchQueryTerm;
    }

}
