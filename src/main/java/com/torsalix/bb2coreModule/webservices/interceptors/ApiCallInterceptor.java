/*
 * Adds app-wide headers and a composed Cookie header to each outgoing OkHttp request, then passes
 * it down the chain. Values are read from shared singletons and stored preferences: the visitor
 * id, the stored cookie map, the auth token, the mid, the CSRF token, entry-context values and
 * optional name:value pairs from dev configs. The stored cookie map is filled by
 * ApiResponseInterceptor from Set-Cookie headers, so cookies the server sets are sent back on
 * later requests. Each call makes a new tracker id and shares it with XtracakerUtilityBB2 and the
 * failed-call logger before the request is sent, so logging can match it to this request.
 */
package com.torsalix.bb2coreModule.webservices.interceptors;

import android.os.Build;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.Firebase.ApiFailedNetworkCallFirebaseLoggerBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.XtracakerUtilityBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.bb2coreModule.webservices.ChangeAddressFLow;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.interceptors.headerawarecallback.ApiCallHeaderAware;
import com.torsalix.devConfigs.DevConfigsCore;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Headers go on a builder copied from the incoming request, so the request passed in by the chain
 * keeps its own headers.
 */
@Instrumented
public class ApiCallInterceptor implements Interceptor {
    public static final String HEADER_COOKIE = "Cookie";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String CSRF_TOKEN = "csurftoken=\"";
    public static final String HEADER_X_TRACKER = "X-Tracker";
    public static final String HEADER_X_TCP_PLATFORM = "X-Tcp-Platform";
    public static final String HEADER_X_TCP_DEVICE_VERSION = "X-Tcp-Device-Version";
    public static final String TAG = "ApiCallInterceptor ";
    public static final String HEADER_X_CHANNEL = "X-channel";
    public static final String HEADER_X_CSRF_TOKEN = "x-csurftoken";
    /**
     * Each cookie prefix ends in an opening double quote, so every use appends the value and then
     * a closing quote, giving for example _bb_vid="abc".
     */
    public static final String VISITOR_COOKIE_NAME_PREFIX = "_bb_vid=\"";
    public static final String AUTH_TOKEN_COOKIE_NAME_PREFIX = "BBAUTHTOKEN=\"";
    public static final String BB_MID_COOKIE_NAME_PREFIX = "_bb_mid=\"";
    public static final String BB_DEVICEID_COOKIE_NAME_PREFIX = "_bb_device_id=\"";
    public static final String BB_API_REQUESST_SOURCE_TYPE = "_bb_source=\"";
    /**
     * Sent as X-channel only on the fallback path, when the entry-context manager gives no header
     * map.
     */
    public static final String BB_API_CHANNEL_TYPE = "BB-Android";
    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String X_TIME_STAMP = "X-Timestamp";
    private static final String HEADER_X_TIME_STAMP = "X-TimeStamp";
    private static final String HEADER_X_SERVICE = "X-Service";
    public static final String TAG1 = "inside";
    public static final String X_SOURCE_SLUG = "X-SourceSlug";
    public static final String X_SOURCE_ID = "X-SourceId";

    /**
     * Optional callback; while it is null, no entry-context header counts as already present, so
     * every non-empty entry is added.
     */
    public ApiCallHeaderAware apiCallHeaderAware;

    public ApiCallInterceptor() {
    }

    /**
     * The callback can also be set or replaced later through setApiCallHeaderAware.
     */
    public ApiCallInterceptor(ApiCallHeaderAware apiCallHeaderAware) {
        this.apiCallHeaderAware = apiCallHeaderAware;
    }

