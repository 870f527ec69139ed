/*
 * Declares the Retrofit calls for fetching app data: one POST on a versioned path and four
 * overloads of a GET on the header path, which differ only in which HTTP headers and boolean query
 * flags they send. Retrofit generates the implementation, and each method returns a Call that the
 * caller must enqueue or execute. The POST path starts with a slash, so Retrofit resolves it from
 * the host root, while the header path has no leading slash and is resolved against the base URL's
 * path.
 */
package com.torsalix.bb2coreModule.appDataDynamic.repository;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetAppDataDynamicEndpointBB2 {

    /**
     * Sends no body and no parameters; the server's reply is parsed into the same response type as
     * the header calls.
     */
    @POST("/mapi/v4.2.0/get-app-data-dynamic/")
    Call<GetAppDataDynamicResponseBB2> getAppDataDynamicApiBB1();

    /**
     * The only overload that passes the entry context and its id as request headers; each boolean
     * is sent as a true or false query value.
     */
    @GET("ui-svc/v1/header")
    Call<GetAppDataDynamicResponseBB2> getHeaderApiBB2(@Header("X-Entry-context") String entryContext,
                                                       @Header("X-Entry-context-id") String entryContextId,
                                                       @Query("send_door_info") boolean sendDoorInfo,
                                                       @Query("send_pseudo_door") boolean sendPseudoDoor,
                                                       @Query("send_order_restriction_enabled_door") boolean isAllowOnlyDigitalDoorEnabled,
                                                       @Query("enable-pharma-door") boolean enablePharmaDoor);

    /**
     * The overload GetHeaderApiTaskBB2 uses, sending only send_door_info.
     */
    @GET("ui-svc/v1/header")
    Call<GetAppDataDynamicResponseBB2> getHeaderApiBB2(@Query("send_door_info") boolean sendDoorInfo);

    @GET("ui-svc/v1/header")
    Call<GetAppDataDynamicResponseBB2> getHeaderApiBB2(@Query("send_door_info") boolean sendDoorInfo,
                                                       @Query("send_order_restriction_enabled_door") boolean isAllowOnlyDigitalDoorEnabled,
                                                       @Query("enable-pharma-door") boolean enablePharmaDoor);

    /**
     * The widest overload, adding the app launch, address change and user-set address flags to the
     * door flags.
     */
    @GET("ui-svc/v1/header")
    Call<GetAppDataDynamicResponseBB2> getHeaderApiBB2(@Query("send_door_info") boolean sendDoorInfo,
                                                       @Query("send_pseudo_door") boolean sendPseudoDoor,
                                                       @Query("send_order_restriction_enabled_door") boolean isAllowOnlyDigitalDoorEnabled,
                                                       @Query("app_launch") boolean isAppLaunch,
                                                       @Query("address_change") boolean isAddressChanged,
                                                       @Query("send_address_set_by_user") boolean isAddressSetByUser,
                                                       @Query("enable-pharma-door") boolean enablePharmaDoor);
}
