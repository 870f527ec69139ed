/*
 * Backs the checkout screens for a potential order. Most methods start a request through
 * PORepositoryBB2, post a progress state where they have one, and post the result or ErrorData
 * into their own MutableEventLiveDataBB2, which observers read through the getters. The checkout
 * path runs two calls in sequence: DortaRix SDK params are fetched first, their bb_txn_id is
 * copied into the summary request, and the summary and params are then merged into one
 * PotentialOrderSummaryBaseBB2. Request bodies are built as Gson JsonObjects, and the SDK-params
 * body takes the member id and email from the AuthParametersBB2 singleton.
 */
package com.torsalix.bb2coreModule.viewmodel.potentialorder;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.DataUtilBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialOrderSummaryBaseBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2;
import com.torsalix.bb2coreModule.entity.shipment.DeleteSKUBB2;
import com.torsalix.bb2coreModule.entity.shipment.GetShipmentsApiResponseBB2;
import com.torsalix.bb2coreModule.entity.shipment.GiftMessageBB2;
import com.torsalix.bb2coreModule.entity.shipment.PostGiftMessageBB2;
import com.torsalix.bb2coreModule.entity.shipment.PostShipmentRequestBB2;
import com.torsalix.bb2coreModule.entity.shipment.PotentialOrderSummaryRequestBB2;
import com.torsalix.bb2coreModule.entity.shipment.SuccessMessageBB2;
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse;
import com.torsalix.bb2coreModule.repositories.MockRepository;
import com.torsalix.bb2coreModule.repositories.potentialorder.PORepositoryBB2;
import com.torsalix.bb2coreModule.repositories.potentialorder.PORepositoryImplBB2;
import com.torsalix.bb2coreModule.util.potentialorder.PotentialSummaryAndDortaRixException;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class PotentialOrderViewModelBB2 extends AndroidViewModel {
    /**
     * Written by createPotentialOrder, which posts a progress text before the request.
     */
    private final MutableEventLiveDataBB2<CreatePotentialOrderResponseBB2> createPotentialOrderLiveData = new MutableEventLiveDataBB2<>();
    /**
     * Delivery options for one potential order, set by getDeliveryOptions.
     */
    private final MutableEventLiveDataBB2<GetShipmentsApiResponseBB2> deliveryOptionLiveData = new MutableEventLiveDataBB2<>();
    /**
     * Result of deleteSKUs; its progress text is a plural chosen by how many items are being
     * deleted.
     */
    private final MutableEventLiveDataBB2<SuccessMessageBB2> deleteSkuLiveData = new MutableEventLiveDataBB2<>();
    /**
     * Shared by getGiftMessage and postGiftMessage, so a read and a write both land on the same
     * stream.
     */
    private final MutableEventLiveDataBB2<GiftMessageBB2> giftMessageLiveData = new MutableEventLiveDataBB2<>();
    private final MutableEventLiveDataBB2<SuccessMessageBB2> postShipmentLiveData = new MutableEventLiveDataBB2<>();

    /**
     * Written only by executeNeucoinsWalletOperationTask.
     */
    private final MutableEventLiveDataBB2<PotentialSummaryBB2> potentialSummaryLiveData = new MutableEventLiveDataBB2<>();

    /**
     * Carries the order summary together with the DortaRix SDK params, filled by the chained call in
     * executeGetSdkParamsTaskForCheckout.
     */
    private final MutableEventLiveDataBB2<PotentialOrderSummaryBaseBB2> poSummaryAndDortaRixLiveData = new MutableEventLiveDataBB2<>();

    /**
     * When true, getGiftMessage reads the mock asset through MockRepository and makes no network
     * call.
     */
    private boolean isFetchLocally = true;
    /**
     * Every request in this class goes through this repository.
     */
    private final PORepositoryBB2 poRepository;
    private final Application application;
    /**
     * Disposed in onCleared.
     */
    private final CompositeDisposable compositeDisposable;


    /**
     * Creates its own PORepositoryImplBB2 and CompositeDisposable; the Application is kept for
     * string and plural resources and for reading AuthParametersBB2.
     */
    public PotentialOrderViewModelBB2(Application application) {
        super(application);
        poRepository = new PORepositoryImplBB2();
        this.application = application;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Pairs a summary with SDK params in a new PotentialOrderSummaryBaseBB2. Either may be null,
     * and callers pass null params when the summary lacks usable DortaRix data.
     */
    private PotentialOrderSummaryBaseBB2 getPOSummaryAndDortaRixData(PotentialSummaryBB2 potentialSummary, DortaRixSdkParamsResponse dortaRixSdkParamsResponse) {
        PotentialOrderSummaryBaseBB2 poSummaryAndDortaRixData = new PotentialOrderSummaryBaseBB2();
        poSummaryAndDortaRixData.setPotentialSummary(potentialSummary);
        poSummaryAndDortaRixData.setDortaRixSdkParamsResponse(dortaRixSdkParamsResponse);
        return poSummaryAndDortaRixData;
    }

    /**
     * Posts progress, then the SuccessMessageBB2 or ErrorData to postShipmentLiveData. The
     * repository takes the callback first and the id and request after it.
     */
    public void postShipment(String potentialOrderId, PostShipmentRequestBB2 postShipmentRequest) {
        postShipmentLiveData.postProgress();
        poRepository.postShipment(new BBNetworkCallbackBB2<SuccessMessageBB2>() {
            @Override
            public void onSuccess(SuccessMessageBB2 response) {
                postShipmentLiveData.postSuccess(response);

            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                postShipmentLiveData.postFailure(errorData);
            }
        }, potentialOrderId, postShipmentRequest);

    }

    /**
     * Adapts the summary callback into an Observable. Each subscription starts its own repository
     * call; success emits the summary, and failure emits a PotentialSummaryAndDortaRixException
     * tagged PO_SUMMARY, which marks the summary step as the source.
     */
    private Observable<PotentialSummaryBB2> getPotentialOrderSummary(String potentialOrderId, PotentialOrderSummaryRequestBB2 potentialOrderSummaryRequest){
        return Observable.create(emitter -> poRepository.getPotentialSummary(new BBNetworkCallbackBB2<PotentialSummaryBB2>() {
            @Override
            public void onSuccess(PotentialSummaryBB2 potentialSummaryBB2) {
                emitter.onNext(potentialSummaryBB2);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                emitter.onError(new PotentialSummaryAndDortaRixException(errorData,PotentialSummaryAndDortaRixException.PO_SUMMARY));
            }
        },potentialOrderId,potentialOrderSummaryRequest));
    }

    /**
     * Adapts the SDK-params callback in the same way, tagging failures GET_SDK_PARAM. Data is
     * emitted only when both the envelope and its data are non-null. The body is built with amount
     * 0, so it carries no amount field.
     */
    private Observable<DortaRixSdkParamsResponse> getDortaRixSdkParam(String txnType, ArrayList<String> purchasedTxnIds){
        return Observable.create(emitter -> poRepository.getDortaRixSdkParams(new BBNetworkCallbackBB2<ApiResponseBB2<DortaRixSdkParamsResponse>>() {
            @Override
            public void onSuccess(ApiResponseBB2<DortaRixSdkParamsResponse> apiResponseBB2) {
                if (apiResponseBB2!=null&&apiResponseBB2.getResponseData()!=null){
                    emitter.onNext(apiResponseBB2.getResponseData());
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                emitter.onError(new PotentialSummaryAndDortaRixException(errorData,PotentialSummaryAndDortaRixException.GET_SDK_PARAM));
            }
        },getSdkParamRequest(txnType, 0,purchasedTxnIds), "1", "bigbasket", BBUtilsBB2.getCurrentTime()));
    }

    /**
     * Passes every argument unchanged to executeGetSdkParamsTaskForCheckout.
     */
    public void executePOSummaryAndDortaRixSdkParam(String txnType, ArrayList<String> purchasedTxnIds, String potentialOrderId, PotentialOrderSummaryRequestBB2 potentialOrderSummaryRequest){
        executeGetSdkParamsTaskForCheckout(txnType, purchasedTxnIds, potentialOrderId, potentialOrderSummaryRequest);
    }

    /**
     * Runs the checkout chain: progress, then SDK params, then the summary. The params must come
     * first because their bb_txn_id is written into the summary request. If the params call fails,
     * ErrorData is posted and the summary is never requested.
     */
    public void executeGetSdkParamsTaskForCheckout(String txnType, ArrayList<String> purchasedTxnIds, String potentialOrderId, PotentialOrderSummaryRequestBB2 potentialOrderSummaryRequest) {
        poSummaryAndDortaRixLiveData.postProgress();
        poRepository.getDortaRixSdkParams(new BBNetworkCallbackBB2<ApiResponseBB2<DortaRixSdkParamsResponse>>() {
            @Override
            public void onSuccess(ApiResponseBB2<DortaRixSdkParamsResponse> apiResponseBB2) {
                // A success with a missing envelope or missing data does not stop the chain. The
                // summary is still fetched, only with null params and no bb_txn_id taken from
                // them.
                if (apiResponseBB2 != null && apiResponseBB2.getResponseData() != null) {
                    executePoSummaryTaskCheckout(txnType, purchasedTxnIds, potentialOrderId, potentialOrderSummaryRequest, apiResponseBB2.getResponseData());
                } else {
                    executePoSummaryTaskCheckout(txnType, purchasedTxnIds, potentialOrderId, potentialOrderSummaryRequest, null);
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                poSummaryAndDortaRixLiveData.postFailure(errorData);
            }
        }, getSdkParamRequest(txnType, 0, purchasedTxnIds), "1", "bigbasket", BBUtilsBB2.getCurrentTime());
    }

    /**
     * Builds the wallet/NeuCoin body with booleans as JSON booleans. For example, (true, false,
     * "T1") gives {"bb_txn_id":"T1","wallet":true,"neucoins":false}.
     */
    private JsonObject getWalletNeuCoinRequestJson(boolean isWallet, boolean isNeuCoin, String bbTxnId) {
        JsonObject walletNeuCoinRequestJSONObject = new JsonObject();
        walletNeuCoinRequestJSONObject.addProperty("bb_txn_id", bbTxnId);
        walletNeuCoinRequestJSONObject.addProperty("wallet", isWallet);
        walletNeuCoinRequestJSONObject.addProperty("neucoins", isNeuCoin);
        return walletNeuCoinRequestJSONObject;
    }

    /**
     * Sends the wallet and NeuCoin choices for bbTxnId and posts the summary the repository
     * returns. walletRedeemRequestType is passed to the repository beside the JSON body.
     */
    public void executeNeucoinsWalletOperationTask(String bbTxnId, String walletRedeemRequestType,
                                                   boolean isWallet, boolean isNeuCoin) {
        // The result goes to potentialSummaryLiveData, not the combined summary-and-DortaRix stream.
        potentialSummaryLiveData.postProgress();
        poRepository.executeWalletOperationTask(new BBNetworkCallbackBB2<PotentialSummaryBB2>() {
            @Override
            public void onSuccess(PotentialSummaryBB2 potentialSummaryBB2) {
                potentialSummaryLiveData.postSuccess(potentialSummaryBB2);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                potentialSummaryLiveData.postFailure(errorData);
            }
        }, getWalletNeuCoinRequestJson(isWallet, isNeuCoin, bbTxnId),walletRedeemRequestType);

    }

    /**
     * Mutates its arguments. potentialOrderSummaryRequest gets bb_txn_id, and
     * dortaRixSdkParamsResponse gets order data, amount and signature, so callers see those changes
     * on their own objects.
     */
    public void executePoSummaryTaskCheckout(String txnType, ArrayList<String> purchasedTxnIds, String potentialOrderId, PotentialOrderSummaryRequestBB2 potentialOrderSummaryRequest, DortaRixSdkParamsResponse dortaRixSdkParamsResponse) {
        // bb_txn_id is copied only when the params exist and carry one. Otherwise the request
        // keeps whatever bb_txn_id it already had.
        if (dortaRixSdkParamsResponse != null && dortaRixSdkParamsResponse.getBbTxnId() != null) {
            potentialOrderSummaryRequest.setBb_txn_id(dortaRixSdkParamsResponse.getBbTxnId());
        }
        // Every summary response, even one without DortaRix data, ends as a success on
        // poSummaryAndDortaRixLiveData. Only a repository failure posts ErrorData.
        poRepository.getPotentialSummary(new BBNetworkCallbackBB2<PotentialSummaryBB2>() {
            @Override
            public void onSuccess(PotentialSummaryBB2 potentialSummaryBB2) {
                // Only a summary with all DortaRix fields and order details is merged with the
                // params. Anything else, including a null summary, is posted with null params.
                if (potentialSummaryBB2 != null && potentialSummaryBB2.getDortaRixDetails() != null
                        && potentialSummaryBB2.getOrderDetails() != null
                        && potentialSummaryBB2.getDortaRixDetails().getDortaRixOrderDetailsStringData() != null
                        && potentialSummaryBB2.getDortaRixDetails().getSignature() != null){
                    // If the order-details string or the signature is empty, the summary is posted
                    // with null params.
                    if (!TextUtils.isEmpty(potentialSummaryBB2.getDortaRixDetails().getDortaRixOrderDetailsStringData())
                            && !TextUtils.isEmpty(Double.toString(potentialSummaryBB2.getOrderDetails().getFinalTotal()))
                            && !TextUtils.isEmpty(potentialSummaryBB2.getDortaRixDetails().getSignature())){
                        // The params can be null when the first call returned no data. The summary
                        // is then posted without params even though DortaRix details exist.
                        if(dortaRixSdkParamsResponse!=null){
                            dortaRixSdkParamsResponse.setDortaRixOrderDetailsStringData(potentialSummaryBB2.getDortaRixDetails().getDortaRixOrderDetailsStringData());
                            // The amount is the final total as Double.toString renders it: 250.0
                            // becomes "250.0", and 10000000.0 becomes "1.0E7".
                            dortaRixSdkParamsResponse.setAmount(Double.toString(potentialSummaryBB2.getOrderDetails().getFinalTotal()));
                            dortaRixSdkParamsResponse.setSignature(potentialSummaryBB2.getDortaRixDetails().getSignature());
                        }

                        // The merged object holds the same params instance that was just updated,
                        // not a copy.
                        PotentialOrderSummaryBaseBB2 poSummaryAndDortaRixData = getPOSummaryAndDortaRixData(potentialSummaryBB2, dortaRixSdkParamsResponse);
                        poSummaryAndDortaRixLiveData.postSuccess(poSummaryAndDortaRixData);
                    } else {
                        poSummaryAndDortaRixLiveData.postSuccess(getPOSummaryAndDortaRixData(potentialSummaryBB2, null));
                    }
                }
                else{
                    PotentialOrderSummaryBaseBB2 poSummaryAndDortaRixData = getPOSummaryAndDortaRixData(potentialSummaryBB2, null);
                    poSummaryAndDortaRixLiveData.postSuccess(poSummaryAndDortaRixData);
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                // The params from the first call are dropped here, even though that call
                // succeeded.
                poSummaryAndDortaRixLiveData.postFailure(errorData);
            }
        },  potentialOrderId, potentialOrderSummaryRequest);
    }

    /**
     * The progress text is a literal rather than a string resource.
     */
    public void getDeliveryOptions(String potentialOrderId) {
        deliveryOptionLiveData.postProgress("Fetching delivery options..");
        poRepository.getDeliveryPreference(new BBNetworkCallbackBB2<GetShipmentsApiResponseBB2>() {
            @Override
            public void onSuccess(GetShipmentsApiResponseBB2 response) {
                deliveryOptionLiveData.postSuccess(response);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                deliveryOptionLiveData.postFailure(errorData);
            }
        }, potentialOrderId);
    }

    /**
     * While isFetchLocally is set, reads the gift message from getgiftmessageBB2.json via
     * MockRepository and posts it with no progress state. Otherwise it fetches the message and
     * posts the data inside the envelope.
     */
    public void getGiftMessage(String potentialOrderId) {
        if (isFetchLocally) {
            GiftMessageBB2 mockGiftMessage = MockRepository.getInstance().getData(GiftMessageBB2.class,
                    "getgiftmessageBB2.json");
            giftMessageLiveData.postSuccess(mockGiftMessage);
        } else {
            poRepository.getGiftMessage(new BBNetworkCallbackBB2<ApiResponseBB2<GiftMessageBB2>>() {
                @Override
                public void onSuccess(ApiResponseBB2<GiftMessageBB2> response) {
                    giftMessageLiveData.postSuccess(response.getResponseData());
                }

                @Override
                public void onFailure(int errorCode, ErrorData errorData) {
                    giftMessageLiveData.postFailure(errorData);
                }
            }, potentialOrderId);
        }
    }

    /**
     * Returns a new request on each call, with wallet and NeuCoin both enabled, so changes to one
     * request never reach another.
     */
    @NotNull
    public PotentialOrderSummaryRequestBB2 getPotentialOrderSummaryRequest() {
        //_______ Default value of Wallet and Coin
        boolean defalutWallet = true;
        boolean defalutNueCoin = true;
        PotentialOrderSummaryRequestBB2 potentialOrderSummaryRequest = new PotentialOrderSummaryRequestBB2();
        potentialOrderSummaryRequest.setWallet(defalutWallet);
        potentialOrderSummaryRequest.setNeu_coin(defalutNueCoin);
        return potentialOrderSummaryRequest;
    }

    /**
     * Builds the SDK-params body. With amount 0 the amount key is left out, and with 150 it is the
     * string "150". purchased_txn_list is added only for a non-empty list: ["T1","T2"] yields that
     * array, and null or empty yields no key. neucoins is always the string "true", and context
     * holds bb_version "2.0".
     */
    private JsonObject getSdkParamRequest(String txnType, int amount, ArrayList<String> purchasedTxnIds) {
        AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(application);
        String neuCoins = "true";
        String mid = authParameters.getMid();
        // An empty mid resets the AuthParametersBB2 singleton and reads mid once more.
        // member_email is then read from the instance fetched after the reset.
        if (TextUtils.isEmpty(mid)) {
            AuthParametersBB2.reset();
            authParameters = AuthParametersBB2.getInstance(application);
            mid = authParameters.getMid();
        }

        String memberEmail = authParameters.getMemberEmail();
        final String BB_VERSION = "2.0";
        JsonObject getSdkParamRequest = new JsonObject();
        getSdkParamRequest.addProperty("neucoins", neuCoins);
        getSdkParamRequest.addProperty("member_id", mid);
        getSdkParamRequest.addProperty("app_version",
                DataUtilBB2.getAppVersionWithoutDebugOrBetaIndex());
        getSdkParamRequest.addProperty("member_email", memberEmail);
        getSdkParamRequest.addProperty("channel", "mapi");

        if (amount > 0) {
            getSdkParamRequest.addProperty("amount", String.valueOf(amount));
        }

        JsonArray neuCoinBbTxnIDs = new JsonArray();
        if (purchasedTxnIds != null && !purchasedTxnIds.isEmpty()) {
            for (String neuCoinBbTxnID : purchasedTxnIds) {
                neuCoinBbTxnIDs.add(neuCoinBbTxnID);
            }
            getSdkParamRequest.add("purchased_txn_list", neuCoinBbTxnIDs);
        }

        getSdkParamRequest.addProperty("txn_type", txnType);
        getSdkParamRequest.addProperty("payment_method_locking", "");

        JsonObject asyncStatusContext = new JsonObject();
        asyncStatusContext.addProperty("bb_version", BB_VERSION);
        getSdkParamRequest.add("context", asyncStatusContext);
        return getSdkParamRequest;
    }

    /**
     * Disposes the composite, so any subscription added to it ends when the ViewModel is cleared.
     */
    @Override
    public void onCleared() {
        super.onCleared();
        compositeDisposable.dispose();
    }

    public MutableLiveData<ApiResponseBB2<SuccessMessageBB2>> getDeleteSkuLiveData() {
        return deleteSkuLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<GetShipmentsApiResponseBB2>> getDeliveryOptionLiveData() {
        return deliveryOptionLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<GiftMessageBB2>> getGiftMessageLiveData() {
        return giftMessageLiveData.getMutableLiveData();
    }

    /**
     * Unlike the other getters, returns the event wrapper itself rather than its MutableLiveData.
     */
    public MutableEventLiveDataBB2<PotentialOrderSummaryBaseBB2> getPOSummaryAndDortaRixLiveData() {
        return poSummaryAndDortaRixLiveData;
    }

    public MutableLiveData<ApiResponseBB2<SuccessMessageBB2>> getPostShipmentLiveData() {
        return postShipmentLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<CreatePotentialOrderResponseBB2>> getPotentialOrderLiveData() {
        return createPotentialOrderLiveData.getMutableLiveData();
    }

    public MutableLiveData<ApiResponseBB2<PotentialSummaryBB2>> getPotentialSummaryLiveData() {
        return potentialSummaryLiveData.getMutableLiveData();
    }

    /**
     * Posts no progress state. The saved message, taken from the envelope, replaces whatever
     * getGiftMessage last posted on the shared stream.
     */
    public void postGiftMessage(String potentialOrderId, PostGiftMessageBB2 postGiftMessageRequest) {
        poRepository.postGiftMessage(new BBNetworkCallbackBB2<ApiResponseBB2<GiftMessageBB2>>() {
            @Override
            public void onSuccess(ApiResponseBB2<GiftMessageBB2> response) {
                giftMessageLiveData.postSuccess(response.getResponseData());
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                giftMessageLiveData.postFailure(errorData);
            }
        }, potentialOrderId, postGiftMessageRequest);
    }

    /**
     * The body always has member_address_id and carries is_qc only when it is true, so a false
     * flag sends no is_qc key. For example, ("A1", true) gives
     * {"is_qc":true,"member_address_id":"A1"}.
     */
    public void createPotentialOrder(String addressID, boolean isQuickcheckout) {
        JsonObject requestJsonObject = new JsonObject();
        if (isQuickcheckout) {
            requestJsonObject.addProperty("is_qc", isQuickcheckout);
        }
        requestJsonObject.addProperty("member_address_id", addressID);
        createPotentialOrderLiveData.postProgress(application.getString(R.string.checkingAvailability));
        poRepository.createPO(new BBNetworkCallbackBB2<CreatePotentialOrderResponseBB2>() {

            @Override
            public void onSuccess(CreatePotentialOrderResponseBB2 response) {
                createPotentialOrderLiveData.postSuccess(response);
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                createPotentialOrderLiveData.postFailure(errorData);
            }
        }, requestJsonObject);
    }

    /**
     * The progress text is the plural resource picked for the number of items. Because the count
     * is read first, getItems() must be non-null before any request is sent.
     */
    public void deleteSKUs(String potentialOrderId, DeleteSKUBB2 deleteSKURequest) {
        deleteSkuLiveData.postProgress(application.getResources().
                getQuantityString(R.plurals.delete_items_message, deleteSKURequest.getItems().size()));
        poRepository.deleteSKUs(new BBNetworkCallbackBB2<ApiResponseBB2<SuccessMessageBB2>>() {
            @Override
            public void onSuccess(ApiResponseBB2<SuccessMessageBB2> response) {
                deleteSkuLiveData.postSuccess(response.getResponseData());
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                deleteSkuLiveData.postFailure(errorData);
            }
        }, potentialOrderId, deleteSKURequest);
    }
}