    /**
     * Lets the caller veto an entry-context header that the request already carries; returns false
     * when no callback is set.
     */
    private boolean checkHeaderValuesAreAlreadyAppendedInApi(Request request, String headerName) {
        if (apiCallHeaderAware != null) {
            return apiCallHeaderAware.checkHeaderValuesAreAlreadyAppendedInApi(request, headerName);
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // Becomes true as soon as the cookie text has content; it also decides whether a "; "
        // separator goes before each stored cookie.
        boolean hasRequestCookie = false;
        LoggerBB2.d(TAG1, TAG + " started ");
        Request request = chain.request();

        // With app version "5.2.1" on OS release "13" this yields "BB Android/v5.2.1/os 13".
        StringBuilder userAgent = new StringBuilder();
        userAgent = userAgent.append("BB ");
        userAgent = userAgent.append("Android" + "/v").append(BBUtilsBB2.getAppVersion()).append("/os ").append(Build.VERSION.RELEASE);

        // The old User-Agent is removed first because addHeader appends, and without the removal
        // the request would carry two values.
        Request.Builder requestBuilder = request.newBuilder()
                .removeHeader(HEADER_USER_AGENT)
                .addHeader(HEADER_USER_AGENT, userAgent.toString());

        LoggerBB2.d(TAG1, TAG + " user agent " + userAgent.toString());

        // After an address change, max-age=0 asks that this response not be served from cache.
        if (ChangeAddressFLow.getInstance().isAddressChanged()) {
            int maxAge = 0;
            requestBuilder.addHeader("Cache-Control", "public, max-age=" + maxAge);
        }

        // The source cookie always comes first and ends with ";", so the cookie text is never
        // empty from here on.
        StringBuilder bb_src = new StringBuilder();
        bb_src.append(BB_API_REQUESST_SOURCE_TYPE).append("app").append("\";");

        // append visitor id
        String vid = "";
        if (!TextUtils.isEmpty(BBUtilsBB2.getVidFromSharedPref())) {
            vid = BBUtilsBB2.getVidFromSharedPref();
            bb_src.append(VISITOR_COOKIE_NAME_PREFIX).append(vid).append("\"");
            LoggerBB2.d(TAG1, TAG + " visitor id " + vid);
        }

        // Append extra "name:value" headers from the dev configs
        String headerValues = DevConfigsCore.getHeaderValue(AppContextInfo.getInstance().getAppContext());
        // Dev-config headers use the form "name:value,name:value". A pair whose value has a colon,
        // such as a URL, splits into more than two parts and is skipped.
        if (!TextUtils.isEmpty(headerValues)) {
            String[] headers = headerValues.split(",");
            if (headers != null) {
                for (String header : headers) {
                    String[] splitHeader = header.split(":");
                    if (splitHeader != null && splitHeader.length == 2 && !TextUtils.isEmpty(splitHeader[0]) && !TextUtils.isEmpty(splitHeader[1])) {
                        requestBuilder.addHeader(splitHeader[0].trim(), splitHeader[1].trim());
                    }
                }
            }
        }

        HashMap<String, String> hubAndCityCookies = BBUtilsBB2.getHubAndCityCookies();
        // Always true here, because the source cookie was already appended.
        if (bb_src.length() > 0) {
            hasRequestCookie = true;
        }

        if (hubAndCityCookies != null && !hubAndCityCookies.isEmpty()) {
            for (Map.Entry<String, String> entry : hubAndCityCookies.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                // Puts "; " before each stored cookie, including the first, since the source
                // cookie is always ahead of it.
                if(hasRequestCookie){
                    bb_src.append("; ");
                }
                bb_src.append(key).append("=").append("\"");
                bb_src.append(value).append("\"");
                LoggerBB2.d(TAG1, TAG + " cookie added key " + key + " value " + value);

                hasRequestCookie = true;
            }
        }

        String bb_authToken = "";
        String reqCookie = "";

        // This snapshot leaves out the auth token and mid. It is only tested for emptiness further
        // down; the Cookie header itself uses the full cookie text.
        if(hasRequestCookie){
            reqCookie = bb_src.toString();
        }

        // The mid is only sent when an auth token is stored, because its check sits inside this
        // block.
        if (!TextUtils.isEmpty(BBUtilsBB2.getAuthTokenFromSharedPref())) {
            // If the stored cookie map already has BBAUTHTOKEN (ApiResponseInterceptor stores it
            // there), it was sent by the loop above and is not added twice.
            if (hubAndCityCookies == null || !hubAndCityCookies.containsKey("BBAUTHTOKEN")) {
                bb_authToken = BBUtilsBB2.getAuthTokenFromSharedPref();
                if (bb_src.length() > 0)
                    bb_src.append(';');
                // With vid "v1", stored {city:"5"}, token "t" and mid "m", the cookie becomes
                // _bb_source="app";_bb_vid="v1"; city="5";BBAUTHTOKEN="t";_bb_mid="m".
                bb_src.append(AUTH_TOKEN_COOKIE_NAME_PREFIX).append(bb_authToken) .append('"');
                LoggerBB2.d(TAG1, TAG + " authtoken added");
            }

            if (hubAndCityCookies == null || !hubAndCityCookies.containsKey("_bb_mid")) {
                String mid = BBUtilsBB2.getMidFromSharedPref();
                if (!TextUtils.isEmpty(mid)) {
                    if (bb_src.length() > 0)
                        bb_src.append(';');
                    bb_src.append(BB_MID_COOKIE_NAME_PREFIX).append(mid) .append('"');
                    LoggerBB2.d(TAG1, TAG + " BB_MID  " + mid);
                }
            }
        }
        // Only POST, GET and DELETE get the CSRF header; PUT, PATCH and other methods are sent
        // without it.
        if (addCsrfToken(request)) {
            LoggerBB2.d(TAG1, TAG + " csurf  token to server in request");
            requestBuilder.addHeader(HEADER_X_CSRF_TOKEN, CsrfTokenManagerBB2.getInstance().getCsrfToken(AppContextInfo.getInstance().getAppContext()));
        }

        // Since reqCookie always holds at least the source cookie, a Cookie header is always
        // added.
        if (!TextUtils.isEmpty(reqCookie)) {
            LoggerBB2.d(TAG1, TAG + " header cookie  " + bb_src.toString());
            requestBuilder.addHeader(HEADER_COOKIE, bb_src.toString());
        }

        // When the manager supplies a header map, it replaces the fallback below: X-channel and
        // the two entry-context headers are then sent only if the map itself holds them.
        HashMap<String, String> updatedHeaderValues = BBECManager.getInstance().getUpdatedHeaderValuesToAppendInEachApiRequest();
        if (updatedHeaderValues != null && !updatedHeaderValues.isEmpty()) {
            for (Map.Entry<String, String> entry : updatedHeaderValues.entrySet()) {
                String key = entry.getKey();
                String value = TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue();
                // Keys that the callback reports as already on the request are skipped, which
                // avoids duplicate values, since addHeader does not replace.
                if (checkHeaderValuesAreAlreadyAppendedInApi(request, key))
                    continue;

                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) continue;
                requestBuilder.addHeader(key, value);
            }
        } else {
            // Fallback when the map is null or empty: X-channel is always sent, and each
            // entry-context header only when its value is non-empty.
            String entryContextId = BBECManager.getInstance().getEntryContextId();
            String entryContext = BBECManager.getInstance().getEntryContext();
            requestBuilder.addHeader(HEADER_X_CHANNEL, BB_API_CHANNEL_TYPE);
            if (!TextUtils.isEmpty(entryContextId))
                requestBuilder.addHeader("X-Entry-context-id", entryContextId);
            if (!TextUtils.isEmpty(entryContext))
                requestBuilder.addHeader("X-Entry-context", entryContext);
        }
        // Appended, not set, so a Content-Type already on the request stays beside this one.
        requestBuilder.addHeader(HEADER_CONTENT_TYPE, "application/json");

        // A new tracker id for each request; the same value goes to the shared tracker holder, the
        // X-Tracker header and the failure logger, so ApiResponseInterceptor's events can report
        // it.
        String tracker_id = BBUtilsBB2.getUUIDToken();
        XtracakerUtilityBB2.INSTANCE.setTrackerID(tracker_id);
        requestBuilder.addHeader(HEADER_X_TRACKER, tracker_id);

        requestBuilder.addHeader(HEADER_X_TCP_PLATFORM, "native");
        // With version "7.1.0" and version code 512 this sends "android_7.1.0_512"; it is left out
        // when the version is empty or the code is 0 or less.
        if (!TextUtils.isEmpty(BBUtilsBB2.getAppVersion()) && BBUtilsBB2.getAppVersionCode() > 0) {
            requestBuilder.addHeader(HEADER_X_TCP_DEVICE_VERSION, "android_" + BBUtilsBB2.getAppVersionNew() + "_" + BBUtilsBB2.getAppVersionCode());
        }

        // Share the tracker id with the failed-call logger
        ApiFailedNetworkCallFirebaseLoggerBB2.setXTrackerId(tracker_id);

        // OkHttp3Instrumentation.build turns the builder into the request that goes down the
        // chain; the response comes back unchanged.
        Response response = chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
        return response;
    }

    /**
     * Reads the current entry-context id straight from the manager singleton.
     */
    public static String getXEntryContextId() {
        return BBECManager.getInstance().getEntryContextId();
    }

    /**
     * Compares the method name case-insensitively.
     */
    public boolean addCsrfToken(Request request) {
        return request.method().equalsIgnoreCase("POST") || request.method().equalsIgnoreCase("GET") || request.method().equalsIgnoreCase("DELETE");
    }

    /**
     * Replaces the callback that the entry-context loop in intercept uses.
     */
    public void setApiCallHeaderAware(ApiCallHeaderAware apiCallHeaderAware) {
        this.apiCallHeaderAware = apiCallHeaderAware;
    }
}
