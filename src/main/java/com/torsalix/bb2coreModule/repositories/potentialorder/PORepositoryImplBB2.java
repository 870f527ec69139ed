/*
 * Implements the potential-order repository over two back ends. Creating the potential order and
 * fetching the SDK params are handed to POBaseRepositoryBB2, while the other seven calls go to a
 * PotentialOrderApiServiceBB2 Retrofit service and are enqueued with the caller's callback. Both
 * back ends are created with the repository instance, and each method only forwards its arguments,
 * so validation and result handling belong to the callback.
 */
package com.torsalix.bb2coreModule.repositories.potentialorder;

import com.torsalix.bb2coreModule.common.AppContextInfo;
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
import com.torsalix.bb2coreModule.potentialorder.POBaseRepositoryBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.google.gson.JsonObject;

/**
 * The checkout's potential-order calls against the order and payment services.
 */
public class PORepositoryImplBB2 implements PORepositoryBB2 {

    /**
     * Serves the two calls that PotentialOrderApiServiceBB2 does not declare; one instance per
     * repository.
     */
    private final POBaseRepositoryBB2 poBaseRepository = new POBaseRepositoryBB2();
    /**
     * Built at construction from the app context held by AppContextInfo, which must be available
     * by then.
     */
    private final PotentialOrderApiServiceBB2 service = BigBasketMicroServicesApiAdapterBB2.createApiInterface(
            PotentialOrderApiServiceBB2.class, AppContextInfo.getInstance().getAppContext());

    @Override
    public void createPO(BBNetworkCallbackBB2<CreatePotentialOrderResponseBB2> callback, JsonObject request) {
        // Delegated with the same callback; this class adds nothing before or after.
        poBaseRepository.createPO(callback, request);
    }

    @Override
    public void getDortaRixSdkParams(BBNetworkCallbackBB2<ApiResponseBB2<DortaRixSdkParamsResponse>> callback, JsonObject request,
                                     String sourceId, String sourceSlug, String timeStamp) {
        // All five arguments pass through unchanged.
        poBaseRepository.getDortaRixSdkParams(callback, request, sourceId, sourceSlug, timeStamp);
    }

    @Override
    public void getPotentialSummary(BBNetworkCallbackBB2<PotentialSummaryBB2> callback, String potentialOrderId,
                                    PotentialOrderSummaryRequestBB2 request) {
        // Posts the summary request to the summary path of this potential order; the callback
        // receives the PotentialSummaryBB2.
        service.getPotentialSummary(potentialOrderId, request).enqueue(callback);
    }

    @Override
    public void executeWalletOperationTask(BBNetworkCallbackBB2<PotentialSummaryBB2> callback, JsonObject request, String walletRedeemRequestType) {
        // The request type becomes the operation path segment, so a value v posts to
        // /order/v1/potentialorder/wallet/v/ with the JSON body.
        service.walletOperation(walletRedeemRequestType, request).enqueue(callback);
    }

    @Override
    public void getDeliveryPreference(BBNetworkCallbackBB2<GetShipmentsApiResponseBB2> callback, String potentialOrderId) {
        // Delivery preference is read from the shipments endpoint, the GET counterpart of
        // postShipment.
        service.getShipments(potentialOrderId).enqueue(callback);
    }

    @Override
    public void postShipment(BBNetworkCallbackBB2<SuccessMessageBB2> callback, String potentialOrderId, PostShipmentRequestBB2 request) {
        // Same path as getDeliveryPreference but a POST with the request body; the callback gets a
        // SuccessMessageBB2, not the updated shipments.
        service.postShipments(potentialOrderId, request).enqueue(callback);
    }

    @Override
    public void getGiftMessage(BBNetworkCallbackBB2<ApiResponseBB2<GiftMessageBB2>> callback, String potentialOrderId) {
        // GET on the gift-message path; postGiftMessage uses the same path with POST.
        service.getGiftMessage(potentialOrderId).enqueue(callback);
    }

    @Override
    public void postGiftMessage(BBNetworkCallbackBB2<ApiResponseBB2<GiftMessageBB2>> callback, String potentialOrderId, PostGiftMessageBB2 request) {
        // Posts the new gift message; the answer comes in the same ApiResponseBB2 wrapper as
        // getGiftMessage.
        service.postGiftMessage(potentialOrderId, request).enqueue(callback);
    }

    @Override
    public void deleteSKUs(BBNetworkCallbackBB2<ApiResponseBB2<SuccessMessageBB2>> callback, String potentialOrderId, DeleteSKUBB2 request) {
        // deleteSKUs maps to the service's deleteItems, which posts the request to the
        // delete-items path.
        service.deleteItems(potentialOrderId, request).enqueue(callback);
    }
}
