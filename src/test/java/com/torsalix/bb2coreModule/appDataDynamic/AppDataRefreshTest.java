package com.torsalix.bb2coreModule.appDataDynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicRepositoryBB2;
import com.torsalix.bb2coreModule.bbd.interfaces.APiServices;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.cart.CartInfoSyncJobIntentService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.AppUpdateHandlerBB2;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.getAppData.AppDataSyncHandlerBB2;
import com.torsalix.bb2coreModule.getAppData.models.AppDataResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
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
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * Job 5: the app-data refresh service loads the header into Room and preferences and then the app
 * data, whose app-update block marks an old app version out of date (forced upgrade); the cart
 * sync service takes the server's cart into the cart cache.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDataRefreshTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(context, "7.1.0-12", 710);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().clear().commit();
        CsrfTokenManagerBB2.getInstance().clearToken(context);
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        CartInfoService.getInstance().reset();
        BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
        registerDevice("device-appdata-" + System.nanoTime());
    }

    private void registerDevice(String deviceId) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, APiServices.class)
                .registerDevice("imei", deviceId, "5", "{}")
                .enqueue(new BBNetworkCallbackBB2<AppRegisterDeviceResponse>() {
                    @Override
                    public void onSuccess(AppRegisterDeviceResponse responseData) {
                        done.countDown();
                    }

                    @Override
                    public void onFailure(int responseCode, ErrorData errorData) {
                        done.countDown();
                    }
                });
        assertTrue(done.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void refreshServiceStoresTheHeaderAndTheAppData() {
        assertTrue(AppDataSyncHandlerBB2.isSyncNeeded(context));
        GetAppDataDynamicJobIntentServiceBB2 service =
                Robolectric.buildService(GetAppDataDynamicJobIntentServiceBB2.class).create().get();
        service.onHandleWork(new Intent(context, GetAppDataDynamicJobIntentServiceBB2.class));

        // the header: in Room, and its cookies in the session
        assertNotNull(new GetAppDataDynamicRepositoryBB2(context).getAppDataDynamicResponseFromDb());
        assertEquals("1", BBUtilsBB2.getHubAndCityCookies().get("_bb_bb2.0"));
        // the app data: search texts, and the sync is not due again
        assertEquals("milk,bread", prefs.getString("top_search", null));
        assertEquals("Search 18000+ products", prefs.getString("search_msg_hint", null));
        assertFalse(AppDataSyncHandlerBB2.isSyncNeeded(context));
        // 7.1.0 is supported
        assertNull(prefs.getString(AppUpdateHandlerBB2.APP_EXPIRE_DATE, null));
    }

    @Test
    public void oldAppVersionIsMarkedOutOfDateUntilItIsCurrentAgain() {
        AppContextInfo.getInstance(context, "6.9.0-3", 690);
        AppDataResponseBB2 appData = GetAppDataDynamicJobIntentServiceBB2.refreshAppData(context);
        assertNotNull(appData);
        assertEquals("2026-12-31", prefs.getString(AppUpdateHandlerBB2.APP_EXPIRE_DATE, null));
        assertEquals("7.2.0", prefs.getString(AppUpdateHandlerBB2.LATEST_APP_VERSION, null));
        assertFalse(prefs.getString(AppUpdateHandlerBB2.UPGRADE_MSG, "").isEmpty());

        AppContextInfo.getInstance(context, "7.1.0-12", 710);
        GetAppDataDynamicJobIntentServiceBB2.refreshAppData(context);
        assertNull(prefs.getString(AppUpdateHandlerBB2.APP_EXPIRE_DATE, null));
    }

    @Test
    public void cartSyncTakesTheServerCartIntoTheCache() throws Exception {
        BasketOperationApiHelperBB2 basket =
                new BasketOperationApiHelperBB2(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context));
        assertTrue(basket.incrementCartItem("ps", "", "40005", "3", new HashMap<>(), 0).execute().isSuccessful());
        assertEquals(-1, CartInfoService.getInstance().totalQuantityInBasket("40005"));

        Robolectric.buildService(CartInfoSyncJobIntentService.class).create().get()
                .onHandleWork(new Intent(context, CartInfoSyncJobIntentService.class));

        assertEquals(3, CartInfoService.getInstance().totalQuantityInBasket("40005"));
        assertFalse(CartInfoService.getInstance().isStale());
    }
}
