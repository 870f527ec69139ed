/*
 * Bridges Flutter network calls to the native session state, working in both directions.
 * getRequestHeaders builds the headers for an outgoing request from stored values: the app
 * version, cookies, auth and CSRF tokens, entry-context headers and a tracker id.
 * saveResponseHeaders reads a response map that Flutter sends back. On 401 it hands off to an
 * error observer; otherwise it parses the Set-Cookie values and updates the stored cookie map, the
 * auth token and the CSRF token. Those stored values then feed the next getRequestHeaders call, so
 * the two methods share the cookie map kept in shared preferences.
 */
package com.torsalix.bb2coreModule.flutter.core;

import android.os.Build;
import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicWrapper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.XtracakerUtilityBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.bb2coreModule.webservices.ChangeAddressFLow;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.devConfigs.DevConfigsCore;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class APIBridgeUtils {
    private static final String TAG = "FlutterAPIBridge";

    /**
     * Builds a new header map on each call from shared-preference state; later puts overwrite
     * earlier ones, so the order of steps decides which value wins. httpMethod must not be null,
     * because addCsrfToken calls equalsIgnoreCase on it.
     */
    public static HashMap<String, String> getRequestHeaders(String httpMethod) {
        String appVersionName = BBUtilsBB2.getAppVersion();
        String platformVersion = Build.VERSION.RELEASE;
        HashMap<String, String> requestHeaders = new HashMap<>();
        // With app version "5.1" and Android release "13", this yields "BB Android/v5.1/os 13".
        requestHeaders.put("User-Agent", "BB Android/v" + appVersionName + "/os " + platformVersion);
        // Zero max-age is sent only while the address change flag is set.
        if (ChangeAddressFLow.getInstance().isAddressChanged()) {
            requestHeaders.put("Cache-Control", "public, max-age=" + 0);
        }
        boolean requiresCookie = false;
        StringBuilder cookieValue = new StringBuilder();
        // The cookie string always starts with the source cookie, so cookieValue is never empty
        // after this line.
        cookieValue.append("_bb_source=\"").append("app").append("\";");

        if (!TextUtils.isEmpty(BBUtilsBB2.getVidFromSharedPref())) {
            // Appended straight after the ";" with no space, giving
            // _bb_source="app";_bb_vid="<vid>".
            cookieValue.append("_bb_vid=\"").append(BBUtilsBB2.getVidFromSharedPref()).append("\"");
            requiresCookie = true;
        }
        String headerName;
        String headerValue = DevConfigsCore.getHeaderValue(AppContextInfo.getInstance().getAppContext());
        if (!TextUtils.isEmpty(headerValue)) {
            String[] headerValues = headerValue.split(",");
            String[] headerKeyValue;
            for (String value : headerValues) {
                headerKeyValue = value.split(":");
                if (headerKeyValue.length == 2 && !TextUtils.isEmpty(headerKeyValue[0]) && !TextUtils.isEmpty(headerKeyValue[1])) {
                    headerName = headerKeyValue[0].trim();
                    headerValue = headerKeyValue[1].trim();
                    requestHeaders.put(headerName, headerValue);
                }
            }
        }
        HashMap<String, String> cookies = BBUtilsBB2.getHubAndCityCookies();
        // Always true here, because the source cookie was appended above.
        if (cookieValue.length() > 0) {
            requiresCookie = true;
        }
        if (cookies != null && !cookies.isEmpty()) {
            Iterator<String> iter = cookies.keySet().iterator();
            while (iter.hasNext()) {
                headerName = iter.next();
                String key = headerName;
                headerValue = cookies.get(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(headerValue)) {
                    // Hub and city cookies are joined with "; ", each value wrapped in double
                    // quotes.
                    if (requiresCookie) {
                        cookieValue.append("; ");
                    }
                    cookieValue.append(key).append("=\"").append(headerValue).append("\"");
                    requiresCookie = true;
                }
            }
        }
        // Takes a snapshot of the cookie string before the auth token is added; this snapshot is
        // used only for the emptiness check that decides whether to send the Cookie header.
        headerValue = requiresCookie ? cookieValue.toString() : "";

        String authToken = BBUtilsBB2.getAuthTokenFromSharedPref();
        // Skips the separate auth cookie when the stored map already has the exact key
        // "BBAUTHTOKEN", which saveResponseHeaders puts there, so the token is not sent twice.
        if (!TextUtils.isEmpty(authToken) && (cookies == null || !cookies.containsKey("BBAUTHTOKEN"))) {
            if (cookieValue.length() > 0) {
                cookieValue.append(';');
            }
            cookieValue.append("BBAUTHTOKEN=\"").append(authToken).append('"');
        }
        if (addCsrfToken(httpMethod)) {
            // The token is fetched from CsrfTokenManagerBB2, which saveResponseHeaders refreshes
            // from any "csurftoken" cookie.
            requestHeaders.put("x-csurftoken", CsrfTokenManagerBB2.getInstance().getCsrfToken(AppContextInfo.getInstance().getAppContext()));
        }
        if (!TextUtils.isEmpty(headerValue)) {
            // Sends the current cookieValue, so the auth token appended after the snapshot is
            // included.
            requestHeaders.put("Cookie", cookieValue.toString());
        }
        // When the entry-context manager supplies headers, they are copied as they are, skipping
        // entries with an empty key or value. Otherwise a fixed channel header and any non-empty
        // entry-context id and name are sent instead.
        HashMap<String, String> stringHashMap = BBECManager.getInstance().getUpdatedHeaderValuesToAppendInEachApiRequest();
        if (stringHashMap == null || stringHashMap.isEmpty()) {
            String ecId = BBECManager.getInstance().getEntryContextId();
            String ecName = BBECManager.getInstance().getEntryContext();
            requestHeaders.put("X-channel", "BB-Android");
            if (!TextUtils.isEmpty(ecId)) {
                requestHeaders.put("X-Entry-context-id", ecId);
            }
            if (!TextUtils.isEmpty(ecName)) {
                requestHeaders.put("X-Entry-context", ecName);
            }
        } else {
            for (Map.Entry<String, String> entry : stringHashMap.entrySet()) {
                String key = entry.getKey();
                String value = !TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : "";
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    requestHeaders.put(key, value);
                }
            }
        }
        // Set after the dev-config and entry-context headers, so it replaces any Content-Type they
        // supplied.
        requestHeaders.put("Content-Type", "application/json");
        String uuidToken = BBUtilsBB2.getUUIDToken();
        // Stores the id sent in X-Tracker, so that failure events logged later carry the same
        // tracker id.
        XtracakerUtilityBB2.INSTANCE.setTrackerID(uuidToken);
        requestHeaders.put("X-Tracker", uuidToken);
        requestHeaders.put("X-Tcp-Platform", "native");
        // Added only when the version name is non-empty and the version code is positive; a new
        // version "5.1" with code 42 gives "android_5.1_42".
        if (!TextUtils.isEmpty(BBUtilsBB2.getAppVersion()) && BBUtilsBB2.getAppVersionCode() > 0) {
            requestHeaders.put("X-Tcp-Device-Version", "android_" + BBUtilsBB2
                    .getAppVersionNew() + "_" + BBUtilsBB2.getAppVersionCode());
        }
        return requestHeaders;
    }

    /**
     * Only 401 is handled: the given observer is told first, and the shared one from
     * FlutterAPIService is used only if none is given. It returns true even when no observer
     * exists, so the caller still skips cookie processing.
     */
    private static boolean handleErrorResponse(int statusCode, FlutterErrorObserver errorObserver) {
        if (statusCode == 401) {
            if (errorObserver != null) {
                errorObserver.onResponse(statusCode, null);
            } else if (FlutterAPIService.Companion.getErrorObserver() != null) {
                FlutterAPIService.Companion.getErrorObserver().onResponse(statusCode, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Sends one event with the url, the status code, the empty-token flag and the current tracker
     * id.
     */
    private static void logApiFailureEventWhenBBAuthTokenIsEmptyInApiResponseHeader(int errorCode, String url, boolean toLogTrue) {
        try {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("url", url);
            eventValues.put("error-code", errorCode);
            eventValues.put("bb_auth_token_empty", toLogTrue);
            eventValues.put("Tracker-Id", XtracakerUtilityBB2.INSTANCE.getTrackerID());
            NewRelicWrapper.recordEvent("UserLoggedErrorGroup", "BBAuthTokenEmptyError", eventValues);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    /**
     * Expects the response as a HashMap with optional "statusCode", "headers" and "url" entries.
     * It returns without changes for a null response, a 401, missing headers or no Set-Cookie
     * values.
     */
    public static void saveResponseHeaders(Object response, FlutterErrorObserver errorObserver) {
        if (response == null) return;
        try {
            // A response of another type throws here; the catch at the end reports it and nothing
            // is saved.
            HashMap<String, Object> responseData = (HashMap<String, Object>) response;
            if (responseData.containsKey("statusCode")) {
                Integer statusCode = (Integer) responseData.get("statusCode");
                if (statusCode != null && handleErrorResponse(statusCode, errorObserver)) {
                    return;
                }
            }
            if (responseData.containsKey("headers")) {
                Map<String, List<String>> headers = (Map<String, List<String>>) responseData.get("headers");
                // Map keys are case-sensitive here. The lowercase "set-cookie" list is read first,
                // and "Set-Cookie" is used when it is missing or empty.
                if (headers == null) return;
                List<String> cookieHeaderValue = headers.get("set-cookie");
                if (cookieHeaderValue == null || cookieHeaderValue.isEmpty()) cookieHeaderValue = headers.get("Set-Cookie");
                if (cookieHeaderValue == null || cookieHeaderValue.isEmpty()) return;
                HashMap<String, String> hubCityCookies = BBUtilsBB2.getHubAndCityCookies();
                // Starts an empty map when nothing is stored, so the first cookies received can be
                // saved.
                hubCityCookies = hubCityCookies == null ? new HashMap<>() : hubCityCookies;
                boolean cookieRemoved = false;
                String cookie;
                for (int index = 0; index < cookieHeaderValue.size(); index++) {
                    // Prefixes each value with the header name, since HttpCookie.parse treats
                    // input with that prefix as a Set-Cookie header.
                    cookie = "set-cookie: " + cookieHeaderValue.get(index);
                    LoggerBB2.d(TAG, "New constructed cookie value " + cookie);
                    List<HttpCookie> httpCookies = HttpCookie.parse(cookie);
                    if (httpCookies == null || httpCookies.isEmpty()) {
                        continue;
                    }
                    // Only the first cookie parsed from each header value is used.
                    HttpCookie httpCookie = httpCookies.get(0);
                    LoggerBB2.d(TAG, "Constructed cookie value and name  = " + httpCookie.getName() + " " + httpCookie.getValue());
                    cookie = httpCookie.getName();
                    if (TextUtils.isEmpty(cookie)) {
                        continue;
                    }
                    LoggerBB2.d(TAG, "Cookie reset method cookie name " + cookie + " key " + httpCookie.getValue());
                    // An empty auth token in a response is reported only when both the url and the
                    // status code are present.
                    if (TextUtils.isEmpty(httpCookie.getValue()) && cookie.equalsIgnoreCase("BBAUTHTOKEN")
                            && responseData.containsKey("url")
                            && responseData.containsKey("statusCode")) {
                        String url = (String) responseData.get("url");
                        Integer statusCode = (Integer) responseData.get("statusCode");
                        if (url != null && statusCode != null) {
                            logApiFailureEventWhenBBAuthTokenIsEmptyInApiResponseHeader(statusCode, url, true);
                        }
                    }
                    // An empty value deletes the stored cookie with that name. An empty value for
                    // a name not stored is ignored by both branches.
                    if (TextUtils.isEmpty(httpCookie.getValue()) && hubCityCookies.containsKey(httpCookie.getName())) {
                        hubCityCookies.remove(httpCookie.getName());
                        cookieRemoved = true;
                        LoggerBB2.d(TAG, "Cookie reset method removed cookie name " + cookie + " key " + httpCookie.getValue());
                    } else if (!TextUtils.isEmpty(httpCookie.getValue())) {
                        LoggerBB2.d(TAG, "Cookie reset method added cookie name " + cookie + " key " + httpCookie.getValue());
                        // The CSRF name is matched case-sensitively, while the auth token name
                        // below is matched ignoring case.
                        if (cookie.equals("csurftoken")) {
                            CsrfTokenManagerBB2.saveCSURFToken(httpCookie.getValue());
                            LoggerBB2.d(TAG, "Refreshing csrf token everytime");
                        }
                        if (cookie.equalsIgnoreCase("BBAUTHTOKEN")) {
                            BBUtilsBB2.saveAuthTokenInSharedPref(httpCookie.getValue());
                            LoggerBB2.d(TAG, "Refreshing auth token");
                        }
                        // Stored under the name as received, so a differently cased auth token
                        // name would not match the exact "BBAUTHTOKEN" check in getRequestHeaders.
                        hubCityCookies.put(cookie, httpCookie.getValue());
                    }
                }
                // Saves when at least one cookie remains in the map or a stored cookie was removed.
                if (!hubCityCookies.isEmpty() || cookieRemoved) {
                    BBUtilsBB2.saveHubCityCookiesInSharedPref(hubCityCookies);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a wrong cast, stops processing of the remaining cookies, and
            // changes made so far are not saved.
            e.printStackTrace();
        }
    }

    /**
     * True only for POST, GET and DELETE, in any letter case; other methods get no x-csurftoken
     * header.
     */
    private static boolean addCsrfToken(String httpMethod) {
        return httpMethod.equalsIgnoreCase("POST") || httpMethod.equalsIgnoreCase("GET") || httpMethod.equalsIgnoreCase("DELETE");
    }
}
