/*
 * Asks the backend whether a delivery address can receive alcohol orders and shows the matching
 * dialog. startTask needs a current activity and a network connection; it shows a progress dialog
 * and enqueues the call, and both callbacks hide that dialog first. On success, the dialog depends
 * on whether the app's selected address is partial. On failure, error code "HU6001" with
 * showMessage set gets its own dialog, and every other case goes to the activity's handler with
 * the HTTP status.
 */
package com.torsalix.homemodule.task.alcohol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.alcohol.CheckAlcoholAddressServiceableApiResponse;
import com.torsalix.homemodule.repository.HomePageApiServiceBB2;
import com.torsalix.homemodule.util.alcohol.AlcoholFlowUtilBB2;

/**
 * Generic over the caller, so any AppOperationAwareBB2 can start the check; the activity used for
 * dialogs is read from it when the task starts.
 */
public class CheckAlcoholAddressServiceabilityTaskBB2<T extends AppOperationAwareBB2> {
    private T ctx;
    private String mAddressId;

    public CheckAlcoholAddressServiceabilityTaskBB2(@NonNull T ctx, String addressId) {
        this.ctx = ctx;
        this.mAddressId = addressId;
    }

    public void startTask() {
        // Returns silently without an activity, since the progress dialog, the handler and the
        // dialogs all need one.
        if (ctx == null || ctx.getCurrentActivity() == null) return;
        // When offline, no request is made, and the offline error is sent only if the activity has
        // a handler.
        if (!ctx.checkInternetConnection()) {
            if (ctx.getCurrentActivity().getHandlerBB2() != null)
                ctx.getCurrentActivity().getHandlerBB2().sendOfflineError();
            return;
        }

        // Captured once here; the callbacks keep using this activity even if the caller's current
        // activity changes before the response arrives.
        BaseActivityBB2 context = ctx.getCurrentActivity();
        HomePageApiServiceBB2 apiService = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, HomePageApiServiceBB2.class);
        context.showProgressDialog(context.getString(R.string.please_wait));
        apiService.checkAlcoholAddressServiceability(mAddressId).enqueue(new
                BBNetworkCallbackBB2<CheckAlcoholAddressServiceableApiResponse>(BBNetworkCallbackBB2.CALL_TYPE.BB1) {
                    @Override
                    public void onSuccess(CheckAlcoholAddressServiceableApiResponse apiResponse) {
                        // The progress dialog is hidden before any branch, so it never stays on
                        // screen behind the next dialog or error.
                        updateProgress();

                        if (apiResponse != null) {
                            // The partial check uses the selected address held by
                            // AppDataDynamicBB2, not the address ID sent in the request;
                            // mAddressId is only passed into the complete-address dialog together
                            // with the age verification page info.
                            Address currentSelectedAddress = AppDataDynamicBB2.getInstance(context).getSelectedAddress();
                            if (currentSelectedAddress != null &&  currentSelectedAddress.isPartial()) {
                                // if this will run that means current selected Address is partial
                                // This message will tell user to complete address if user wants to order alcohol
                                AlcoholFlowUtilBB2.showAlcoholPartialAddressConfirmationDialog(context, apiResponse.getAddressPartialMessage());
                            } else {
                                // in this case the current selected Address is complete
                                AlcoholFlowUtilBB2.showAlcoholAddressConfirmationDialog(context, apiResponse.getAddressCompleteMessage(), mAddressId, apiResponse.getAlcoholAgeVerificationPageInfo());
                            }
                        } else {
                            // A null response body is reported to the handler as code 190 with no
                            // message.
                            context.getHandlerBB2().sendEmptyMessage(190, null);
                        }
                    }

                    @Override
                    public void onFailure(int errorStatusCode, ErrorData errorData) {
                        updateProgress();

                        if (errorData != null) {
                            boolean showMessage = errorData.isShowMessageSupportBB1();
                            String errorCode = errorData.getErrorCodeSupportBB1();
                            String message = errorData.getMessageSupportBB1();
                            // All three must hold: showMessage is true, the code is non-empty, and
                            // it matches "HU6001" ignoring case; for example "hu6001" with
                            // showMessage false falls to the generic path.
                            if (showMessage && !TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase("HU6001")) {
                                AlcoholFlowUtilBB2.showUnableToDeliverAlcoholInYourLocationConfirmationDialog(context, message);
                            } else {
                                // Both fallbacks pass the raw HTTP status, no message and true as
                                // the third argument.
                                context.getHandlerBB2().sendEmptyMessage(errorStatusCode, null, true);
                            }
                        } else {
                            context.getHandlerBB2().sendEmptyMessage(errorStatusCode, null, true);
                        }
                    }

                    // An IllegalArgumentException while hiding the dialog is swallowed and returns
                    // false; callers ignore the result, so response handling continues either way.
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
