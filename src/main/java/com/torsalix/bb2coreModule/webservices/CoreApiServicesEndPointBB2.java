/*
 * Declares the Retrofit calls for setting the current delivery address and for loading the header
 * data. Each method returns an unstarted Call that the caller must enqueue or execute. Two methods
 * share one endpoint and differ only in the extra "transient" field and in the response type Gson
 * parses into.
 */
package com.torsalix.bb2coreModule.webservices;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.entity.SetAddressBaseResponseBB2;
import com.torsalix.bb2coreModule.entity.changeaddress.ChangeAddressResponseBB2;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Address change and header calls of CoreRepositoryBB2.
 */
public interface CoreApiServicesEndPointBB2 {

    @FormUrlEncoded
    @POST("mapi/v4.2.0/set-current-address/")
    Call<SetAddressBaseResponseBB2> setCurrentAddress(@Field("city_id") String cityId,
                                                      @Field("addr_id") String addressId,
                                                      @Field("lat") String lat,
                                                      @Field("lng") String lng,
                                                      @Field("area") String area,
                                                      @Field("address_source") int addressSource);

    /**
     * Same endpoint as above, picked by its seven parameters. It also sends "transient" and parses
     * the reply as ChangeAddressResponseBB2.
     */
    @FormUrlEncoded
    @POST("mapi/v4.2.0/set-current-address/")
    Call<ChangeAddressResponseBB2> setCurrentAddress(@Field("city_id") String cityId,
                                                     @Field("addr_id") String addressId,
                                                     @Field("lat") String lat,
                                                     @Field("lng") String lng,
                                                     @Field("transient") String isTransient,
                                                     @Field("area") String area,
                                                     @Field("address_source") int addressSource);

    /**
     * Each boolean goes out as the text "true" or "false" in the query string, e.g.
     * ?send_door_info=true&app_launch=false.
     */
    @GET("ui-svc/v1/header")
    Call<GetAppDataDynamicResponseBB2> getHeaderApiBB2(@Query("send_door_info") boolean sendDoorInfo,
                                                       @Query("send_pseudo_door") boolean sendPseudoDoor,
                                                       @Query("send_order_restriction_enabled_door") boolean isAllowOnlyDigitalDoorEnabled,
                                                       @Query("enable-pharma-door") boolean enablePharmaDoor,
                                                       @Query("app_launch") boolean isAppLaunch,
                                                       @Query("address_change") boolean isAddressChanged);
}
