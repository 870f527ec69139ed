/*
 * Drives two background services against the StubServer inside Robolectric. Each test starts from
 * cleared default preferences, reset auth parameters, no CSRF token, a reset cart cache and app
 * version 7.1.0, so no state carries over between tests. The cart test registers the device and
 * adds an item through the basket API, which marks the cart cache stale. It then runs the cart
 * sync service directly and checks that the cache holds the server's quantity. The app-data test
 * runs the refresh service under an old version, checks which requests reached the server and
 * which upgrade preferences were written, then refreshes again under a supported version.
 */
package com.torsalix.bb2coreModule.appDataDynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.bb2coreModule.bbd.helper.RegisterDeviceTask;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.cart.CartInfoSyncJobIntentService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.AppUpdateHandlerBB2;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiServiceBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import retrofit2.Response;
import stubs.server.StubServer;

/**
 * The cart sync service loads the server's cart into the cart cache; the app-data refresh
 * marks an expired app version out of date (forced upgrade) and a supported one current.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataServicesTest {

    private Context context;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // ensureStarted hands back one server shared by all tests, and its calls list keeps
        // growing across them, so a test must note its own starting index.
        server = StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        // commit rather than apply, so the clear has finished before anything below reads
        // preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        AuthParametersBB2.reset();
        CsrfTokenManagerBB2.getInstance().clearToken(context);
        useVersion("7.1.0");
        CartInfoService.getInstance().reset();
    }

    /**
     * The API service is rebuilt only after the version and the flow flag have been set.
     */
    private void useVersion(String version) {
        AppContextInfo.getInstance(context, version, 700);
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
    }

    @Test
    public void cartSyncServiceLoadsTheServersCart() throws Exception {
        // A non-empty ANDROID_ID is needed here; with an empty one the splash test expects a 400
        // refusal.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-cart-sync");
        CountDownLatch registered = new CountDownLatch(1);
        new RegisterDeviceTask() {
            @Override
            public void registerDeviceTaskListenerSuccess(AppRegisterDeviceResponse response) {
                registered.countDown();
            }

            @Override
            public void registerDeviceTaskListenerFailed(ErrorData errorData) {
            }
        }.doRegisterDevice(context, "7.1.0");
        // The failure callback never counts down, so a refused registration makes the wait return
        // false and fails the test at this line.
        assertTrue(MainLooperWait.await(registered, 20));

        // execute() runs the call on this thread, so the response is there for the next line; it
        // asks for quantity 3 of product 30001.
        Response<CartOperationApiResponseBB2> added = BigBasketMicroServicesApiAdapterBB2
                .getApiServiceBB2(context, BasketOperationApiServiceBB2.class)
                .incrementCartItem("pd", "", "30001", "3", new HashMap<>(), 0).execute();
        assertTrue(added.isSuccessful());
        // A successful basket change leaves the cart cache stale until a sync runs.
        assertTrue(CartInfoService.getInstance().isStale());

        // Calling onHandleWork directly runs the sync on the test thread, so it has finished
        // before the assertions.
        CartInfoSyncJobIntentService service = Robolectric.setupService(CartInfoSyncJobIntentService.class);
        service.onHandleWork(new Intent(context, CartInfoSyncJobIntentService.class));

        assertFalse(CartInfoService.getInstance().isStale());
        assertEquals(3, CartInfoService.getInstance().totalQuantityInBasket("30001"));
    }

    @Test
    public void appDataRefreshForcesTheUpgradeOfAnExpiredVersion() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        useVersion("6.9.0-12-debug");
        // Recorded before the service runs, so only the requests made by this run are checked.
        int from = server.calls.size();
        // the service loads the header, then the app data (due: never synced)
        Robolectric.setupService(GetAppDataDynamicJobIntentServiceBB2.class)
                .onHandleWork(new Intent(context, GetAppDataDynamicJobIntentServiceBB2.class));
        String calls = String.join(" ", server.calls.subList(from, server.calls.size()));
        // The joined call list is the failure message, so a failing run shows every request made.
        assertTrue(calls, calls.contains("GET /ui-svc/v1/header") && calls.contains("GET /mapi/v4.2.0/get-app-data/"));
        assertTrue(BBUtilsBB2.isBB2FLowEnabled(context));
        // Version 6.9.0-12-debug counts as expired here, so both the expire date and the upgrade
        // message end up stored.
        assertFalse(prefs.getString(AppUpdateHandlerBB2.APP_EXPIRE_DATE, "").isEmpty());
        assertFalse(prefs.getString(AppUpdateHandlerBB2.UPGRADE_MSG, "").isEmpty());

        useVersion("7.1.0");
        // Under the supported version the refresh returns a result and removes the stored expire
        // date, so the read with a null default gives null.
        assertNotNull(GetAppDataDynamicJobIntentServiceBB2.refreshAppData(context));
        assertNull(prefs.getString(AppUpdateHandlerBB2.APP_EXPIRE_DATE, null));
    }
}
