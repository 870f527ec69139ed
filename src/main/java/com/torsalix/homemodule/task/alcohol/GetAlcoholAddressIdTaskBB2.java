/*
 * Looks up an alcohol-specific address ID for a given address and makes it the current delivery
 * address. startTask guards on activity and network, shows a progress dialog and enqueues the
 * lookup; both callbacks hide the dialog first. A non-empty returned ID is set through
 * setCurrentDeliveryAddress with the stored flag, landing page URL and change mode. An empty or
 * missing ID sends code 190, and failures are routed by whether the error carries a code.
 */
package com.torsalix.homemodule.task.alcohol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.alcohol.GetAlcoholAddressIdApiResponse;
import com.torsalix.homemodule.repository.HomePageApiServiceBB2;

public class GetAlcoholAddressIdTaskBB2<T extends AppOperationAwareBB2> {
    private T ctx;
    private String mAddressId;
    private String alcoholLandingPageUrl;
    /**
     * Passed as the second argument of setCurrentDeliveryAddress and as the flag on most 190
     * messages; false unless the five-argument constructor sets it.
     */
    private boolean isTaskStartedFromAlcoholVerificationFrom;
    /**
     * Passed on unchanged; CheckAlcoholKycVerificationStatusTaskBB2 supplies
     * "default_on_address_change".
     */
    private String addressChangeMode;

    /**
     * Shorter constructor that fixes isTaskStartedFromAlcoholVerificationFrom to false.
     */
    public GetAlcoholAddressIdTaskBB2(@NonNull T ctx, String addressId, String alcoholLandingPageUrl, String addressChangeMode) {
        this(ctx, addressId, alcoholLandingPageUrl, false, addressChangeMode);
    }

    public GetAlcoholAddressIdTaskBB2(@NonNull T ctx, String addressId, String alcoholLandingPageUrl, boolean isTaskStartedFromAlcoholVerificationFrom, String addressChangeMode) {
        this.ctx = ctx;
        this.mAddressId = addressId;
        this.alcoholLandingPageUrl = alcoholLandingPageUrl;
        this.isTaskStartedFromAlcoholVerificationFrom = isTaskStartedFromAlcoholVerificationFrom;
        this.addressChangeMode = addressChangeMode;
    }

    /**
     * Overload that passes false for showMessageAsNormalError.
     */
    public void onApiFailure(int errorStatusCode, String errorCode, String message, boolean showMessage) {
        onApiFailure(errorStatusCode, errorCode, message, showMessage, false);
    }

    /**
     * Uses the handler of ctx itself, not the activity captured in startTask.
     */
    public void onApiFailure(int errorStatusCode, String errorCode, String message, boolean showMessage, boolean showMessageAsNormalError) {
        ctx.getHandlerBB2().handleHttpErrorBadRequestAlongWithMapiErrorCode(errorStatusCode, errorCode, message, showMessage, showMessageAsNormalError);
    }

    public void startTask() {
        // Returns silently without an activity; when offline, the offline error is sent only if a
        // handler exists.
        if (ctx == null || ctx.getCurrentActivity() == null) return;
        if (!ctx.checkInternetConnection()) {
            if (ctx.getCurrentActivity().getHandlerBB2() != null)
                ctx.getCurrentActivity().getHandlerBB2().sendOfflineError();
            return;
        }

        BaseActivityBB2 context = ctx.getCurrentActivity();
        HomePageApiServiceBB2 apiService = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, HomePageApiServiceBB2.class);
        context.showProgressDialog(context.getString(R.string.please_wait));
        // The request carries the original address ID; the response supplies a different ID, and
        // that one becomes current.
        apiService.getAlcoholAddressId(mAddressId).enqueue(new
                BBNetworkCallbackBB2<GetAlcoholAddressIdApiResponse>(BBNetworkCallbackBB2.CALL_TYPE.BB1) {
                    @Override
                    public void onSuccess(GetAlcoholAddressIdApiResponse apiResponse) {
                        updateProgress();

                        // A null response and an empty ID both take the else path; for example, an
                        // ID of "" sends 190 with the stored flag.
                        if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getAlcoholAddressId())) {
                            if (context instanceof BaseActivityBB2) {
                                // Sets the looked-up alcohol address ID, not mAddressId, together
                                // with the flag, URL and mode from the constructor.
                                context.setCurrentDeliveryAddress(apiResponse.getAlcoholAddressId(),
                                        isTaskStartedFromAlcoholVerificationFrom,
                                        alcoholLandingPageUrl, addressChangeMode);
                            } else {
                                context.getHandlerBB2().sendEmptyMessage(190, null, isTaskStartedFromAlcoholVerificationFrom);
                            }
                        } else {
                            context.getHandlerBB2().sendEmptyMessage(190, null, isTaskStartedFromAlcoholVerificationFrom);
                        }
                    }

                    @Override
                    public void onFailure(int errorStatusCode, ErrorData errorData) {
                        updateProgress();

                        if (errorData != null) {
                            boolean showMessage = errorData.isShowMessageSupportBB1();
                            String errorCode = errorData.getErrorCodeSupportBB1();
                            String message = errorData.getMessageSupportBB1();
                            // A missing error code becomes 190. A non-empty code reaches the
                            // detailed handler with its message, showMessage and the HTTP
                            // status.
                            if (TextUtils.isEmpty(errorCode)) {
                                context.getHandlerBB2().sendEmptyMessage(190, null, isTaskStartedFromAlcoholVerificationFrom);
                            } else {
                                onApiFailure(errorStatusCode, errorCode, message, showMessage);
                            }
                        } else {
                            // A null errorData sends 190 without the flag argument, unlike the
                            // other 190 messages in this task.
                            context.getHandlerBB2().sendEmptyMessage(190, null);
                        }
                    }

                    // An IllegalArgumentException while hiding the dialog is swallowed; callers
                    // ignore the return value.
                    public boolean updateProgress() {
                        try {
                            context.hideProgressDialog();
                            return true;
                        } catch (IllegalArgumentException e) {
                            return false;
                        }
                    }
                });
    }
}
