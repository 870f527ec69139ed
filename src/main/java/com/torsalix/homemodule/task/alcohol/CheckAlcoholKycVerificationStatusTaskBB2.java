/*
 * Checks the user's alcohol KYC status for one address and moves the flow on according to the
 * result. startTask guards on activity and network, shows a progress dialog and enqueues the
 * status call; both callbacks hide the dialog first. A status of "valid", in any case, chains into
 * GetAlcoholAddressIdTaskBB2 with the landing page URL from the response. Error codes choose among
 * a failure dialog, launching the verification screen with the stored page info, and the handler's
 * generic error path through onApiFailure.
 */
package com.torsalix.homemodule.task.alcohol;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.ModuleNavigationActivityConstants;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.alcohol.AlcoholAgeVerificationPageInfo;
import com.torsalix.homemodule.models.alcohol.CheckAlcoholKycVerificationStatusApiResponse;
import com.torsalix.homemodule.repository.HomePageApiServiceBB2;
import com.torsalix.homemodule.util.alcohol.AlcoholFlowUtilBB2;

/**
 * Holds the caller, the address ID and the page info, which is used only when the verification
 * screen must be opened.
 */
public class CheckAlcoholKycVerificationStatusTaskBB2<T extends AppOperationAwareBB2> {
    private T ctx;
    private String mAddressId;
    private AlcoholAgeVerificationPageInfo alcoholAgeVerificationPageInfo;

    public CheckAlcoholKycVerificationStatusTaskBB2(@NonNull T ctx, String addressId,
                                                    AlcoholAgeVerificationPageInfo alcoholAgeVerificationPageInfo) {
        this.ctx = ctx;
        this.mAddressId = addressId;
        this.alcoholAgeVerificationPageInfo = alcoholAgeVerificationPageInfo;
    }

    /**
     * The target activity class is resolved from a full class-name string, so this code has no
     * compile-time reference to it.
     */
    private void launchKycVerificationActivity(BaseActivityBB2 context, AlcoholAgeVerificationPageInfo alcoholAgeVerificationPageInfo) {
        if (context == null) return;
        Intent alcoholKycAgeVerificationIntent = new Intent(context, ModuleNavigationActivityConstants.getClassCompleteName("com.torsalix.mobileapp.activity.alcohol.AlcoholKycAgeVerificationActivity"));
        // FLAG_ACTIVITY_CLEAR_TOP: if that activity is already in the task, the activities above
        // it are finished and it is reused instead of stacking a second copy.
        alcoholKycAgeVerificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        alcoholKycAgeVerificationIntent.putExtra("address_id", mAddressId);
        alcoholKycAgeVerificationIntent.putExtra("age_verification_page_info", alcoholAgeVerificationPageInfo);
        // The result comes back to the launching activity's onActivityResult with request code
        // 1335, so that activity must handle this code.
        context.startActivityForResult(alcoholKycAgeVerificationIntent, 1335);
    }

    /**
     * Overload that passes false for showMessageAsNormalError.
     */
    public void onApiFailure(int errorStatusCode, String errorCode, String message, boolean showMessage) {
        onApiFailure(errorStatusCode, errorCode, message, showMessage, false);
    }

    public void onApiFailure(int errorStatusCode, String errorCode, String message, boolean showMessage, boolean showMessageAsNormalError) {
        // Uses the handler of ctx itself, not the activity captured in startTask that the
        // callbacks otherwise use.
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

        // Captured once, so the callbacks and the chained task use this activity even if the
        // caller's current activity later changes.
        BaseActivityBB2 context = ctx.getCurrentActivity();
        HomePageApiServiceBB2 apiService = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, HomePageApiServiceBB2.class);
        context.showProgressDialog(context.getString(R.string.please_wait));
        apiService.checkAlcoholKycVerificationStatus(mAddressId).enqueue(new
                BBNetworkCallbackBB2<CheckAlcoholKycVerificationStatusApiResponse>(BBNetworkCallbackBB2.CALL_TYPE.BB1) {
                    @Override
                    public void onSuccess(CheckAlcoholKycVerificationStatusApiResponse apiResponse) {
                        updateProgress();

                        // The status is compared to "valid" ignoring case, so "VALID" chains on
                        // while "pending", an empty status or a null response sends 190. The
                        // chained task gets this activity as its caller, the original address ID
                        // and mode "default_on_address_change", and its four-argument constructor
                        // sets the verification-form flag to false.
                        if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getKycStatus())
                                && apiResponse.getKycStatus().equalsIgnoreCase("valid")) {
                            // the user has already verified the document
                            // we will get the address id against the address to come to know that the delievery of this address
                            // can we done from bb2
                            new GetAlcoholAddressIdTaskBB2<>(context, mAddressId, apiResponse.getAlcoholLandingPageUrl(),
                                    "default_on_address_change").startTask();
                        } else {
                            // Reported to the handler as code 190 with no message.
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
                            // An empty or null code skips the switch, which would throw a
                            // NullPointerException on a null string, and goes to the generic
                            // handler.
                            if (!TextUtils.isEmpty(errorCode)) {
                                switch (errorCode) {
                                    // With showMessage true, the server message is shown in the
                                    // age-verification-failed dialog with an OK label and a null
                                    // fourth argument; otherwise the code goes to the handler.
                                    case "HU7001":
                                        if (showMessage) {
                                            AlcoholFlowUtilBB2.showAlcoholAddressAgeVerificationFailedConfirmationDialog(context, message, context.getString(R.string.Ok), null);
                                        } else {
                                            onApiFailure(errorStatusCode, errorCode, message, showMessage);
                                        }
                                        break;

                                    // Handled the same way as "HU7001"; grouping them apart
                                    // changes nothing at run time.
                                    case "HU7003":
                                    case "HU7301":
                                        // if API return the above error code we will not allow user to order the alcohol for that address
                                        if (showMessage) {
                                            AlcoholFlowUtilBB2.showAlcoholAddressAgeVerificationFailedConfirmationDialog(context, message, context.getString(R.string.Ok), null);
                                        } else {
                                            onApiFailure(errorStatusCode, errorCode, message, showMessage);
                                        }
                                        break;

                                    // showMessage is not checked here; the verification screen
                                    // opens with the page info given to the constructor.
                                    case "HU7002":
                                        launchKycVerificationActivity(context, alcoholAgeVerificationPageInfo);
                                        break;

                                    // Unlisted codes go to onApiFailure with their message and
                                    // showMessage unchanged.
                                    default:
                                        onApiFailure(errorStatusCode, errorCode, message, showMessage);
                                        break;
                                }
                            } else {
                                onApiFailure(errorStatusCode, errorCode, message, showMessage);
                            }
                        } else {
                            // Only a null errorData reaches this line, and it sends the HTTP
                            // status with no message and true as the third argument.
                            context.getHandlerBB2().sendEmptyMessage(errorStatusCode, null, true);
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
