/*
 * Wraps a Retrofit proxy of HomePageApiServiceBB2 so the home screen can reach its page, address,
 * alcohol-check, feedback, token and device-info endpoints through one injected object. The
 * constructor builds the proxy from the Retrofit instance qualified as "bb2.0" and also hands that
 * instance to PageBuilderApiHelper. Every interface method then forwards its arguments unchanged,
 * through getApiService, to the proxy. Each method only returns an unexecuted Call, so nothing
 * reaches the network until the caller runs execute or enqueue on it. HomePageRepositoryBB2 holds
 * this helper as its service and forwards to it in turn.
 */
package com.torsalix.homemodule.repository;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.EntryContextMappingInfo;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.model.homepage.GetDynamicPageApiResponseBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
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
import javax.inject.Named;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Implements the service interface itself, so it can be used wherever a HomePageApiServiceBB2 is
 * expected, while each call is still answered by the Retrofit proxy rather than by this class.
 */
public class HomePageApiHelperBB2 extends PageBuilderApiHelper implements HomePageApiServiceBB2 {
    /**
     * Public and non-final, and getApiService reads it on every call, so replacing this field
     * redirects every later request made through the helper.
     */
    public HomePageApiServiceBB2 homePageApiServiceBB2;
    private EntryContextMappingInfo ecDoorMapping;

    @Inject
    public HomePageApiHelperBB2(@Named("bb2.0") Retrofit retrofit) {
        super(retrofit);
        // Retrofit generates an implementation of the interface whose endpoint paths resolve
        // against the base URL of the "bb2.0" instance; the same instance also went to the
        // superclass just above.
        homePageApiServiceBB2 = retrofit.create(HomePageApiServiceBB2.class);
        ecDoorMapping = BBEntryContextManager.getInstance().getEntryContextMappingInfo();
    }

    @Override
    public Call<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddresses(String s, int i) {
        return this.getApiService().getDeliveryAddresses(s, i);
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
    public Call<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>> updateVersionNumber(String model, String manufacturer, String androidVersion) {
        return this.getApiService().updateVersionNumber(model, manufacturer, androidVersion);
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
        return this.getApiService().postAlcoholKycVerificationData(kycData);
    }

    @Override
    public Call<ApiResponseBB2> postAdId(String adId) {
        return getApiService().postAdId(adId);
    }

    /**
     * All forwarding methods in this class go through here and read the field at call time, so
     * every request follows whatever proxy the field currently holds.
     */
    public HomePageApiServiceBB2 getApiService() {
        return this.homePageApiServiceBB2;
    }

    @Override
    public Call<ApiResponseBB2> updateCurrentCity(String cityId,String appVersionName) {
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
}
