/*
 * OkHttp interceptor that decorates each outgoing request with headers. The user agent and cookie
 * string are built once in the constructor from the visitor id, auth token and extra cookies. Each
 * intercept adds them, plus the entry-context id and context read fresh from the BBECManager
 * singleton, fixed project and channel headers, and, for POST and GET, the token from
 * CsrfTokenManagerBB2. The request is then built through the New Relic OkHttp helper and passed
 * down the chain.
 */
package com.torsalix.bb2coreModule.webservices;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This is the interceptor responsible for ensuring that every BigBasket API call gets the proper
 * header information that it needs.
 */
@Instrumented
public class BigBasketApiInterceptorBB2 implements Interceptor {

    /**
     * Cookie prefixes end with an opening quote; the code appending the value adds the closing
     * quote.
     */
    public static final String BB_DEVICEID_COOKIE_NAME_PREFIX = "_bb_device_id=\"";
    public static final String BB_API_CHANNEL_TYPE = "BB-Android";
    public static final String BB_API_REQUESST_SOURCE_TYPE = "_bb_source=\"";
    public static final String VISITOR_COOKIE_NAME_PREFIX = "_bb_vid=\"";
    public static final String AUTH_TOKEN_COOKIE_NAME_PREFIX = "BBAUTHTOKEN=\"";
    public static final String BB_MID_COOKIE_NAME_PREFIX = "_bb_mid=\"";
    private static final String CSRF_TOKEN = "csurftoken=\"";

    private static final String HEADER_X_SERVICE = "X-Service";
    private static final String HEADER_X_CHANNEL = "X-channel";
    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_COOKIE = "Cookie";

    private static final String HEADER_X_TRACKER = "X-Tracker";

    /**
     * CSRF token
     */
    private static final String HEADER_X_CSRF_TOKEN = "x-csurftoken";

    /**
     * Unique id (for EntryContext)
     */
    private static final String HEADER_X_ENTRY_CONTEXT_ID = "X-entry-context-id";

    /**
     * Entry context
     */
    private static final String HEADER_X_ENTRY_CONTEXT = "X-entry-context";


    public static final String X_TIME_STAMP = "X-TimeStamp";

    public static final String X_SOURCE_SLUG = "X-SourceSlug";
    public static final String X_SOURCE_ID = "X-SourceId";
    private static final String HEADER_X_TIME_STAMP = "X-TimeStamp";


    /**
     * Always set, because the source cookie is appended first and makes the builder non-empty.
     */
    private String cookieValue;
    private String userAgent;
    private Context context;

    public BigBasketApiInterceptorBB2(@Nullable String visitorId,
                                      String appVersion,
                                      @Nullable String bbAuthToken,
                                      @Nullable HashMap<String, String> extraCookies, @Nullable
                                              String appChannel, Context context) {
        this.context = context;
        // For example, appVersion "5.1" on OS release "13" gives "BB Android/v5.1/os 13".
        userAgent = "BB Android/v" + appVersion + "/os " + Build.VERSION.RELEASE;
        StringBuilder cookieBuilder = new StringBuilder();

        // With visitorId "v1", the string so far is _bb_source="app";_bb_vid="v1" (no space after
        // the semicolon).
        cookieBuilder.append(BB_API_REQUESST_SOURCE_TYPE + "app" + "\";");
        if (!TextUtils.isEmpty(visitorId)) {
            cookieBuilder.append(VISITOR_COOKIE_NAME_PREFIX + visitorId + "\"");
        }

        if (!TextUtils.isEmpty(bbAuthToken)) {
            // Always true here, so the token is joined with ';'; with token "t" the string ends
            // ;BBAUTHTOKEN="t".
            if (cookieBuilder.length() > 0) {
                cookieBuilder.append(';');
            }
            cookieBuilder.append(AUTH_TOKEN_COOKIE_NAME_PREFIX).append(bbAuthToken).append('"');
        }

        boolean hasCookie = cookieBuilder.length() > 0;
        //below are extra cookies we send with every call
        if (extraCookies != null && !extraCookies.isEmpty()) {
            // Extra cookies are joined with "; " in HashMap iteration order, which is unspecified;
            // entries with an empty key or value are skipped.
            for (Map.Entry<String, String> entry : extraCookies.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (hasCookie) {
                        cookieBuilder.append("; ");
                    }
                    cookieBuilder.append(key).append("=\"").append(value).append('"');
                    hasCookie = true;
                }
            }
        }
        if (hasCookie) {
            cookieValue = cookieBuilder.toString();
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request original = chain.request();
        // The existing User-Agent is removed so the added one is the only value sent.
        final Request.Builder builder = original.newBuilder().removeHeader(HEADER_USER_AGENT);
        builder.addHeader(HEADER_USER_AGENT, userAgent);
        // CSRF token for this request
        String csrfTokenManagerInstance = "";
        // Without a manager instance the token stays "", and POST and GET requests still get the
        // header with an empty value.
        if (CsrfTokenManagerBB2.getInstance() != null) {
            csrfTokenManagerInstance = CsrfTokenManagerBB2.getInstance().getCsrfToken(context);
        }

        //add cookie to header
        if (!TextUtils.isEmpty(cookieValue)) {
            builder.addHeader(HEADER_COOKIE, cookieValue + "");
        }

        // Read on every request, so entry-context changes reach later calls without rebuilding the
        // interceptor.
        String entryContextId = BBECManager.getInstance().getEntryContextId();
        String entryContext = BBECManager.getInstance().getEntryContext();

        //Adding Entry Context ID
        if (!TextUtils.isEmpty(entryContextId)) {
            builder.addHeader(HEADER_X_ENTRY_CONTEXT_ID, entryContextId);
        }

        //Adding Entry Context
        if (!TextUtils.isEmpty(entryContext)) {
            builder.addHeader("X-Entry-context", entryContext);
        }

        // Project and channel headers
        builder.addHeader("X-project", "mm-canary");
        builder.addHeader(HEADER_X_CHANNEL, BB_API_CHANNEL_TYPE);
        /**
         * CSRF Header is sent only for POST/GET calls
         */
        if (original.method().equalsIgnoreCase("POST") || original.method().equalsIgnoreCase("GET")) {
            builder.addHeader(HEADER_X_CSRF_TOKEN, csrfTokenManagerInstance);
        }

        return chain.proceed(OkHttp3Instrumentation.build(builder));

    }

    /**
     * Returns the cookie string fixed at construction; later token changes are not reflected.
     */
    public String getCookieValue() {
        return cookieValue;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
