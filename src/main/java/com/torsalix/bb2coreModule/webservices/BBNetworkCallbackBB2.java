/*
 * Base Retrofit callback that turns every response or transport failure into either onSuccess or
 * onFailure(int, ErrorData) for subclasses. onResponse records the call and the tracker id. A 403
 * on POST, PUT or DELETE refreshes the CSRF token through the app-data endpoint and re-enqueues a
 * clone of the call with this same callback, so the call and retry counter carry over between
 * attempts. A 401 becomes a session-expired error, and other error bodies are parsed according to
 * callType. Anything that cannot be parsed goes through the onUnknownError overloads, which build
 * a generic ErrorData and log it.
 */
package com.torsalix.bb2coreModule.webservices;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.Firebase.ApiFailedNetworkCallFirebaseLoggerBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicEndpointBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.XtracakerUtilityBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.webservices.model.ErrorBody;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.net.UnknownHostException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public abstract class BBNetworkCallbackBB2<T> implements Callback<T> {

    /**
     * Set on each onResponse so that retry() can clone the request that just got a 403.
     */
    private Call<T> call;
    private int totalRetries = 3;
    /**
     * Post-incremented on each 403 of a matching method, so three refresh-and-retry rounds are
     * allowed: counts 0, 1 and 2 pass the test, and at 3 the check fails, the counter becomes 4
     * and the 403 falls through to normal error handling.
     */
    private int retryCount = 0;
    public CALL_TYPE callType;
    /**
     * Filled from the X-Tracker header of the sent request, or from the shared tracker utility on
     * transport failure, and copied into every ErrorData.
     */
    public String trackerID = "";

    /**
     * Chooses how an error body is parsed; the no-arg constructor leaves callType null, which
     * selects the ErrorBody-list branch.
     */
    public enum CALL_TYPE {
        BB1,
        TOKEN
    }

    public interface RequestMethod {
        String postValue = "POST";
        String putValue = "PUT";
        String deleteValue = "DELETE";
    }

    /**
     * True only for POST, PUT or DELETE in any letter case; null, empty or GET gives false, so a
     * 403 on GET is never retried.
     */
    public static boolean isRequestMethodMatch(String requestMethodGiven) {
        LoggerBB2.d("RequestMethod", requestMethodGiven);
        if (!TextUtils.isEmpty(requestMethodGiven) &&
                (requestMethodGiven.equalsIgnoreCase(RequestMethod.postValue) ||
                        requestMethodGiven.equalsIgnoreCase(RequestMethod.putValue) ||
                        requestMethodGiven.equalsIgnoreCase(RequestMethod.deleteValue))) {
            return true;
        }
        return false;
    }


    public BBNetworkCallbackBB2() {
    }

    public BBNetworkCallbackBB2(CALL_TYPE type) {
        this.callType = type;
    }

    /**
     * Prefers the HTTP status message; if that is empty, reads the error body and reparses it as
     * JSON. A null body or non-JSON text lands in the catch and yields the exception message,
     * which itself may be null.
     */
    private String getErrorString(Response<T> response) {
        String errorString = "";
        try {
            errorString = response.raw().message();
            if (TextUtils.isEmpty(errorString)) {
                errorString = new JSONObject(response.errorBody().string()).toString();
            }
        } catch (Exception ex) {
            errorString = ex.getMessage();
        }
        return errorString;
    }

    public abstract void onSuccess(T responseData);

    /**
     * The code passed here is 1000 on every onUnknownError path, even when the ErrorData carries
     * 401 or 403; the real HTTP status is in setHttpErrorCode.
     */
    public abstract void onFailure(int responseCode, ErrorData errorData);

    /**
     * Refreshes the CSRF token, then retries whether or not the refresh succeeded. Without
     * connectivity it reports a generic error for the original request instead.
     */
    private void getNewCsrfToken() {
        if (!BBUtilsBB2.isInternetAvailable(AppContextInfo.getInstance().getAppContext())) {
            onUnknownError("", call, null);
            return;
        }
        // With the BB2 flow off, the token is refreshed through the BB1 app-data endpoint instead.
        if (!BBUtilsBB2.isBB2FLowEnabled(AppContextInfo.getInstance().getAppContext())) {
            getNewCsrfTokenBB1();
            return;
        }
        // Entry-context flags are read at refresh time and sent as parameters of the header
        // request.
        boolean canSendDoorInfoInGetAppDataDynamicApiPostRequest = BBEntryContextManager.getInstance().canSendDoorInfoInGetAppDataDynamicApiPostRequest();
        boolean canSend3KDoorInGetAppDataDynamicApiPostRequest = BBEntryContextManager.getInstance().canSend3KDoorInGetAppDataDynamicApiPostRequest();
        boolean canEnablePharmaDoor = BBEntryContextManager.getInstance().canEnablePharmaDoor();
        BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(AppContextInfo.getInstance().getAppContext(), GetAppDataDynamicEndpointBB2.class)
                .getHeaderApiBB2(canSendDoorInfoInGetAppDataDynamicApiPostRequest, canSend3KDoorInGetAppDataDynamicApiPostRequest, canEnablePharmaDoor)
                .enqueue(new Callback<GetAppDataDynamicResponseBB2>() {
                    @Override
                    public void onResponse(Call<GetAppDataDynamicResponseBB2> call, Response<GetAppDataDynamicResponseBB2> response) {
                        // Any response to the refresh, success or error, triggers the retry; the
                        // refresh body itself is not inspected.
                        if (call != null && !call.isCanceled()) {
                            retry();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAppDataDynamicResponseBB2> call, Throwable t) {
                        // A failed refresh is reported through the transport-failure path, so the
                        // URL logged is the refresh call's, not the original request's.
                        BBNetworkCallbackBB2.this.onFailure((Call<T>) call, t);
                    }
                });
    }

    /**
     * Same refresh-then-retry flow as the BB2 variant, using the BB1 endpoint without
     * entry-context flags.
     */
    private void getNewCsrfTokenBB1() {
        BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(AppContextInfo.getInstance().getAppContext(), GetAppDataDynamicEndpointBB2.class)
                .getAppDataDynamicApiBB1()
                .enqueue(new Callback<GetAppDataDynamicResponseBB2>() {
                    @Override
                    public void onResponse(Call<GetAppDataDynamicResponseBB2> call, Response<GetAppDataDynamicResponseBB2> response) {
                        if (call != null && !call.isCanceled()) {
                            retry();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAppDataDynamicResponseBB2> call, Throwable t) {
                        BBNetworkCallbackBB2.this.onFailure((Call<T>) call, t);
                    }
                });
    }

    /**
     * Returns "" when the URL cannot be read; the exception is swallowed.
     */
    private String getUrlFromRetrofitCall(Call<T> call) {
        String testUrl = "";
        try {
            testUrl = call.request().url().url().toString();
        } catch (Exception ex) {
        }
        return testUrl;
    }

    // Re-enqueues a copy of the last call with this callback.
    private void retry() {
        // Skipped if the original call was cancelled; the clone is enqueued with this, so its
        // response re-enters onResponse with the same retryCount.
        if (call != null && !call.isCanceled()) {
            if (call.clone() != null) {
                call.clone().enqueue(this);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Reached when no HTTP response exists, for example on a timeout or DNS error. The tracker
        // id therefore comes from the shared utility rather than from a header.
        LoggerBB2.logFirebaseException(throwable);
        this.trackerID = XtracakerUtilityBB2.INSTANCE.getTrackerID();
        onUnknownError("", call, throwable);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        this.call = call;
        String url = getUrlFromRetrofitCall(call);
        if (response != null) {
            // The header is read from the request that was sent, not from the response. It is
            // stored globally so later transport failures can report it.
            if (!TextUtils.isEmpty(response.raw().request().header("X-Tracker"))) {
                this.trackerID = response.raw().request().header("X-Tracker");
                XtracakerUtilityBB2.INSTANCE.setTrackerID(this.trackerID);
            }
            // A 403 on a non-mutating method, or after the retry limit, is not returned early and
            // goes on to the status checks below.
            if (response.code() == 403) {
                if (isRequestMethodMatch(response.raw().request().method())) {
                    if (retryCount++ < totalRetries) {
                        // On 403, fetch a new CSRF token and retry the call.
                        LoggerBB2.v("BBNetworkCallback", "Retrying API Call -  ("
                                + retryCount + " / " + totalRetries + ")");
                        getNewCsrfToken();
                        return;
                    } else {
                        LoggerBB2.v("BBNetworkCallback", "Retrying API Call limit reached -  ("
                                + retryCount + " / " + totalRetries + ")");
                    }
                }
            } else if (response.code() == 401) {
                /**
                 * For code 401 report a session-expired error
                 */
                onUnknownError(call, 401, response);
                return;
            }

            // isSuccessful covers 2xx; the body is passed as is and may be null for bodyless
            // responses.
            if (response.isSuccessful()) {
                LoggerBB2.d("inside", "onSuccess of BBNetworkCallBAckBB2");
                onSuccess(response.body());
            } else if (response.errorBody() != null) {
                LoggerBB2.d("inside", "onfailure of BBNetworkCallBAckBB2");
                Gson gson = new Gson();
                try {
                    if (callType == CALL_TYPE.TOKEN) { // only for BB2 Token Endpoint: pass on the raw error JSON.
                        JSONObject json = new JSONObject(response.errorBody().string());
                        ErrorData error = new ErrorData();
                        error.setErrorJson(json);
                        error.setxTrackerID(trackerID);
                        error.setRequestUrl(url);
                        error.setErrorThrownByServer(true);
                        error.setHttpErrorCode(response.code());
                        onFailure(response.code(), error);

                    } else if (callType == CALL_TYPE.BB1) {
                        // getString and getBoolean throw when a key is missing; the catch below
                        // then turns that into an unknown error.
                        JSONObject obj = new JSONObject(response.errorBody().string());
                        String error_message = obj.getString("message");
                        String error_code = obj.getString("error_code");
                        boolean show_message = obj.getBoolean("show_message");

                        // An empty error_code means the body is not a usable server error, so the
                        // generic path is used.
                        if (!TextUtils.isEmpty(error_code)) {
                            ErrorData error = new ErrorData(response.code(), error_code, error_message, show_message);
                            error.setxTrackerID(trackerID);
                            error.setRequestUrl(url);
                            error.setErrorThrownByServer(true);
                            error.setHttpErrorCode(response.code());
                            onFailure(response.code(), error);
                            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response, error);
                        } else {
                            onUnknownError(call, response);
                        }
                    } else {
                        ErrorBody errorResponse = gson.fromJson(response.errorBody().string(),
                                new TypeToken<ErrorBody>() {
                                }.getType());

                        // Only the first entry of the server's error list reaches the subclass.
                        if (errorResponse != null && !errorResponse.errorDataList.isEmpty()) {
                            ErrorData error = errorResponse.errorDataList.get(0);
                            error.setxTrackerID(trackerID);
                            error.setRequestUrl(url);
                            error.setErrorThrownByServer(true);
                            error.setHttpErrorCode(response.code());
                            onFailure(response.code(), error);
                            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response, error);
                        } else {
                            onUnknownError(call, response);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or parsing the body ends here, including
                    // malformed JSON.
                    onUnknownError(call, response);
                }
            } else {
                onUnknownError(call, response);
            }
        } else {
            onUnknownError(call, response);
        }
    }

    /**
     * Generic error for an HTTP response. The code is 1000 unless the status is 403, for example a
     * 403 on GET or a fourth 403 gives 403. The status-line message is used when present, with a
     * fixed fallback otherwise.
     */
    public void onUnknownError(Call<T> call, Response<T> response) {
        LoggerBB2.d("inside", "unknown error " + "");
        String message = response.raw().message();
        if (TextUtils.isEmpty(message)) {
            message = "Something went wrong please try later ";
        }
        int errorCode = 1000;
        if (response.code() == 403) {
            errorCode = response.code();
        }
        ErrorData error = new ErrorData(errorCode, message, "Something went wrong please try later ");
        error.setxTrackerID(trackerID);
        error.setRequestUrl(getUrlFromRetrofitCall(call));
        error.setHttpErrorCode(response.code());
        error.setActualErrorMessageForLoggingPurpose(getErrorString(response));
        ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response, error);
        onFailure(1000, error);
    }

    /**
     * Used for 401. With an empty status message, both message and alternate become the
     * session-expired text; any other code keeps the generic alternate.
     */
    public void onUnknownError(Call<T> call, int responseCode, Response<T> response) {
        LoggerBB2.d("inside", "unknown error " + "");
        String message = response.raw().message();
        String alternateErrorMessage = "Something went wrong please try later ";
        if (responseCode == 401) {
            alternateErrorMessage = "Previous session expired. Please login again.";
            if (TextUtils.isEmpty(message)) {
                message = "Previous session expired. Please login again.";
            }
        }

        if (TextUtils.isEmpty(message)) {
            message = "Something went wrong please try later ";
        }
        ErrorData error = new ErrorData(responseCode, message, alternateErrorMessage);
        error.setxTrackerID(trackerID);
        error.setRequestUrl(getUrlFromRetrofitCall(call));
        error.setHttpErrorCode(response.code());
        error.setActualErrorMessageForLoggingPurpose(getErrorString(response));
        ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(response, error);
        onFailure(1000, error);
    }

    /**
     * Error for failures without an HTTP response; the code is always 1000.
     */
    public void onUnknownError(String message, Call<T> call, Throwable throwable) {
        if (TextUtils.isEmpty(message)) {
            message = "Something went wrong please try later ";
        }
        // An unknown host is reported as a slow or missing connection.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage()) && throwable instanceof UnknownHostException) {
            message = "Something went wrong slow internet detected please check internet and try again ";
        }
        LoggerBB2.d("inside", "unknown error " + message);
        ErrorData error = new ErrorData(1000, message, message);
        error.setxTrackerID(trackerID);
        error.setRequestUrl(getUrlFromRetrofitCall(call));
        // When the throwable has a message, it is logged and kept as the logging-only message;
        // otherwise the ErrorData itself is logged.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(call, 1000, throwable.getMessage());
            error.setActualErrorMessageForLoggingPurpose(throwable.getMessage());
        } else {
            ApiFailedNetworkCallFirebaseLoggerBB2.logHttpApiFailureMessages(call, 1000, error);
        }
        onFailure(1000, error);
    }


}
