/*
 * Retrofit declaration of the cart screen's HTTP calls: basket details, creating a potential order
 * from a JSON body, emptying the cart, listing delivery addresses, reading the member profile, and
 * loading product lists for the basket-page carousels. Every path starts with a slash, so Retrofit
 * resolves it against the host of the base URL and drops any path the base URL carries.
 */
package com.torsalix.productmodule.cart.repository.network.cart;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetDeliveryAddressApiResponseContent;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.javelin.productlist.repository.network.model.ProductListResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.productmodule.cart.repository.network.cart.model.CartGetApiResponseContentBB2;
import com.torsalix.productmodule.response.model.UpdateProfileApiResponseBB2;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ShowCartApiService {
    @GET("/order/v1/basket/detail")
    Call<CartGetApiResponseContentBB2> cartGet();

    @POST("/order/v1/potentialorder/")
    Call<CreatePotentialOrderResponseBB2> createPO(@Body JsonObject createPORequest);

    @POST("/mapi/v4.2.0/c-empty/")
    Call<ApiResponseBB2<Void>> emptyCart();

    @GET("/mapi/v4.2.0/address/v2/list/")
    Call<ApiResponseBB2<GetDeliveryAddressApiResponseContent>> getDeliveryAddresses(@Query("referrer")String s, @Query("send_partial")int i);

    @GET("/listing-svc/v1/short-list")
    Call<ProductListResponseBB2> getDyfBasketPageProduct( @Query("type") String tabType, @Query("slug") String tabSlug);

    @GET("/mapi/v4.2.0/member/")
    Call<ApiResponseBB2<UpdateProfileApiResponseBB2>> getMemberUpdateProfileApiResponse();

    @GET("/listing-svc/v1/short-list")
    Call<ProductListResponseBB2> getMissedProducts( @Query("type") String tabType, @Query("slug") String tabSlug);

    @GET("/listing-svc/v1/short-list")
    Call<ProductListResponseBB2> getSflBasketPageProduct( @Query("type") String tabType, @Query("slug") String tabSlug);
}
