/*
 * Declares the Retrofit endpoints of the order service for an existing potential order: its
 * summary, wallet operations, shipments, gift message and item deletion. Each returns an unsent
 * Call that PORepositoryImplBB2 enqueues. Shipments and the gift message each have a GET and a
 * POST on the same path, told apart only by the HTTP method.
 */
package com.torsalix.bb2coreModule.repositories.potentialorder;

import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.shipment.DeleteSKUBB2;
import com.torsalix.bb2coreModule.entity.shipment.GetShipmentsApiResponseBB2;
import com.torsalix.bb2coreModule.entity.shipment.GiftMessageBB2;
import com.torsalix.bb2coreModule.entity.shipment.PostGiftMessageBB2;
import com.torsalix.bb2coreModule.entity.shipment.PostShipmentRequestBB2;
import com.torsalix.bb2coreModule.entity.shipment.PotentialOrderSummaryRequestBB2;
import com.torsalix.bb2coreModule.entity.shipment.SuccessMessageBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The order service's calls on a potential order after it is made (see POBaseApiServiceBB2).
 */
public interface PotentialOrderApiServiceBB2 {

    @POST("/order/v1/potentialorder/{po_id}/summary/")
    Call<PotentialSummaryBB2> getPotentialSummary(@Path("po_id") String potentialOrderId, @Body PotentialOrderSummaryRequestBB2 request);

    /**
     * The only call here with no potential order id in its path; the operation name fills the path
     * segment instead.
     */
    @POST("/order/v1/potentialorder/wallet/{operation}/")
    Call<PotentialSummaryBB2> walletOperation(@Path("operation") String walletRedeemRequestType, @Body JsonObject request);

    @GET("/order/v1/potentialorder/{po_id}/shipments/")
    Call<GetShipmentsApiResponseBB2> getShipments(@Path("po_id") String potentialOrderId);

    /**
     * Shares its path with getShipments; this POST saves the chosen shipments and answers with a
     * plain success message.
     */
    @POST("/order/v1/potentialorder/{po_id}/shipments/")
    Call<SuccessMessageBB2> postShipments(@Path("po_id") String potentialOrderId, @Body PostShipmentRequestBB2 request);

    @GET("/order/v1/potentialorder/{po_id}/gift-message/")
    Call<ApiResponseBB2<GiftMessageBB2>> getGiftMessage(@Path("po_id") String potentialOrderId);

    @POST("/order/v1/potentialorder/{po_id}/gift-message/")
    Call<ApiResponseBB2<GiftMessageBB2>> postGiftMessage(@Path("po_id") String potentialOrderId, @Body PostGiftMessageBB2 request);

    /**
     * Deletion is a POST with a body, so the items to drop travel in DeleteSKUBB2 rather than in
     * the URL.
     */
    @POST("/order/v1/potentialorder/{po_id}/delete-items/")
    Call<ApiResponseBB2<SuccessMessageBB2>> deleteItems(@Path("po_id") String potentialOrderId, @Body DeleteSKUBB2 request);
}
