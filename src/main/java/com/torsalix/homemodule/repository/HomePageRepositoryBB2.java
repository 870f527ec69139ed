/*
 * Repository the home screen calls for its network requests and its local database. The injected
 * HomePageApiHelperBB2 goes to PageBuilderRepository together with the preference and session
 * helpers, and is also stored in homePageApiServiceBB2. Every HomePageApiServiceBB2 method here
 * forwards through getApiService to that helper, which forwards again to the Retrofit proxy. Each
 * method returns an unexecuted Call, so the caller decides when and where to run it. The
 * BB2Database is opened once in the constructor and handed out by getBb2Database.
 */
package com.torsalix.homemodule.repository;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.javelin.PageBuilderRepository;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.model.homepage.GetDynamicPageApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.homemodule.models.alcohol.AlcoholVerificationKycDataApiResponse;
import com.torsalix.homemodule.models.alcohol.CheckAlcoholAddressServiceableApiResponse;
import com.torsalix.homemodule.models.alcohol.CheckAlcoholKycVerificationStatusApiResponse;
import com.torsalix.homemodule.models.alcohol.GetAlcoholAddressIdApiResponse;
import com.torsalix.homemodule.models.ceefeedback.CeeFeedbackOrderSummaryBB2;
import com.torsalix.homemodule.models.ceefeedback.PostFeedbackApiResponseContentBB2;
import com.torsalix.homemodule.models.common.UpdateVersionInfoApiResponseContentBB2;
import com.torsalix.homemodule.models.notification.SpecialNotificationPostApiResponse;
import com.torsalix.homemodule.models.notification.SpecialNotificationPostRequest;
import com.torsalix.homemodule.models.order.OrderAssistantApiResponseBB2;
import com.torsalix.homemodule.models.pharma.PharmaDoorRequest;
import com.torsalix.homemodule.models.pharma.PharmaDoorResponse;
import com.torsalix.homemodule.models.section.DynamicHomePageScreensBB2;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Implementing the service interface lets this repository stand in wherever the service is used,
 * with every call still ending at the Retrofit proxy built inside the helper.
 */
public class HomePageRepositoryBB2 extends PageBuilderRepository implements HomePageApiServiceBB2 {
    /**
     * Holds the helper typed as the interface. It is public and read on each call through
     * getApiService, so reassigning it changes where all later requests go.
     */
    public HomePageApiServiceBB2 homePageApiServiceBB2;
    /**
     * Set once in the constructor and returned by getBb2Database.
     */
    private BB2Database bb2Database;

    @Inject
    public HomePageRepositoryBB2(HomePageApiHelperBB2 homePageApiHelper, BasePrefHelper basePrefHelper, SessionHelper sessionHelper) {
        super(homePageApiHelper, basePrefHelper, sessionHelper);
        // Stored under the interface type, so only the service methods are reachable through this
        // field, not the helper's other members.
        this.homePageApiServiceBB2 = homePageApiHelper;
        // Relies on AppContextInfo already holding the app context when this repository is
        // constructed, since that context is what the database is opened with.
        this.bb2Database = BB2Database.getDatabase(AppContextInfo.getInstance().getAppContext());
    }

    @Override
    public Call<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddresses(String referre, int sendPartial) {
        return this.getApiService().getDeliveryAddresses(referre, sendPartial);
    }

    @Override
    public Call<ApiResponseBB2<GetDynamicPageApiResponseBB2>> getDynamicPage(String referrer, String osVersion, String versionCode, Map<String, String> queryParams) {
        return this.getApiService().getDynamicPage(referrer, osVersion, versionCode, queryParams);
    }

    @Override
    public Call<ApiResponseBB2<DynamicHomePageScreensBB2>> getMemberHomePage(String os, String appVersion) {
        return this.getApiService().getMemberHomePage(os, appVersion);
    }

    @Override
    public Call<GetAlcoholAddressIdApiResponse> getAlcoholAddressId(String addressId) {
        return this.getApiService().getAlcoholAddressId(addressId);
    }

    @Override
    public Call<ApiResponseBB2<DynamicHomePageScreensBB2>> getHomePage(String os, String appVersion) {
        return this.getApiService().getHomePage(os, appVersion);
    }

    @Override
    public Call<ProductListResponseBB2> getHomePageSMartBasketProduct(String type, String slug) {
        return this.getApiService().getHomePageSMartBasketProduct(type, slug);
    }

    @Override
    public Call<PharmaDoorResponse> getPharmaDoorInfo(PharmaDoorRequest pharmaDoorRequest) {
        return this.getApiService().getPharmaDoorInfo(pharmaDoorRequest);
    }

    @Override
    public Call<ApiResponseBB2<SpecialNotificationPostApiResponse>> postActionSpecialNotification(SpecialNotificationPostRequest specialNotificationPostRequest) {
        return this.getApiService().postActionSpecialNotification(specialNotificationPostRequest);
    }

    @Override
    public Call<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>> getOrderSummary(String orderId) {
        return this.getApiService().getOrderSummary(orderId);
    }

    @Override
    public Call<ApiResponseBB2<PostFeedbackApiResponseContentBB2>> postCaseFeedback(String orderId,String rating,String comments,String cleanlinessRating,String reasonId) {
        return this.getApiService().postCaseFeedback(orderId, rating, comments, cleanlinessRating, reasonId);
    }

    @Override
    public Call<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>> updateVersionNumber(String model, String address, String deliveryOption) {
        return this.getApiService().updateVersionNumber(model, address, deliveryOption);
    }

    @Override
    public Call<ApiResponseBB2<OrderAssistantApiResponseBB2>> getOrderAssistantList(boolean isEcApi, String order_ids) {
        return this.getApiService().getOrderAssistantList(isEcApi, order_ids);
    }

    @Override
    public Call<TokenModelData> generateToken() {
        return this.getApiService().generateToken();
    }

    @Override
    public Call<TokenModelData> getTokenStatus() {
        return this.getApiService().getTokenStatus();
    }

    @Override
    public Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getHomePageGqlProducts(JsonObject param, String entryContext) {
        return this.getApiService().getHomePageGqlProducts(param, entryContext);
    }

    @Override
    public Call<AlcoholVerificationKycDataApiResponse> postAlcoholKycVerificationData(JsonObject kycData) {
        return getApiService().postAlcoholKycVerificationData(kycData);
    }

    @Override
    public Call<ApiResponseBB2> postAdId(String adId) {
        return getApiService().postAdId(adId);
    }

    /**
     * Every forwarding method goes through here, so each call follows whatever the field holds at
     * that moment.
     */
    public HomePageApiServiceBB2 getApiService() {
        return this.homePageApiServiceBB2;
    }

    @Override
    public Call<ApiResponseBB2> updateCurrentCity(String cityId, String appVersionName) {
        return getApiService().updateCurrentCity(cityId,appVersionName);
    }

    @Override
    public Call<CheckAlcoholAddressServiceableApiResponse> checkAlcoholAddressServiceability(String addressId) {
        return getApiService().checkAlcoholAddressServiceability(addressId);
    }

    @Override
    public Call<CheckAlcoholKycVerificationStatusApiResponse> checkAlcoholKycVerificationStatus(String addressId) {
        return getApiService().checkAlcoholKycVerificationStatus(addressId);
    }

    /**
     * Overrides the superclass accessor so code working through PageBuilderRepository receives the
     * database instance opened in this constructor.
     */
    @Override
    public BB2Database getBb2Database() {
        return this.bb2Database;
    }
}
