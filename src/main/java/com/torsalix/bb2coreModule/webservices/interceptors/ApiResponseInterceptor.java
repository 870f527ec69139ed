/*
 * Runs after the request has gone down the chain and reads the response without changing it. For
 * the home-page URL it turns the cache-control max-age into minutes and stores it in CacheManager.
 * It merges every Set-Cookie cookie into the stored cookie map that ApiCallInterceptor sends back:
 * non-empty values are added or overwritten, and empty values remove their key. Along the way it
 * refreshes the stored CSRF token and auth token, and it records a New Relic event, tagged with
 * the tracker id that ApiCallInterceptor set, when the server sends an empty auth token.
 */
package com.torsalix.bb2coreModule.webservices.interceptors;

import android.text.TextUtils;

import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicWrapper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CacheManager;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.common.XtracakerUtilityBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;

import java.io.IOException;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiResponseInterceptor implements Interceptor {

    private static final String TAG1 = "ApiResponseInterceptor";
    public static final String TAG = "inside";

    /**
     * Returns an empty string rather than throwing if the URL cannot be read, so logging never
     * stops the response.
     */
    private String getUrlFromRetrofitOriginalRequest(Request originalRequest) {
        String url = "";
        try {
            url = originalRequest.url().url().toString();
        } catch (Exception ignored) {
        }
        return url;
    }

    /**
     * Any failure while building or recording the event is sent to the Firebase logger, so
     * analytics errors do not reach the caller.
     */
    private void logApiFailureEventWhenBBAuthTokenIsEmptyInApiResponseHeader(int errorCode, String requestUrl, boolean isBbAuthTokenNull) {
        try {
            Map<String, Object> eventAttrs = new HashMap<>();
            eventAttrs.put("url", requestUrl);
            eventAttrs.put("error-code", errorCode);
            eventAttrs.put("bb_auth_token_empty", isBbAuthTokenNull);
            eventAttrs.put("Tracker-Id", XtracakerUtilityBB2.INSTANCE.getTrackerID());
            NewRelicWrapper.recordEvent("UserLoggedErrorGroup", "BBAuthTokenEmptyError", eventAttrs);
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }

    private void saveHomeCacheTime(Request request, Response response) {

        String url = request.url().url().toString();

        // Only the home-page dynamic request, matched by a substring of its URL, updates the cache
        // time.
        if (!TextUtils.isEmpty(url) && url.contains("torsalix.com/ui-svc/v1/page/dynamic?type=hp&slug=hp&device_type=app-pwa&client_static_version=1.0.0")) {

            try {
                LoggerBB2.d(TAG, TAG1 + " ui-svc/v1/page/dynamic = " + response.headers().toString());

                List<String> cacheControl = response.headers().values("cache-control");

                // Each value is split at its first "=" and the rest is read as seconds, so
                // "max-age=600" stores 10. Integer division makes 90 store 1, and when there are
                // several values the last one is what stays stored.
                for (int i = 0; i < cacheControl.size(); i++) {
                    String[] parts = cacheControl.get(i).split("=", 2);
                    LoggerBB2.d(TAG, TAG1 + " ui-svc/v1/page/dynamic = " + parts[1]);
                    CacheManager.saveCacheValue((Integer.parseInt(parts[1])) / 60);
                }
            } catch (Exception e) {
                // A value with no "=" or a value that is not a number, such as "max-age=600,
                // public", throws and stores 0.
                CacheManager.saveCacheValue(0);
            }

        }
    }

    /**
     * A null value or one that is only whitespace counts as empty.
     */
    private boolean isStringEmpty(String _str) {
        if (_str == null) {
            return true;
        }

        return "".equals(_str.trim());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        // The request is sent first, so everything below looks only at the response.
        Response originalResponse = chain.proceed(originalRequest);

        saveHomeCacheTime(originalRequest, originalResponse);

        // OkHttp matches header names case-insensitively, so "Set-Cookie" and "set-cookie" find
        // the same headers.
        if (!originalResponse.headers("Set-Cookie").isEmpty()) {

            LoggerBB2.d(TAG, TAG1 + " headers recieved in method = " + originalResponse.headers().toString());

            List<String> values = originalResponse.headers().values("set-cookie");
            LoggerBB2.d(TAG, TAG1 + " headers recieved in method to multimap = " + originalResponse.headers().toMultimap().toString());
            if (values != null && !values.isEmpty()) {
                // The current stored map is loaded so that updates merge into it and cookies not
                // in this response stay.
                HashMap<String, String> hubAndCityCookies = BBUtilsBB2.getHubAndCityCookies();
                if (hubAndCityCookies == null) {
                    hubAndCityCookies = new HashMap<>();
                }


                for (int i = 0; i < values.size(); i++) {

                    // The "set-cookie: " prefix makes HttpCookie.parse read the value as a
                    // Set-Cookie header, and only the first cookie it returns is used.
                    String setCookieHeader = "set-cookie" + ": " + values.get(i);
                    LoggerBB2.d(TAG, TAG1 + " new constructed cookie value " + setCookieHeader);
                    List<HttpCookie> cookies = HttpCookie.parse(setCookieHeader);
                    if (cookies != null && !cookies.isEmpty()) {
                        HttpCookie cookie = cookies.get(0);
                        LoggerBB2.d(TAG, TAG1 + " constructed cookie value and name  = " + cookie.getName() + " " + cookie.getValue());
                        String cookie_name = cookie.getName();
                        if (!TextUtils.isEmpty(cookie_name)) {
                            LoggerBB2.d(TAG, TAG1 + " cookie reset method cookie name " + cookie_name + " key " + cookie.getValue());
                            // An empty BBAUTHTOKEN from the server overwrites the stored token
                            // with that empty value and is reported with the response code and
                            // URL.
                            if (cookie_name.equalsIgnoreCase("BBAUTHTOKEN") && isStringEmpty(cookie.getValue())) {
                                BBUtilsBB2.saveAuthTokenInSharedPref(cookie.getValue());
                                String url = getUrlFromRetrofitOriginalRequest(originalRequest);
                                logApiFailureEventWhenBBAuthTokenIsEmptyInApiResponseHeader(originalResponse.code(),
                                        url, true);
                            }
                            // An empty value removes its key only when the key is already stored;
                            // an empty cookie that is not stored is ignored.
                            if (isStringEmpty(cookie.getValue()) && hubAndCityCookies.containsKey(cookie.getName())) {
                                hubAndCityCookies.remove(cookie.getName());
                                LoggerBB2.d(TAG, TAG1 + " cookie reset method removed cookie name " + cookie_name + " key " + cookie.getValue());
                            } else if (!isStringEmpty(cookie.getValue())) {
                                LoggerBB2.d(TAG, TAG1 + " cookie reset method added cookie name " + cookie_name + " key " + cookie.getValue());
                                // The CSRF name is matched case-sensitively, unlike BBAUTHTOKEN.
                                if (cookie_name.equals("csurftoken")) {
                                    CsrfTokenManagerBB2.saveCSURFToken(cookie.getValue());
                                    LoggerBB2.d(TAG, TAG1 + "refreshing csrf token everytime");
                                }
                                if (cookie_name.equalsIgnoreCase("BBAUTHTOKEN")) {
                                    BBUtilsBB2.saveAuthTokenInSharedPref(cookie.getValue());
                                    LoggerBB2.d(TAG, TAG1 + " refreshing auth token");
                                }
                                // The auth token also lands in this map, which is why
                                // ApiCallInterceptor skips adding it a second time.
                                hubAndCityCookies.put(cookie_name, cookie.getValue());
                            }
                        }

                    }
                }

                // The map is written back only when at least one entry is left.
                if (!hubAndCityCookies.isEmpty()) {
                    BBUtilsBB2.saveHubCityCookiesInSharedPref(hubAndCityCookies);
                }
            }
        }


        return originalResponse;
    }
}
