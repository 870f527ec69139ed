/*
 * Shows the basket and drives checkout from it. onCreate builds the footer and the row adapter,
 * attaches observers to the view model's live data, then asks for the cart and, when an auth token
 * is present, the delivery addresses; every later change to the screen happens inside those
 * observers, which rebuild the rows whenever the cart or any carousel answers. The view model is
 * the shared state: it holds the cart, the carousels and the selected address that the footer and
 * checkout read. Checkout runs as a chain of observers: profile check, address check, address
 * refresh, token status, then either potential order creation or a token dialog.
 */
package com.torsalix.productmodule.cart.view.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.MicroInteractionEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.common.ConstantsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.SharedPreferenceUtilBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenPopupData;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartSummaryBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartGetApiResponseContentBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartItemList;
import com.torsalix.productmodule.cart.view.adapter.BasketActiveRowAdapterBB2;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2;
import com.torsalix.productmodule.cart.views.BasketFooterLayoutBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;
import com.torsalix.productmodule.response.model.UpdateProfileApiResponseBB2;
import com.torsalix.productmodule.util.customviews.ViewBinderHelper;
import com.torsalix.productmodule.util.dialog.slottoken.DeliverySlotTokenAlertDialogBB2;
import com.torsalix.productmodule.view.fragment.dialog.DeliverySlotGenerateTokenDialogBB2;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The basket screen: the basket's items by top-level category (quantity change, swipe to save for
 * later or remove), the saved-for-later, did-you-forget and missed-something carousels, the store's
 * policy messages and the checkout footer with the delivery address. Checkout checks the member's
 * profile, the delivery address and the delivery token, then makes the potential order that the
 * host app's checkout screen goes on with.
 */
