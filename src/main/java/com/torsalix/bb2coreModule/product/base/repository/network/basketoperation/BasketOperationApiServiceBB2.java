/*
 * Describes the basket HTTP endpoints for Retrofit: each method is one POST, most send
 * form-encoded fields, and each returns a Call typed to either the cart-operation response or the
 * generic API response. Several methods share a URL and differ only in the fields they send. The
 * paths begin with a slash, so they resolve against the host of the Retrofit base URL.
 */
package com.torsalix.bb2coreModule.product.base.repository.network.basketoperation;

import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface  BasketOperationApiServiceBB2 {

    /**
     * The basketLevel map is flattened into extra form fields beside the named ones, so callers
     * can add basket-level keys without changing this signature; decrementCartItem and setCartItem
     * take the same kind of map.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/c-incr-i/")
    Call<CartOperationApiResponseBB2> incrementCartItem(
            @Field("referrer") String addedfrom,
            @Field("term") String type,
            @Field("prod_id") String sku,
            @Field("qty") String qty,
            @FieldMap Map<String, String> basketLevel,
            @Field("search_ad_id") int adId
            );
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/c-decr-i/")
    Call<CartOperationApiResponseBB2> decrementCartItem(
            @Field("referrer")String addedFrom,
            @Field("prod_id") String sku,
            @Field("qty") String qty,
            @FieldMap Map<String, String> basketLevel
    );
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/add-to-sfl/")
    Call<CartOperationApiResponseBB2> addToSfl(
            @Field("sku_id") String skuId);

    /**
     * Posts to the remove-from-sfl URL with an add_to_cart field, so moving items to the cart and
     * plain removal share one endpoint; pd_ids is sent as a single string.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/remove-from-sfl/")
    Call<CartOperationApiResponseBB2> addToCartFromSfl(
            @Field("pd_ids") String pdIds,
            @Field("refresh") int refresh,
            @Field("add_to_cart") int autoAdded,
            @Field("qty") String qty,
            @Field("limit") int limit);
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/remove-from-sfl/")
    Call<CartOperationApiResponseBB2> removeFromSflLongList(
            @Field("pd_ids") String pdIds);

    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/remove-from-sfl/")
    Call<ApiResponseBB2> removeFromSfl(
            @Field("pd_ids") String pdIds,
            @Field("refresh") int refresh,
            @Field("limit") int limit);

    /**
     * The parameter named source is sent as the qty field.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/dyf/add-to-cart/")
    Call<CartOperationApiResponseBB2> addToCartFromDyf(
            @Field("sku_id") String skuId,
            @Field("qty") String source,
            @Field("number_of_items") int limit);

    @FormUrlEncoded
    @POST("/mapi/v4.2.0/c-set-i/")
    Call<CartOperationApiResponseBB2> setCartItem(
                                              @Field("referrer")String addedFrom,
                                              @Field("term") String sdt,
                                              @Field("prod_id") String sku,
                                              @Field("qty") String qty,
                                              @FieldMap Map<String, String> basketLevel
    );

    /**
     * Uses the same add-to-sfl URL as addToSfl but is typed to the generic response; the overload
     * below also sends limit.
     */
    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/add-to-sfl/")
    Call<ApiResponseBB2> AddToSflFromBasket(
            @Field("sku_id") String skuId
    );

    @FormUrlEncoded
    @POST("/mapi/v4.2.0/member/add-to-sfl/")
    Call<ApiResponseBB2> AddToSflFromBasket(@Field("sku_id") String skuId, @Field("limit") int limit);

    @POST("/order/v1/order/{order_id}/shop-from-order")
    Call<ApiResponseBB2> addAllToBasketPastOrders(@Path("order_id") String orderId);

    /**
     * This form sends no body at all; the overload below is form-encoded and adds a type field.
     */
    @POST("/mapi/v4.2.0/product/{sku_id}/notify-me/")
    Call<CartOperationApiResponseBB2> postNotifyMe(@Path("sku_id") String sku);

    @FormUrlEncoded
    @POST("/mapi/v4.2.0/product/{sku_id}/notify-me/")
    Call<CartOperationApiResponseBB2> postNotifyMe(@Path("sku_id") String encodedParam, @Field("type") String value);

}
