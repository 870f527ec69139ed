/*
 * Declares the Retrofit endpoints for the home module: page layouts, delivery addresses, alcohol
 * serviceability and KYC checks, short product lists, product GraphQL queries, tokens, order
 * assistant, order summary, feedback, notification responses and device or city updates. Retrofit
 * reads the annotations to build each HTTP request. Query, path and form values come from the
 * method arguments, and JSON bodies come from the @Body objects through the Retrofit instance's
 * converter. HomePageApiHelperBB2 creates the proxy, and both it and HomePageRepositoryBB2
 * implement this same interface by forwarding to it.
 */
package com.torsalix.homemodule.repository;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.GqlProductSummaryResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.response.grapgql.GqlApiResponseBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.token.TokenModelData;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.model.homepage.GetDynamicPageApiResponseBB2;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths that start with a slash replace the whole path of the base URL. Paths without one, such as
 * member-svc, pd-svc, member-tdl and api/v2, are resolved relative to it. The two groups can
 * therefore land under different prefixes when the base URL carries a path.
 */
public interface HomePageApiServiceBB2 {
    /**
     * A query argument passed as null is left out of the URL; the QueryMap entries are added after
     * referrer, os and app_version.
     */
    @GET("/mapi/v4.2.0/page/dynamic/")
    Call<ApiResponseBB2<GetDynamicPageApiResponseBB2>> getDynamicPage(@Query("referrer") String referrer, @Query("os") String os, @Query("app_version") String appVersion, @QueryMap Map<String, String> queryParams);

    @GET("/mapi/v4.2.0/page/home/")
    Call<ApiResponseBB2<DynamicHomePageScreensBB2>> getHomePage(@Query("os") String os, @Query("app_version") String appVersion);

    @GET("/mapi/v4.2.0/page/home-member/")
    Call<ApiResponseBB2<DynamicHomePageScreensBB2>> getMemberHomePage(@Query("os") String os, @Query("app_version") String version);

    /**
     * sendPartial is an int, so send_partial is always written as a number.
     */
    @GET("/mapi/v4.2.0/address/v2/list/")
    Call<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddresses(@Query("referrer") String referrer, @Query("send_partial") int sendPartial);

    /**
     * The address id is URL-encoded into the {address_id} path segment; the KYC status check below
     * uses the same pattern.
     */
    @GET("member-svc/check-alcohol/address-serviceability/{address_id}")
    @Headers("Content-Type: application/json")
    Call<CheckAlcoholAddressServiceableApiResponse> checkAlcoholAddressServiceability(@Path("address_id") String addressId);

    /**
     * Uses the same address-id path pattern as the serviceability check, but is issued as a POST
     * with no declared body.
     */
    @POST("member-svc/get-alcohol/address/{address_id}")
    @Headers("Content-Type: application/json")
    Call<GetAlcoholAddressIdApiResponse> getAlcoholAddressId(@Path("address_id") String addressId);

    @GET("member-svc/check-alcohol/kyc-verification-status/{address_id}")
    @Headers("Content-Type: application/json")
    Call<CheckAlcoholKycVerificationStatusApiResponse> checkAlcoholKycVerificationStatus(@Path("address_id") String addressId);

    @GET("/listing-svc/v1/short-list")
    @Headers("Content-Type: application/json")
    Call<ProductListResponseBB2> getHomePageSMartBasketProduct(@Query("type") String type, @Query("slug") String slug);

    /**
     * ec becomes the {context} path segment, and the JsonObject payload is written as the request
     * body as it stands.
     */
    @Headers("Content-Type: application/json")
    @POST("pd-svc/v1/{context}/gql/")
    Call<GqlApiResponseBB2<GqlProductSummaryResponseBB2>> getHomePageGqlProducts(@Body JsonObject gqlRequestPayload, @Path("context") String ec);

    @POST("/token/v1/token/")
    Call<TokenModelData> generateToken();

    @GET("/token/v1/token/status/")
    Call<TokenModelData> getTokenStatus();

    /**
     * eta is a boolean query, so it is sent as the text true or false; orderIds travels as one
     * string in ec_ids.
     */
    @GET("api/v2/member/order-assistant/")
    Call<ApiResponseBB2<OrderAssistantApiResponseBB2>> getOrderAssistantList(@Query("eta") boolean eta, @Query("ec_ids") String orderIds);

    @GET("/mapi/v4.2.0/order/summary/")
    Call<ApiResponseBB2<CeeFeedbackOrderSummaryBB2>> getOrderSummary(@Query("order_id") String orderId);

    @Headers("Content-Type: application/json")
    @POST("member-tdl/v3/member/1mg-sso/")
    Call<PharmaDoorResponse> getPharmaDoorInfo(@Body PharmaDoorRequest pharmaDoorRequest);

    @POST("/mapi/v4.2.0/notification-response/")
    Call<ApiResponseBB2<SpecialNotificationPostApiResponse>> postActionSpecialNotification(@Body SpecialNotificationPostRequest specialNotificationPostRequest);

    /**
     * Form-encoded POST in which each argument becomes one form field; Retrofit leaves out any
     * field whose argument is null.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/post-case-feedback/")
    Call<ApiResponseBB2<PostFeedbackApiResponseContentBB2>> postCaseFeedback(@Field("case_ids") String caseIds, @Field("rating") String rating, @Field("comments") String comments, @Field("cee_rating") String cleanlinessRating, @Field("reason_ids") String reasonId);

    @Headers("Content-Type: application/json")
    @POST("member-svc/alcohol/verification/")
    Call<AlcoholVerificationKycDataApiResponse> postAlcoholKycVerificationData(@Body JsonObject requestBody);

    /**
     * Field names are fixed by the annotations, and callers fill them by position, so imei,
     * device_id and app_version receive whatever the first, second and third arguments hold.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/update-version-number/")
    Call<ApiResponseBB2<UpdateVersionInfoApiResponseContentBB2>> updateVersionNumber(@Field("imei") String imei, @Field("device_id") String deviceId, @Field("app_version") String appVersion);

    /**
     * Sends the ad id as the single ad_id form field.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/update/device/info/")
    Call<ApiResponseBB2> postAdId(@Field("ad_id") String adId);

    /**
     * city_id and app_version are sent as form fields; the raw ApiResponseBB2 return type leaves
     * the response content untyped.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/update-city/")
    Call<ApiResponseBB2> updateCurrentCity(@Field("city_id") String cityId, @Field("app_version") String appVersionName);


}