@AndroidEntryPoint
public class ShowCartActivityBB2 extends Hilt_ShowCartActivityBB2 implements BasketFooterLayoutBB2.BasketFooterCallback,
        DeliverySlotGenerateTokenDialogBB2.GenerateTokenCallback {

    /**
     * Created in onCreate and null before it, so nothing may use it earlier; every observer below
     * reads and writes state through it.
     */
    public ShowCartViewModelBB2 showCartViewModel;
    private RecyclerView basketRecyclerView;
    private BasketActiveRowAdapterBB2 basketActiveRowAdapter;
    /**
     * Built once in onCreate with this activity as its callback; the cart and address observers
     * draw into it.
     */
    private BasketFooterLayoutBB2 basketFooterLayout;
    private View layoutCheckoutFooter;
    private View layoutEmptyBasket;
    /**
     * Set only when the options menu is created, which can happen after the first cart response,
     * so renderBasket checks it for null and onCreateOptionsMenu decides its visibility again from
     * the stored response.
     */
    private MenuItem emptyBasketMenuItem;

    @Override
    public int getMainLayout() {
        return R.layout.activity_show_cart_bb2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_basket));
        setCurrentScreenName("basket");
        // Runs in each onCreate, so a screen recreated after a configuration change records the
        // view again.
        trackCurrentScreenViewEvent(ScreenContext.screenBuilder().screenType(ScreenContext.ScreenType.BASKET_PAGE)
                .screenSlug(ScreenContext.ScreenSlug.BASKET).build(), "Basket_Shown", null);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Scoped to this activity, so a recreated activity gets the same view model back, and the
        // screen names are written onto it again each time.
        showCartViewModel = new ViewModelProvider(this).get(ShowCartViewModelBB2.class);
        showCartViewModel.setCurrentScreenName(getCurrentScreenName());
        showCartViewModel.setReferrerScreenName(getReferrerScreenName());
        showCartViewModel.navigationCtx = getCurrentScreenName();

        layoutEmptyBasket = findViewById(R.id.layoutEmptyBasket);
        findViewById(R.id.btnStartShopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The referrer is recorded before goToHome() runs, so it is already in place when
                // navigation starts.
                SP.setReferrerInPageContext("start_shopping");
                goToHome();
            }
        });
        layoutCheckoutFooter = findViewById(R.id.layoutCheckoutFooter);
        basketFooterLayout = new BasketFooterLayoutBB2(this, this);
        // The footer is given the door response held by the entry-context singleton, so that
        // response must already be in place when this screen opens.
        basketFooterLayout.initView(BBEntryContextManager.getInstance().getBBEntryContextDoorResponse(),
                (ViewGroup) layoutCheckoutFooter);

        Typeface novaRegular = FontHelperBB2.getTypeface(this, 0);
        Typeface novaMedium = FontHelperBB2.getTypeface(this, 3);
        ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
        viewBinderHelper.setOpenOnlyOne(true);
        // The adapter starts with an empty list; rows arrive only through renderBasketRows once
        // the cart has answered.
        basketActiveRowAdapter = new BasketActiveRowAdapterBB2(showCartViewModel, new ArrayList<>(), novaRegular,
                novaMedium, false, null, getCurrentScreenName(), showCartViewModel.getTabName(),
                getProductViewDisplayDataHolder(novaRegular, novaMedium), viewBinderHelper, this);
        basketRecyclerView = findViewById(R.id.basketRecyclerView);
        basketRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        basketRecyclerView.setAdapter(basketActiveRowAdapter);

        // The observers are attached before the first fetch: LiveData keeps only its latest value,
        // so a loading state posted earlier could be replaced before any observer saw it and the
        // progress dialog would never appear.
        observeBasket();
        observeBasketOperations();
        observeCheckout();
        showCartViewModel.fetchCartItems(false, true);
        // Addresses are requested only when an auth token is present; without one the footer gets
        // no address until a login brings the screen back through onActivityResult.
        if (!showCartViewModel.getRepository().isAuthTokenEmpty()) {
            showCartViewModel.getDeliveryAddress(this::showSelectedDeliveryAddress);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.show_cart_menu_bb2, menu);
        emptyBasketMenuItem = menu.findItem(R.id.action_empty_basket);
        // If no cart value is stored yet the item stays hidden here, and renderBasket shows it
        // once a non-empty basket arrives.
        ArrayList<CartItemList> cartItemLists = hasBasketResponse() ? showCartViewModel.getCartItemLists() : null;
        emptyBasketMenuItem.setVisible(cartItemLists != null && !cartItemLists.isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_empty_basket) {
            // Only the positive button empties the basket; the empty-cart observer then shows
            // progress and fetches the cart again.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.empty_basket_confirm)
                    .setPositiveButton(R.string.yes, (dialog, which) -> showCartViewModel.emptyCart())
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this activity instead of navigating to a parent, so the screen below it
            // in the back stack is shown again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // quantities and the delivery address may have changed on the screens opened from here
        showCartViewModel.fetchCartItems(true, false);
        if (!showCartViewModel.getRepository().isAuthTokenEmpty()) {
            showCartViewModel.getDeliveryAddress(this::showSelectedDeliveryAddress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BaseActivityBB2.LOGIN_REQUEST_CODE) {
            // Runs for any result code, a cancelled login included; the reset comes before the
            // fetch and the token check below, both of which read the auth state again.
            AuthParametersBB2.reset();
            showCartViewModel.fetchCartItems(false, true);
            if (!showCartViewModel.getRepository().isAuthTokenEmpty()) {
                showCartViewModel.getDeliveryAddress(this::showSelectedDeliveryAddress);
            }
        }
    }

    /**
     * A pack size chosen in the shade picker over this screen changed the basket.
     */
    public void updateBasketApiFromPacksize() {
        showCartViewModel.fetchCartItems(true, false);
    }

    private boolean hasBasketResponse() {
        // True as soon as the cart live data holds any value, and that value is a wrapper: a
        // loading or failed state counts too, so code that needs the cart content must still check
        // getResponseData() for null, as the address observer does.
        return showCartViewModel.getCartGetApiResponseContentBB2MutableEventLiveDataBB2().getMutableLiveData().getValue() != null;
    }

    private ProductViewDisplayDataHolderBB2 getProductViewDisplayDataHolder(Typeface novaRegular, Typeface novaMedium) {
        // Quantity input is shown only when isKirana() is true for the account; the logged-in flag
        // is read once, when this holder is built in onCreate.
        return new ProductViewDisplayDataHolderBB2.Builder()
                .setCommonTypeface(novaRegular)
                .setNovaMediumTypeface(novaMedium)
                .setHandler(getHandlerBB2())
                .setLoggedInMember(!AuthParametersBB2.getInstance(this).isAuthTokenEmpty())
                .setShowBasketBtn(true)
                .setShowShopListDeleteBtn(false)
                .disableInBasketChildSwap(false)
                .useRadioButtonsForContextual(true)
                .showQtyInput(AuthParametersBB2.getInstance(this).isKirana())
                .setProductScreenDisplayType(8)
                .build();
    }

    /**
     * Rebuilds the basket's rows from what the view model holds: the cart, the carousels that have
     * come, the policy messages.
     */
    private void renderBasketRows() {
        // The whole list is rebuilt from the view model on each call, so the cart observer and the
        // three carousel observers may call this in any order and the same state always gives the
        // same rows.
        basketActiveRowAdapter.setProductList(showCartViewModel.constructAbstractProductItemList());
        basketActiveRowAdapter.baseImgUrl = showCartViewModel.getBaseImageUrl();
        basketActiveRowAdapter.notifyDataChanged(showCartViewModel.isCurrentPageRequest());
    }

    private void renderBasket(CartGetApiResponseContentBB2 response) {
        // Emptiness is read from the view model rather than from the response argument, so the
        // test still works when response is null.
        ArrayList<CartItemList> cartItemLists = showCartViewModel.getCartItemLists();
        boolean isBasketEmpty = cartItemLists == null || cartItemLists.isEmpty();
        if (emptyBasketMenuItem != null) {
            emptyBasketMenuItem.setVisible(!isBasketEmpty);
        }
        // a visitor gets no carousels, so an empty basket is all the screen would show
        if (isBasketEmpty && showCartViewModel.getRepository().isAuthTokenEmpty()) {
            // Example: a visitor with an empty basket sees only this layout; a member with an
            // empty basket falls through and sees the list, holding only carousels and messages,
            // with the footer hidden.
            layoutEmptyBasket.setVisibility(View.VISIBLE);
            basketRecyclerView.setVisibility(View.GONE);
            layoutCheckoutFooter.setVisibility(View.GONE);
            return;
        }
        layoutEmptyBasket.setVisibility(View.GONE);
        basketRecyclerView.setVisibility(View.VISIBLE);
        renderBasketRows();
        if (isBasketEmpty || response == null) {
            layoutCheckoutFooter.setVisibility(View.GONE);
        } else {
            // The menu item may still be null here if the options menu has not been created yet.
            basketFooterLayout.renderCheckoutFooterView(response.cartSummary, response.basketMessage,
                    response.isCheckoutEnable, emptyBasketMenuItem, showCartViewModel, layoutCheckoutFooter,
                    response.minOrderToast, response.minOrderValue);
        }
    }

    private void showSelectedDeliveryAddress() {
        // Reads the address from the view model, so it works both as the callback handed to
        // getDeliveryAddress and when called directly by the address observer.
        basketFooterLayout.showDeliveryAddress(showCartViewModel.getSelectedAddress());
    }

    private void showApiError(ErrorData errorData) {
        // A failure without error data shows nothing.
        if (errorData == null) return;
        // Error 184 is shown with its display message, as a toast; all other codes as a dialog.
        if (errorData.getErrorCode() != 184) {
            getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), errorData.getErrorDisplayMsg());
        } else {
            getHandlerBB2().sendEmptyMessage(184, errorData.getErrorDisplayMsg());
        }
    }

    private void observeBasket() {
        showCartViewModel.getCartGetApiResponseContentBB2MutableEventLiveDataBB2().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<CartGetApiResponseContentBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                        // The progress dialog opened here is closed in both the success and the
                        // failure path, so neither can leave it on screen.
                        showProgressDialog(message);
                    }

                    @Override
                    public void onApiSuccess(CartGetApiResponseContentBB2 response, Bundle bundle) {
                        hideProgressDialog();
                        renderBasket(response);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        hideProgressDialog();
                        showApiError(errorData);
                    }
                }.observer);

        // One observer instance serves all three carousels; success and failure alike just rebuild
        // the rows, and only once the cart live data holds a value, so carousel rows are never
        // drawn ahead of the cart.
        WebservicesObserverBB2<ProductListResponseBB2> carouselObserver = new WebservicesObserverBB2<ProductListResponseBB2>() {
            @Override
            public void onApiSuccess(ProductListResponseBB2 response, Bundle bundle) {
                if (hasBasketResponse()) renderBasketRows();
            }

            @Override
            public void onApiFailure(ErrorData errorData, Bundle bundle) {
                if (hasBasketResponse()) renderBasketRows();
            }
        };
        showCartViewModel.getSflResponseMutableLiveData().getMutableLiveData().observe(this, carouselObserver);
        showCartViewModel.getDyfResponseMutableLiveData().getMutableLiveData().observe(this, carouselObserver);
        showCartViewModel.getMissedSomethingResponseMutableLiveData().getMutableLiveData().observe(this, carouselObserver);

        showCartViewModel.getGetDeliveryAddressesMutableEventLiveData().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<ApiResponseBB2<GetDeliveryAddressApiResponseContent>>() {
                    @Override
                    public void onApiSuccess(ApiResponseBB2<GetDeliveryAddressApiResponseContent> response, Bundle bundle) {
                        // A missing response, missing data or empty list all store false under
                        // ADDRESS_LIST_PRESENT and leave the selected address null.
                        ArrayList<Address> addresses = response != null && response.getResponseData() != null
                                ? response.getResponseData().addresses : null;
                        SharedPreferenceUtilBB2.setPreferences(ShowCartActivityBB2.this, ConstantsBB2.ADDRESS_LIST_PRESENT,
                                addresses != null && !addresses.isEmpty());
                        // the member's default address, else the first
                        Address selectedAddress = null;
                        if (addresses != null) {
                            for (Address address : addresses) {
                                // Example: for [A, B default, C default] the loop keeps A,
                                // replaces it with B as the first default, and keeps B because C
                                // cannot replace a default; with no default address A stays.
                                if (selectedAddress == null || (address.isDefault() && !selectedAddress.isDefault())) {
                                    selectedAddress = address;
                                }
                            }
                        }
                        // A null address is stored too, so the checkout chain later sends the
                        // member to the place picker instead of asking for a token.
                        showCartViewModel.setSelectedAddress(selectedAddress);
                        showSelectedDeliveryAddress();
                        // When cart content is already stored, the basket is drawn again with it
                        // after the address changes.
                        CartGetApiResponseContentBB2 basket = hasBasketResponse() ? showCartViewModel
                                .getCartGetApiResponseContentBB2MutableEventLiveDataBB2().getMutableLiveData().getValue().getResponseData() : null;
                        if (basket != null) renderBasket(basket);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        // a visitor has no addresses: no request was made
                        if (bundle != null && bundle.getInt("ERROR") == 1) {
                            basketFooterLayout.showDeliveryAddress(null);
                        } else {
                            showApiError(errorData);
                        }
                    }
                }.observer);
    }

    private void observeBasketOperations() {
        showCartViewModel.getCartOperationApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<CartOperationApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(CartOperationApiResponseBB2 response, Bundle bundle) {
                        // a product added from a carousel leaves it
                        ProductBB2 product = response.getProduct();
                        // The view model's carousel view type picks the list: 106 removes the
                        // product from saved-for-later, 104 from did-you-forget, and any other
                        // value removes nothing.
                        if (showCartViewModel.getCarousalViewType() == 106) {
                            showCartViewModel.removeSflItem(product);
                        } else if (showCartViewModel.getCarousalViewType() == 104) {
                            showCartViewModel.removeDyfItem(product);
                        }
                        // Every successful operation fetches the cart again, so row quantities and
                        // footer totals come from the server's answer, not from local arithmetic.
                        showCartViewModel.fetchCartItems(true, false);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        // Rebinding every row shows the adapter's stored list again after the
                        // failed request.
                        basketActiveRowAdapter.notifyDataSetChanged();
                        showApiError(errorData);
                    }
                }.observer);

        showCartViewModel.getAddToSflMutableEventLiveData().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<ApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(ApiResponseBB2 response, Bundle bundle) {
                        // the basket and the saved-for-later carousel both change
                        showCartViewModel.fetchCartItems(true, true);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        basketActiveRowAdapter.notifyDataSetChanged();
                        showApiError(errorData);
                    }
                }.observer);

        showCartViewModel.getEmptyCartMutableLiveData().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<ApiResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                        showProgressDialog(message);
                    }

                    @Override
                    public void onApiSuccess(ApiResponseBB2 response, Bundle bundle) {
                        hideProgressDialog();
                        // After emptying, the cart is fetched with the same flags as on the first
                        // load.
                        showCartViewModel.fetchCartItems(false, true);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        hideProgressDialog();
                        showApiError(errorData);
                    }
                }.observer);
    }

    private void observeCheckout() {
        showCartViewModel.getUpdateProfileApiMutableLiveDataBB2().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<UpdateProfileApiResponseBB2>() {
                    @Override
                    public void onApiSuccess(UpdateProfileApiResponseBB2 profile, Bundle bundle) {
                        // Checkout needs both a mobile number and an email on the profile; either
                        // one missing ends the chain here with a message.
                        if (profile == null || TextUtils.isEmpty(profile.getMobile()) || TextUtils.isEmpty(profile.getEmail())) {
                            showApiErrorDialog(null, getString(R.string.update_profile_to_checkout));
                            return;
                        }
                        // a member with no delivery address, or only a location, is led to add one
                        Address address = showCartViewModel.getSelectedAddress();
                        // onLocationChangeClicked opens the place picker; when the member comes
                        // back, onRestart fetches the addresses again.
                        if (address == null || address.isPartial()) {
                            onLocationChangeClicked();
                            return;
                        }
                        // the token status tells whether a delivery slot is free for the address
                        showCartViewModel.getDeliveryAddress(() -> showCartViewModel.getTokenStatus());
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        showApiError(errorData);
                    }
                }.observer);

        showCartViewModel.getTokenStatusMutableEventLiveDataBB2().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<TokenModelData>() {
                    @Override
                    public void onApiSuccess(TokenModelData tokenModelData, Bundle bundle) {
                        switch (tokenModelData.getTokenStatus()) {
                            case 0: // a slot is free
                                showCartViewModel.createPotentialOrder(false);
                                break;
                            case 1: // no slot is free: the member may take a token for the address
                                // Filled before the dialog binds, because the dialog reads the
                                // popup data; showTokenDialog, used for the other statuses, copes
                                // with popup data that is null.
                                tokenModelData.setTokenPopupData();
                                Address address = showCartViewModel.getSelectedAddress();
                                // This activity is the dialog's callback: taking a token calls
                                // generateTokenListener, whose answer reaches the generate-token
                                // observer and then showTokenDialog.
                                DeliverySlotGenerateTokenDialogBB2 generateTokenDialog = new DeliverySlotGenerateTokenDialogBB2(ShowCartActivityBB2.this);
                                generateTokenDialog.createViewAndBindData(tokenModelData, address != null ? address.getFullAddress() : null);
                                generateTokenDialog.setCancelable(true);
                                generateTokenDialog.show();
                                break;
                            default: // the member already holds a token
                                showTokenDialog(tokenModelData);
                        }
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        showTokenError(errorData);
                    }
                }.observer);

        showCartViewModel.getGenerateTokenMutableEventLiveDataBB2().getMutableLiveData().observe(this,
                new WebservicesObserverBB2<TokenModelData>() {
                    @Override
                    public void onApiSuccess(TokenModelData tokenModelData, Bundle bundle) {
                        showTokenDialog(tokenModelData);
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        showTokenError(errorData);
                    }
                }.observer);

        // Observed as a LiveData directly, not through getMutableLiveData() like the others.
        showCartViewModel.getCreatePotentialOrderLiveData().observe(this,
                new WebservicesObserverBB2<CreatePotentialOrderResponseBB2>() {
                    @Override
                    public void onApiLoading(String message) {
                        showProgressDialog(message);
                    }

                    @Override
                    public void onApiSuccess(CreatePotentialOrderResponseBB2 response, Bundle bundle) {
                        hideProgressDialog();
                        // A successful potential order leaves this screen for the host app's
                        // checkout.
                        launchCheckout(response.getPotentialOrderId());
                    }

                    @Override
                    public void onApiFailure(ErrorData errorData, Bundle bundle) {
                        hideProgressDialog();
                        if (errorData != null) {
                            // The failure is logged to analytics only when error data exists;
                            // showApiError below also ignores a null.
                            showCartViewModel.getAnalytics().logCheckOutErrorsEvent(ShowCartActivityBB2.this,
                                    "create_potential_order", errorData.getErrorDisplayMsg());
                        }
                        showApiError(errorData);
                        // the basket may have changed under the member (stock, prices)
                        showCartViewModel.fetchCartItems(true, false);
                    }
                }.observer);
    }

    private void showTokenDialog(TokenModelData tokenModelData) {
        // Each popup field falls back to null on its own, so a status without popup data still
        // opens the dialog.
        TokenPopupData popupData = tokenModelData.getTokenPopupData();
        DeliverySlotTokenAlertDialogBB2 tokenAlertDialog = new DeliverySlotTokenAlertDialogBB2(this);
        tokenAlertDialog.createViewAndBindData(tokenModelData, popupData != null ? popupData.getTitle() : null,
                popupData != null ? popupData.getDes() : null, popupData != null ? popupData.getSubDesc() : null,
                DeliverySlotTokenAlertDialogBB2.FromBasketPage);
        tokenAlertDialog.setCancelable(true);
        tokenAlertDialog.show();
    }

    /**
     * The token endpoint sends its own error JSON; its message is shown.
     */
    private void showTokenError(ErrorData errorData) {
        if (errorData == null) return;
        // When error JSON is present the message comes only from its message key; the display
        // message is used only when there is no JSON.
        String message = errorData.getErrorJson() != null ? errorData.getErrorJson().optString("message") : errorData.getErrorDisplayMsg();
        getHandlerBB2().sendEmptyMessage(errorData.getErrorCode(), message);
    }

    /**
     * The potential order goes on to the host app's checkout screen.
     */
    private void launchCheckout(String potentialOrderId) {
        // The checkout screen is looked up by class name at run time, so this module does not
        // reference the host app at compile time.
        Class<?> checkout = ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.mobileapp.activity.CheckoutActivity");
        // A host without that class only logs the order id; the member stays on the basket.
        if (checkout == null) {
            LoggerBB2.d("ShowCartActivityBB2", "no checkout screen in this app for " + potentialOrderId);
            return;
        }
        Intent intent = new Intent(this, checkout);
        // The checkout screen must read the order id under this same key.
        intent.putExtra("p_order_id", potentialOrderId);
        startActivity(intent);
    }

    @Override
    public void generateTokenListener() {
        // Called by the generate-token dialog; the answer reaches the generate-token observer.
        showCartViewModel.generateToken();
    }

    @Override
    public void onTrackEvent(String eventName, boolean limitAnalyticsSelection) {
        BBTracker.track(MicroInteractionEventGroup.builder().eventName(eventName).build(), "MicroInteractionEventGroup");
    }

    @Override
    public void onLogViewBasketEvent(CartSummaryBB2 cartSummary, HashMap<String, Object> appsFlyMap) {
        trackEventAppsFlyer("ViewBasket", appsFlyMap);
    }

    @Override
    public void onValidateMobileNoAndEmailToStartCheckout() {
        // Starts the checkout chain; its first answer reaches the update-profile observer in
        // observeCheckout.
        showCartViewModel.callUpdateProfileApiToValidateEmailOrMobileNumberIfRequired();
    }

    @Override
    public void onLaunchLogin(String referrer, Bundle extras, boolean requestForCheckout) {
        launchLogin(referrer, extras, false);
    }

    @Override
    public void onLocationChangeClicked() {
        // When the member comes back from the picker, onRestart fetches the cart and the addresses
        // again.
        launchPlacePickerActivityV4(2);
    }
}
