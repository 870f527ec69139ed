/*
 * Turns API failures into dialogs and toasts shown through the host object ctx, which both reports
 * API errors and exposes the current activity. Callers pass an HTTP status, a server error code or
 * a transport failure, plus a flag saying whether the screen should close after the dialog. Each
 * public entry point picks the title and message, usually showing the server text and falling back
 * to a bundled string resource when that text is empty. The 401 and 110 paths clear the stored
 * auth token before asking the user to sign in.
 */
package com.torsalix.bb2coreModule.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicWrapper;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.delegate.ApiErrorAwareBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;

import java.util.HashMap;
import java.util.Map;

/**
 * The type bound makes ctx implement both delegate interfaces, so one object supplies the dialog
 * methods and getCurrentActivity.
 */
public class BigBasketMessageHandlerBB2<T extends ApiErrorAwareBB2 & AppOperationAwareBB2> {

    /**
     * The single host for every dialog and toast; it is assigned only in the constructor.
     */
    private T ctx;

    public BigBasketMessageHandlerBB2(T ctx) {
        this.ctx = ctx;
    }

    /**
     * Resolves through the current activity when one is attached and through the application
     * context from AppContextInfo otherwise, so lookups still work when no activity is available.
     */
    private String getString(@StringRes int resId) {
        return ctx.getCurrentActivity() != null ? ctx.getCurrentActivity().getString(resId)
            : AppContextInfo.getInstance().getAppContext().getString(resId);
    }

    /**
     * Shared by HTTP 401 and error code 401. The stored auth token is cleared first, but only if
     * an activity is available. The sign-in dialog then gets a one-entry bundle with the
     * triggering code under "api_error_login_required". The request code is 7267 when the SDK
     * reports BB2 as initialised, and BaseActivityBB2.LOGIN_REQUEST_CODE otherwise.
     */
    private void showUnauthorised(int code) {
        BaseActivityBB2 fragActivity = ctx.getCurrentActivity();
        if(fragActivity != null)
            AuthParametersBB2.getInstance(fragActivity).clearAuthTokenAndBBApiService(fragActivity);
        Bundle bundle = new Bundle(1);
        bundle.putInt("api_error_login_required", code);
        if(SdkHelper.INSTANCE.isBB2Initialised(AppContextInfo.getInstance().getAppContext())){
            ctx.showApiErrorDialog(getString(R.string.signIn), getString(R.string.login_required),
                    7267, bundle);
        }else{
            ctx.showApiErrorDialog(getString(R.string.signIn), getString(R.string.login_required),
                    BaseActivityBB2.LOGIN_REQUEST_CODE, bundle);
        }

    }

