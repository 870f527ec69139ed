/*
 * Declares the asynchronous calls the checkout makes on a potential order: creating it, fetching
 * SDK params, reading its summary, wallet operations, shipments, gift messages and removing items.
 * Every method takes its callback first and returns nothing, so results arrive only through the
 * callback. Six of the nine calls name the potential order by id, while creation, the SDK params
 * and the wallet operation identify it, if at all, through their request bodies.
 */
package com.torsalix.bb2coreModule.repositories.potentialorder;

import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.shipment.DeleteSKUBB2;
import com.torsalix.bb2coreModule.entity.shipment.GetShipmentsApiResponseBB2;
import com.torsalix.bb2coreModule.entity.shipment.GiftMessageBB2;
import com.torsalix.bb2coreModule.entity.shipment.PostGiftMessageBB2;
import com.torsalix.bb2coreModule.entity.shipment.PostShipmentRequestBB2;
import com.torsalix.bb2coreModule.entity.shipment.PotentialOrderSummaryRequestBB2;
import com.torsalix.bb2coreModule.entity.shipment.SuccessMessageBB2;
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.google.gson.JsonObject;

/**
 * The checkout's calls on a potential order.
 */
public interface PORepositoryBB2 {

    void createPO(BBNetworkCallbackBB2<CreatePotentialOrderResponseBB2> callback, JsonObject request);

    /**
     * Besides the JSON body it takes a source id, a source slug and a time stamp, which the
     * implementation passes on unchanged.
     */
    void getDortaRixSdkParams(BBNetworkCallbackBB2<ApiResponseBB2<DortaRixSdkParamsResponse>> callback, JsonObject request,
                              String sourceId, String sourceSlug, String timeStamp);

    /**
     * Takes both the potential order id and a request body, so the summary is asked for with the
     * options the request carries.
     */
    void getPotentialSummary(BBNetworkCallbackBB2<PotentialSummaryBB2> callback, String potentialOrderId,
                             PotentialOrderSummaryRequestBB2 request);

    /**
     * walletRedeemRequestType names the wallet operation; in the implementation it becomes a
     * segment of the request path.
     */
    void executeWalletOperationTask(BBNetworkCallbackBB2<PotentialSummaryBB2> callback, JsonObject request, String walletRedeemRequestType);

    /**
     * Delivery preference here is read as the potential order's shipments list.
     */
    void getDeliveryPreference(BBNetworkCallbackBB2<GetShipmentsApiResponseBB2> callback, String potentialOrderId);

    void postShipment(BBNetworkCallbackBB2<SuccessMessageBB2> callback, String potentialOrderId, PostShipmentRequestBB2 request);

    void getGiftMessage(BBNetworkCallbackBB2<ApiResponseBB2<GiftMessageBB2>> callback, String potentialOrderId);

    /**
     * Answers in the same ApiResponseBB2 wrapper as getGiftMessage.
     */
    void postGiftMessage(BBNetworkCallbackBB2<ApiResponseBB2<GiftMessageBB2>> callback, String potentialOrderId, PostGiftMessageBB2 request);

    /**
     * Removes the items described by the request from the given potential order.
     */
    void deleteSKUs(BBNetworkCallbackBB2<ApiResponseBB2<SuccessMessageBB2>> callback, String potentialOrderId, DeleteSKUBB2 request);
}
