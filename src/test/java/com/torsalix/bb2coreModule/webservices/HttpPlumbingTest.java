/*
 * Checks the shared HTTP layer against StubServer. setUp clears preferences, the CSRF token and
 * auth parameters, then rebuilds the API service. Each test enqueues a call with a Result callback
 * and waits for it. It then checks the callback's fields, the request lines recorded in
 * server.calls, or the cookies and CSRF token saved afterwards. The cases are a POST retried after
 * a header call, a 400 body turned into ErrorData, and a 401 reported as an expired session.
 */
package com.torsalix.bb2coreModule.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.bbd.interfaces.APiServices;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.cart.repository.model.CartSummaryApiResponse;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.torsalix.bb2coreModule.MainLooperWait;

import stubs.server.StubServer;

/**
 * Session headers and cookies on each call, errors parsed into ErrorData, and the CSRF
 * refresh-and-retry of BBNetworkCallbackBB2, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpPlumbingTest {

    private Context context;
    /**
     * Its calls list records each request as method and path, in arrival order.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(context, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        CsrfTokenManagerBB2.getInstance().clearToken(context);
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        // Runs after every reset above, so the service the tests use is built after the session
        // state was cleared.
        BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
    }

    /** Waits for one BBNetworkCallbackBB2 result. */
    static final class Result<T> extends BBNetworkCallbackBB2<T> {
        /**
         * One latch per Result, so each instance serves a single call.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Only the fields of the callback that ran are set; the rest keep null or 0, which the
         * tests assert on.
         */
        T data;
        int code;
        ErrorData error;

        @Override
        public void onSuccess(T responseData) {
            data = responseData;
            done.countDown();
        }

        @Override
        public void onFailure(int responseCode, ErrorData errorData) {
            code = responseCode;
            error = errorData;
            done.countDown();
        }

        Result<T> await() throws InterruptedException {
            // Fails with "no answer" if neither callback came within 20 seconds, and returns this
            // so a call can be chained.
            assertTrue("no answer", MainLooperWait.await(done, 20));
            return this;
        }
    }

    /** The calls since from, without the analytics tracker's, which it sends when it will. */
    private List<String> callsSince(int from) {
        // The copy is taken while holding the list's lock, so another thread locking the same list
        // cannot change it mid-read.
        synchronized (server.calls) {
            List<String> calls = new ArrayList<>(server.calls.subList(from, server.calls.size()));
            calls.removeIf(call -> call.contains("snowplow"));
            return calls;
        }
    }

    @Test
    public void postWithoutCsrfTokenIsRetriedAfterTheHeaderCallAndKeepsTheCookies() throws Exception {
        // Marks where this test's calls begin in the shared list.
        int from = server.calls.size();
        APiServices service = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, APiServices.class);

        Result<AppRegisterDeviceResponse> result = new Result<>();
        service.registerDevice("imei", "device-plumbing-1", "5", "{}").enqueue(result);
        result.await();

        assertNull(result.error);
        // A visitor id in the body shows that the retried POST succeeded.
        assertNotNull(result.data.getResponse().getVisitorId());
        List<String> calls = callsSince(from);
        // The POST without a token, the header GET that supplies one, then the same POST again, in
        // that order.
        assertEquals("POST /mapi/v4.2.0/register/device/", calls.get(0));
        assertEquals("GET /ui-svc/v1/header", calls.get(1));
        assertEquals("POST /mapi/v4.2.0/register/device/", calls.get(2));
        // the response interceptor kept the server's cookies and the new CSRF token
        HashMap<String, String> cookies = BBUtilsBB2.getHubAndCityCookies();
        // The _bb_vid cookie saved from the response matches the visitor id in the body.
        assertEquals(result.data.getResponse().getVisitorId(), cookies.get("_bb_vid"));
        assertFalse(CsrfTokenManagerBB2.getInstance().getCsrfToken(context).isEmpty());
    }

    @Test
    public void errorBodyBecomesErrorDataOfTheFailure() throws Exception {
        APiServices service = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, APiServices.class);

        Result<AppRegisterDeviceResponse> result = new Result<>();
        // An empty device id makes the server answer 400.
        service.registerDevice("imei", "", "5", "{}").enqueue(result);
        result.await();

        assertNull(result.data);
        // Here the code passed to onFailure is the HTTP status itself, unlike the 401 case below.
        assertEquals(400, result.code);
        assertEquals(400, result.error.getErrorCode());
        assertEquals("device_id is required", result.error.getErrorMsg());
        assertEquals(400, result.error.getHttpErrorCode());
        assertTrue(result.error.isErrorThrownByServer());
        assertTrue(result.error.getRequestUrl().endsWith("/mapi/v4.2.0/register/device/"));
    }

    @Test
    public void unauthorisedCallIsReportedAsSessionExpired() throws Exception {
        Result<CartSummaryApiResponse> result = new Result<>();
        // The cart summary is asked for without any login.
        BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context).cartSummary("home").enqueue(result);
        result.await();

        // onFailure gets 1000 for an expired session, while ErrorData still holds 401 in both its
        // codes.
        assertEquals(1000, result.code);
        assertEquals(401, result.error.getErrorCode());
        assertEquals(401, result.error.getHttpErrorCode());
        assertEquals("Previous session expired. Please login again.", result.error.getErrorDisplayMsg());
    }
}