    /**
     * Does nothing when ctx or its activity is null. Branch order matters: a null error is checked
     * before the status. So a 401 with a null error shows the generic dialog, not the sign-in
     * prompt. After that, 503, 502/500 and 401 get fixed texts, a non-empty error is shown
     * verbatim, and an empty string falls through to the generic texts.
     */
    public void handleHttpError(int status, String error, boolean finishActivityAfterDialog) {
        if(ctx != null && ctx.getCurrentActivity() != null) {
            setScreenInPageContextWhenDialogIsForceFinished(finishActivityAfterDialog);
            if(error == null){
                ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                        getString(R.string.sorry_something_went_wrong_description),
                        finishActivityAfterDialog);
            } else if(status == 503){
                // When the screen should finish, the activity's own showAlertDialogFinish is
                // called instead of ctx, so closing is handled by BaseActivityBB2.
                if (!finishActivityAfterDialog)
                    ctx.showApiErrorDialog(getString(R.string.weAreDown),
                        getString(R.string.serviceUnavailable), 0, null);
                else {
                    ctx.getCurrentActivity().showAlertDialogFinish(getString(R.string.weAreDown),
                            getString(R.string.serviceUnavailable));
                }
            } else if(status == 502 || status == 500){
                // Both arms show the same generic texts with the same flag; they differ only in
                // whether ctx or the current activity receives the call.
                if (!finishActivityAfterDialog)
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description),
                            finishActivityAfterDialog);
                else
                    ctx.getCurrentActivity().showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description),
                            finishActivityAfterDialog);
            } else if (status == 401) {
                showUnauthorised(status);
            } else if (!TextUtils.isEmpty(error)) {
                // Non-finishing dialogs use the overload taking 0 and a null bundle, while
                // finishing ones use the boolean overload; the same split recurs through the rest
                // of this class.
                if (!finishActivityAfterDialog)
                    ctx.showApiErrorDialog(null, error, 0, null);
                else
                    ctx.showApiErrorDialog(null, error, true);
            } else {
                if(!finishActivityAfterDialog){
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description), 0, null);
                } else{
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description),
                            true);
                }
            }
        }
    }


    /**
     * The outcome depends on message first and code second. A null message always gives the
     * generic dialog. With a non-empty code, the server message is shown only if
     * expectedExceptionType is true and the message is non-empty. With an empty code, a non-empty
     * message is shown under the server-error heading. Example: code "E1", expectedExceptionType
     * false, message "Out of stock" gives the generic dialog, and the message is not shown.
     */
    public void handleHttpErrorBadRequestAlongWithMapiErrorCode(int status, String code, String message, boolean expectedExceptionType, boolean finishActivityAfterDialog) {
        setScreenInPageContextWhenDialogIsForceFinished(finishActivityAfterDialog);
        if(message == null){
            ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                    getString(R.string.sorry_something_went_wrong_description),
                    finishActivityAfterDialog);
        } else if(!TextUtils.isEmpty(code)){
            if (expectedExceptionType) {
                if(!TextUtils.isEmpty(message)) {
                    if (!finishActivityAfterDialog)
                        ctx.showApiErrorDialog(null, message, 0, null);
                    else
                        ctx.showApiErrorDialog(null, message, true);
                } else{
                    if(!finishActivityAfterDialog){
                        ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                                getString(R.string.sorry_something_went_wrong_description), 0, null);
                    } else{
                        ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                                getString(R.string.sorry_something_went_wrong_description),
                                true);
                    }
                }
            } else {
                // Unexpected exception types always get generic text, whatever the server message
                // says.
                if(!finishActivityAfterDialog){
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description), 0, null);
                } else{
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description),
                            true);
                }
            }
        } else {
            // An empty code means there is no server error code, so the message is shown with the
            // server-error heading.
            if(!TextUtils.isEmpty(message)) {
                if (!finishActivityAfterDialog)
                    ctx.showApiErrorDialog(getString(R.string.headingServerError), message, 0, null);
                else
                    ctx.showApiErrorDialog(getString(R.string.headingServerError), message, true);
            } else{
                if(!finishActivityAfterDialog){
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description), 0, null);
                } else{
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            getString(R.string.sorry_something_went_wrong_description),
                            true);
                }
            }
        }
    }

    /**
     * Every transport failure gets the same generic title and description, and the finish flag is
     * passed straight through.
     */
    public void handleRetrofitError(Throwable t, boolean finishActivityAfterDialog) {
        ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                getString(R.string.sorry_something_went_wrong_description),
                finishActivityAfterDialog);
        setScreenInPageContextWhenDialogIsForceFinished(finishActivityAfterDialog);
    }

    /**
     * Maps a server error code to a dialog or toast. Many cases substitute a code-specific
     * resource string when error is empty and otherwise show the server text. Several cases ignore
     * finishActivityAfterDialog and force true or false. Others use overloads that also take a
     * number (1335, 9876, -1 or 1050) and sometimes the error code itself. Codes not listed go to
     * the default branch.
     */
    public void sendEmptyMessage(int errorCode, String error, boolean finishActivityAfterDialog) {
        setScreenInPageContextWhenDialogIsForceFinished(finishActivityAfterDialog);
        // Assigned and read only in the 190/410 and default branches.
        String trackerMsg;
        switch (errorCode) {
            case 401:
                showUnauthorised(errorCode);
                break;
            case 197:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.invalid_ref_code_content) : error, finishActivityAfterDialog);
                break;
            // Always shows the fixed server-error text; any error string from the server is not
            // shown.
            case 101:
                ctx.showApiErrorDialog(getString(R.string.headingServerError),
                        getString(R.string.server_error), finishActivityAfterDialog);
                break;
            // Codes 1002 and 108 share the same fallback text and both pass 1335 along with the
            // code.
            case 1002:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.potentialOrderIdExpired) : error, 1335, errorCode);
                break;
            case 108:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.potentialOrderIdExpired) : error, 1335, errorCode);
                break;
            // Forces false, so this dialog never closes the screen even when the caller asked for
            // it.
            case 104:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.invalid_user) : error, false);
                break;
            // The two-argument overload passes neither a finish flag nor a request code.
            case 105:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.REGISTERED_EMAIL) : error);
                break;
            case 106:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.cartNotExistsError) : error);
                break;
            case 107:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.INVALID_USER_PASS) : error);
                break;
            case 300:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.server_error) : error, false);
                break;
            case 191:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.server_error) : error, finishActivityAfterDialog);
                break;
            // Codes 109 and 199 share the e-voucher heading, with server-error text as the
            // fallback.
            case 109:
                ctx.showApiErrorDialog(getString(R.string.evoucherError),
                        TextUtils.isEmpty(error) ?
                                getString(R.string.server_error) : error);
                break;
            case 199:
                ctx.showApiErrorDialog(getString(R.string.evoucherError),
                        TextUtils.isEmpty(error) ?
                                getString(R.string.server_error) : error);
                break;
            // Like showUnauthorised, this clears the token first. But it always uses
            // LOGIN_REQUEST_CODE and also stores the finish flag under "__bb_finish_activity__",
            // which is why the bundle holds two entries.
            case 110: {
                BaseActivityBB2 fragActivity = ctx.getCurrentActivity();
                if (fragActivity != null)
                    AuthParametersBB2.getInstance(fragActivity).clearAuthTokenAndBBApiService(fragActivity);
                Bundle bundle = new Bundle(2);
                bundle.putBoolean("__bb_finish_activity__",
                        finishActivityAfterDialog);
                bundle.putInt("api_error_login_required", errorCode);
                ctx.showApiErrorDialog(getString(R.string.signIn), getString(R.string.login_required),
                        BaseActivityBB2.LOGIN_REQUEST_CODE, bundle);
                break;
            }
            // Shares its fallback text with 113, but also passes 1335, true and the code.
            case 112:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.basketEmpty) : error, 1335, true, errorCode);
                break;
            case 113:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.basketEmpty) : error);
                break;
            // Codes 103 and 114 always pass true and always use fixed server-error text.
            case 103:
                ctx.showApiErrorDialog(getString(R.string.headingServerError),
                        getString(R.string.server_error), true);
                break;
            case 114:
                ctx.showApiErrorDialog(getString(R.string.headingServerError),
                        getString(R.string.server_error), true);
                break;
            case 117:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.list_exists) : error);
                break;
            // Codes 122 to 127 all force true, each with its own fallback text.
            case 122:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.list_exists) : error, true);
                break;
            case 123:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.invalid_promo) : error, true);
                break;
            case 124:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.no_promo_cat) : error, true);
                break;
            case 125:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.invalid_promo) : error, true);
                break;
            case 126:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.invalid_promo) : error, true);
                break;
            case 127:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.server_error) : error, true);
                break;
            // Always shows the product-invalid text, even when the server sent a message.
            case 115:
                ctx.showApiErrorDialog(null, getString(R.string.product_id_invalid), true);
                break;
            // Has no fallback, so an empty error is passed to the dialog as it is.
            case 116:
                ctx.showApiErrorDialog(null, error, finishActivityAfterDialog);
                break;

            case 131:
                ctx.showApiErrorDialog(null, error, -1, errorCode);
                break;

            // Passes 1050 together with false, without the error code.
            case 1050:
                ctx.showApiErrorDialog(null, error, 1050, false);
                break;

            // Codes 1221 and 200 show success toasts with fixed English text, and are skipped when
            // no activity is attached.
            case 1221:
                if(ctx.getCurrentActivity() != null){
                    Toast.makeText(ctx.getCurrentActivity(), "Added successfully", Toast.LENGTH_SHORT).show();
                }
                break;
            case 200:
                if(ctx.getCurrentActivity() != null){
                    Toast.makeText(ctx.getCurrentActivity(), "Successfully deleted!", Toast.LENGTH_SHORT).show();
                }
                break;

            case 185:
                ctx.showApiErrorDialog(null, error, finishActivityAfterDialog);
                break;

            // Shown as a short toast through the current activity instead of a dialog, with the
            // invalid-quantity text as the fallback.
            case 184:
                if(!TextUtils.isEmpty(error)) {
                    ctx.getCurrentActivity().showToastV4(error);
                }else{
                    ctx.getCurrentActivity().showToastV4(getString(R.string.invalidBasketQty));
                }
                break;
            // Codes 100 and 1004 share the slot-unavailable fallback and pass 9876 with the code.
            case 100:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.slotNotAvailable) : error,
                        9876, errorCode);
                break;
            case 1004:
                ctx.showApiErrorDialog(null, TextUtils.isEmpty(error) ?
                        getString(R.string.slotNotAvailable) : error,
                        9876, errorCode);
                break;
            // With no server text, this records a "Generic Error" event carrying the tracker id
            // before showing the generic dialog. A failure while recording is caught and printed,
            // so the dialog still appears.
            case 190:
            case 410:
                if (!TextUtils.isEmpty(error)) {
                    ctx.showApiErrorDialog(null, error, finishActivityAfterDialog);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("Tracker-Id", BBUtilsBB2.getTrackerID(null, null));
                    try {
                        NewRelicWrapper.recordEvent("UserLoggedErrorGroup", "Generic Error", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    trackerMsg = BBUtilsBB2.getTrackerMsg(null,
                            getString(R.string.sorry_something_went_wrong_description));
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            trackerMsg, finishActivityAfterDialog);
                }
                break;
            // Unlisted codes show the server text if there is any; otherwise the generic
            // description is passed through BBUtilsBB2.getTrackerMsg.
            default:
                if (!TextUtils.isEmpty(error)) {
                    ctx.showApiErrorDialog(null, error, finishActivityAfterDialog);
                } else {
                    trackerMsg = BBUtilsBB2.getTrackerMsg(null,
                            getString(R.string.sorry_something_went_wrong_description));
                    ctx.showGenericApiErrorDialog(getString(R.string.sorry_something_went_wrong_title),
                            trackerMsg, finishActivityAfterDialog);
                }
        }
    }

    /**
     * Defaults to leaving the screen open after the offline dialog.
     */
    public void sendOfflineError() {
        this.sendOfflineError(false);
    }

    public void sendOfflineError(boolean finishActivityAfterDialog) {
        ctx.showApiErrorDialog(getString(R.string.headingConnectionOffline),
               getString(R.string.connectionOffline),
            finishActivityAfterDialog);
        setScreenInPageContextWhenDialogIsForceFinished(finishActivityAfterDialog);
    }

    /**
     * Passes false. Codes that set their own flag, such as 103 or 123, still close the screen.
     */
    public void sendEmptyMessage(int errorCode, String error) {
        sendEmptyMessage(errorCode, error, false);
    }


    private void setScreenInPageContextWhenDialogIsForceFinished(boolean isForceFinished) {
    }
}
