/*
 * Cart-screen repository that gives one object for cart network calls, cart preferences and
 * delivery-token calls by implementing all three interfaces and forwarding each method to an
 * injected collaborator. Network methods return Retrofit Call objects without running them, so the
 * caller decides whether to execute or enqueue. Preference methods read or write through
 * ShowCartPref. The API helper, base preferences and session helper are also handed to
 * BaseRepositoryBB2, which supplies getAuthParameters.
 */
package com.torsalix.productmodule.cart.repository;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken.DeliveryTokenService;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.productmodule.cart.repository.network.cart.ShowCartApiHelper;
import com.torsalix.productmodule.cart.repository.network.cart.ShowCartApiService;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartGetApiResponseContentBB2;
import com.torsalix.productmodule.cart.repository.preferences.ShowCartPref;
import com.torsalix.productmodule.cart.repository.preferences.ShowCartPrefHelper;
import com.torsalix.productmodule.response.model.UpdateProfileApiResponseBB2;
import com.google.gson.JsonObject;

import javax.inject.Inject;

import retrofit2.Call;

public class ShowCartRepositoryBB2 extends BaseRepositoryBB2 implements ShowCartApiService,
        ShowCartPrefHelper, DeliveryTokenService {

    /**
     * Public and mutable, so code holding the repository can read or replace these collaborators,
     * and every forwarding method uses whatever is assigned at call time.
     */
    public ShowCartApiService showCartApiService;
    public DeliveryTokenService deliveryTokenService;
    public ShowCartPref showCartPref;
    public BasePrefHelper basePrefHelper;

    /**
     * The concrete ShowCartApiHelper is stored under the ShowCartApiService interface type and is
     * also passed to the superclass. Both layers therefore talk to the same helper instance.
     */
    @Inject
    public ShowCartRepositoryBB2(ShowCartApiHelper showCartApiService,
                                 DeliveryTokenService deliveryTokenService,
                                 ShowCartPref showCartPref,
                                 BasePrefHelper basePrefHelper, SessionHelper sessionHelper) {
        super(showCartApiService, basePrefHelper,sessionHelper);
        this.showCartApiService = showCartApiService;
        this.deliveryTokenService = deliveryTokenService;
        this.showCartPref = showCartPref;
        this.basePrefHelper = basePrefHelper;
    }

    /**
     * Asks the superclass's auth parameters whether a token is present, which lets callers skip
     * signed-in-only calls for guests.
     */
    public boolean isAuthTokenEmpty() {
        return getAuthParameters().isAuthTokenEmpty();
    }

    /**
     * Each network method returns a new unexecuted Call from the helper. A Retrofit Call can be
     * executed only once, so a retry needs a fresh call from this method.
     */
    @Override
    public Call<CartGetApiResponseContentBB2> cartGet() {
        return showCartApiService.cartGet();
    }

    @Override
    public Call<ProductListResponseBB2> getMissedProducts(String productIds, String searchId) {
        return showCartApiService.getMissedProducts(productIds, searchId);
    }

    @Override
    public Call<ProductListResponseBB2> getSflBasketPageProduct(String productIds, String searchId) {
        return showCartApiService.getSflBasketPageProduct(productIds, searchId);
    }

    @Override
    public Call<ProductListResponseBB2> getDyfBasketPageProduct(String productIds, String searchId) {
        return showCartApiService.getDyfBasketPageProduct(productIds, searchId);
    }

    @Override
    public Call<ApiResponseBB2<Void>> emptyCart() {
        return showCartApiService.emptyCart();
    }

    @Override
    public Call<ApiResponseBB2<UpdateProfileApiResponseBB2>> getMemberUpdateProfileApiResponse() {
        return showCartApiService.getMemberUpdateProfileApiResponse();
    }

    @Override
    public Call<ApiResponseBB2<GetDeliveryAddressApiResponseContent>>
    getDeliveryAddresses(String count, int cityId) {
        return showCartApiService.getDeliveryAddresses(count, cityId);
    }

    @Override
    public Call<CreatePotentialOrderResponseBB2> createPO(JsonObject object) {
        return showCartApiService.createPO(object);
    }

    /**
     * These preference accessors hold no state in the repository, so values always reflect what
     * ShowCartPref currently stores.
     */
    @Override
    public boolean isExperimentEnabled() {
        return showCartPref.isExperimentEnabled();
    }

    @Override
    public boolean isCompleteRolloutEnabled() {
        return showCartPref.isCompleteRolloutEnabled();
    }

    @Override
    public int getBasketSwipeViewShown() {
        return showCartPref.getBasketSwipeViewShown();
    }

    @Override
    public void setBasketSwipeViewShown() {
        showCartPref.setBasketSwipeViewShown();
    }

    @Override
    public void setCartNoOfItems(String noOfItems) {
        showCartPref.setCartNoOfItems(noOfItems);
    }

    @Override
    public int getCartItemsCountFromSP() {
        return showCartPref.getCartItemsCountFromSP();
    }

    @Override
    public void saveCartItemsCountInSP(int cartCount) {
        showCartPref.saveCartItemsCountInSP(cartCount);
    }

    @Override
    public void clearCartItemsCountFromSP() {
        showCartPref.clearCartItemsCountFromSP();
    }

    /**
     * The delivery-token calls go to the separately injected DeliveryTokenService rather than to
     * the cart API helper.
     */
    @Override
    public Call<TokenModelData> getTokenStatus() {
        return deliveryTokenService.getTokenStatus();
    }

    @Override
    public Call<TokenModelData> generateToken() {
        return deliveryTokenService.generateToken();
    }

}
