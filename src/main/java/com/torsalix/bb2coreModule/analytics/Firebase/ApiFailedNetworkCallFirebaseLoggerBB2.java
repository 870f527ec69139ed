/*
 * Sends failed API calls to Firebase logging through LoggerBB2, with overloads that take a
 * Retrofit response, a Retrofit call, a raw OkHttp response or a plain URL. Each overload collects
 * a status code, a URL, an error text (falling back to "Something went wrong please try later")
 * and an X-Tracker id. It reads the tracker id from response headers when a response is given, and
 * otherwise from the static value stored through setXTrackerId. Exceptions raised while logging
 * are caught and passed to logFirebaseException. The class also stores the advertising id in the
 * default SharedPreferences.
 */
package com.torsalix.bb2coreModule.analytics.Firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.common.ApiSuccessLogIssueBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.XtracakerUtilityBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ApiFailedNetworkCallFirebaseLoggerBB2 {
    /**
     * Volatile, so a tracker id set on one thread is seen by the logging overloads on other
     * threads.
     */
    private static  volatile String xTrackerId;


    private static HashSet<String> allowedFailureApiLogsOnFirebase  = new HashSet<>();

    static {
        allowedFailureApiLogsOnFirebase.add("get-app-data-dynamic");
        allowedFailureApiLogsOnFirebase.add("get-app-data");
        allowedFailureApiLogsOnFirebase.add("header");
        allowedFailureApiLogsOnFirebase.add("app-data");
        allowedFailureApiLogsOnFirebase.add("device");
        allowedFailureApiLogsOnFirebase.add("home");
        allowedFailureApiLogsOnFirebase.add("home-member");
        allowedFailureApiLogsOnFirebase.add("menu");
    }

    public static boolean canLogApiLogsInFirebase(String apiName){
        return true;
    }

    /**
     * Tries three sources in turn, stopping at the first non-empty one: the named header, the
     * header multimap, then the XtracakerUtilityBB2 singleton.
     */
    public static  String extractXTrackerIdFromResponseHeaders(Response response) {
        String xTrackerId = null;


        if (response != null) {
            try {
                if (response.headers() != null) {
                    xTrackerId = response.headers().get("X-Tracker");

                    // The multimap is checked under the lower-case key "x-tracker" first, then the
                    // original casing, and the first value in the list is taken.
                    if(TextUtils.isEmpty(xTrackerId)  && response.headers().toMultimap() != null){

                        Map<String, List<String>> headers = response.headers().toMultimap();
                        if(headers != null && !headers.isEmpty()){

                            List<String> xTrackerList = headers.get("X-Tracker".toLowerCase());
                            if(xTrackerList == null || xTrackerList.isEmpty()){
                                xTrackerList = headers.get("X-Tracker");
                            }

                            if(xTrackerList != null && !xTrackerList.isEmpty()){
                                xTrackerId = xTrackerList.get(0);
                            }
                        }
                    }

                    if(TextUtils.isEmpty(xTrackerId)){

                        XtracakerUtilityBB2 xTrackerUtility = XtracakerUtilityBB2.INSTANCE;
                        if(!TextUtils.isEmpty(xTrackerUtility.getTrackerID())) {
                            xTrackerId = xTrackerUtility.getTrackerID();
                        }
                    }

                }


            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }

        }
        // Null when the response is null, when no source had a value, or when reading threw.
        return xTrackerId;
    }

    /**
     * Used by the overloads that have no response to read headers from.
     */
    public static String getXTrackerId() {
        return xTrackerId;
    }

    public static void setXTrackerId(String xTrackerId) {
        ApiFailedNetworkCallFirebaseLoggerBB2.xTrackerId = xTrackerId;
    }

    public static void logHttpApiFailureMessages(Response response){
        if(response != null) {
            try {
                // Uses the response's own status code together with the generic message.
                int statusCode = response.code();
                String url =  response.raw().request().url().toString();
                String errorMessage = "Something went wrong please try later";
                String xTracker= extractXTrackerIdFromResponseHeaders(response);

                LoggerBB2.logHttpApiFailureMessages(statusCode, url, errorMessage,xTracker);

            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }

        }
    }

    /**
     * The code passed in is logged instead of response.code(), and an empty message is replaced by
     * the generic text.
     */
    public static void logHttpApiFailureMessages(Response response, int code, String errorMessage){
        if(response != null) {
            try {

                String url =  response.raw().request().url().toString();
                String xTracker = extractXTrackerIdFromResponseHeaders(response);
                LoggerBB2.logHttpApiFailureMessages(code, url, TextUtils.isEmpty(errorMessage)?"Something went wrong please try later":errorMessage, xTracker);

            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }

        }
    }

    /**
     * The call and errorData are dereferenced without checks, so a null one ends in the catch and
     * nothing is logged.
     */
    public static void logHttpApiFailureMessages(Call call, Response response, int code, ErrorData errorData){

        try {

            String xTrackerId = extractXTrackerIdFromResponseHeaders(response);
            LoggerBB2.logHttpApiFailureMessages(code, call.request().url().toString(), errorData.toString(), xTrackerId);

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * With no response available, the tracker id comes from the static field.
     */
    public static void logHttpApiFailureMessages(Call call, int code, ErrorData errorData){

        try {

            int errorCode = code;
            String errorResponse = errorData.toString();

            LoggerBB2.logHttpApiFailureMessages(errorCode, call.request().url().toString(),
                    errorResponse,
                    getXTrackerId());

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * An empty message is replaced by the generic text before logging.
     */
    public static void logHttpApiFailureMessages(Call call, int code, String someErrorMsg){

        try {

            int errorCode = code;
            String errorResponse = someErrorMsg;

            String firebaseLogErrorMsg = !TextUtils.isEmpty(errorResponse)?errorResponse:"Something went wrong please try later";
            LoggerBB2.logHttpApiFailureMessages(errorCode, call.request().url().toString(),
                    firebaseLogErrorMsg,
                    getXTrackerId());

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    public static void logHttpApiFailureMessages(Response response, ErrorData errorData){

        try {
            if(response != null) {
                int errorCode = response.code();
                String url = response.raw().request().url().toString();
                String errorResponse = errorData != null ? errorData.toString() : "Something went wrong please try later";
                String xTrackerId = extractXTrackerIdFromResponseHeaders(response);

                // Error code 3056 is sent to ApiSuccessLogIssueBB2 instead of the regular failure
                // log; a null errorData is logged with the generic text.
                if(errorData!=null && errorData.getErrorCode()==3056){
                    //logging differently api success failure messages
                    ApiSuccessLogIssueBB2.logHttpApiFailureMessages(errorCode, url, errorResponse, xTrackerId);
                }else {
                    LoggerBB2.logHttpApiFailureMessages(errorCode, url, errorResponse, xTrackerId);
                }
            }

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * Unlike the Retrofit variant, there is no XtracakerUtilityBB2 fallback, so this returns null
     * when the headers carry no tracker id.
     */
    private static String extractXTrackerIdFromResponseHeaders(okhttp3.Response response) {
        String xTrackerId = null;


        if (response != null) {
            try {
                if (response.headers() != null) {
                    xTrackerId = response.headers().get("X-Tracker");

                    if(TextUtils.isEmpty(xTrackerId)  && response.headers().toMultimap() != null){

                        Map<String, List<String>> headers = response.headers().toMultimap();
                        if(headers != null && !headers.isEmpty()){

                            List<String> xTrackerList = headers.get("X-Tracker".toLowerCase());
                            if(xTrackerList == null || xTrackerList.isEmpty()){
                                xTrackerList = headers.get("X-Tracker");
                            }

                            if(xTrackerList != null && !xTrackerList.isEmpty()){
                                xTrackerId = xTrackerList.get(0);
                            }
                        }
                    }



                }


            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }

        }
        return xTrackerId;
    }

    /**
     * A null errorData is logged with the generic text, and the tracker id comes from the static
     * field.
     */
    public static void logHttpApiFailureMessages(String url, int code, ErrorData errorData){

        try {
            int errorCode = code;
            String errorResponse = errorData != null ? errorData.toString() : "Something went wrong please try later";


            LoggerBB2.logHttpApiFailureMessages(errorCode, url, errorResponse, getXTrackerId());

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    public static void logHttpApiFailureMessages(String url, int code, String someErrorMsg){

        try {
            int errorCode = code;
            String errorResponse = someErrorMsg;


            String firebaseLogErrorMsg = !TextUtils.isEmpty(errorResponse)?errorResponse:"Something went wrong please try later";
            LoggerBB2.logHttpApiFailureMessages(errorCode, url,
                    firebaseLogErrorMsg,
                    getXTrackerId());

        } catch (Exception ex) {
            LoggerBB2.logFirebaseException(ex);
        }
    }

    /**
     * The URL comes from the caller, and the status code from the OkHttp response.
     */
    public static void logHttpApiFailureMessages(String url, okhttp3.Response response){
        if(response != null) {
            try {
                int statusCode = response.code();
                String errorMessage = "Something went wrong please try later";
                String xTracker= extractXTrackerIdFromResponseHeaders(response);

                LoggerBB2.logHttpApiFailureMessages(statusCode, url, errorMessage,xTracker);

            } catch (Exception ex) {
                LoggerBB2.logFirebaseException(ex);
            }

        }
    }

    /**
     * A null context is ignored, and apply() writes the value in the background.
     */
    public static void saveAdvertisingId(Context context, String advertisingId) {

        if(context != null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("advertisingId", advertisingId);
            editor.apply();
        }
    }

    /**
     * True only when a non-empty id is stored.
     */
    public static boolean isAdvertisingIdSaved(Context context){
        String savedId = getAdvertisingId(context);
        return !TextUtils.isEmpty(savedId);
    }

    public static String getAdvertisingId(Context context) {

        // Returns null for a null context as well as when nothing has been saved.
        if(context == null) return  null ;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("advertisingId", null);
    }
}
