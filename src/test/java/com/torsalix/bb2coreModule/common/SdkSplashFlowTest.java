/*
 * Exercises the SDK helper against the StubServer: taking in the client config, the splash flow, a
 * refused registration, and the local cart and logout state. setUp clears default preferences,
 * resets the smart-basket cache, sets a device id, resets auth parameters and drops the helper's
 * capabilities and cart. Each test then calls initialize to hand the helper its config. The splash
 * test launches twice: it waits for registration after the first launch and for the header only
 * after the second. Listeners put their results in one-element arrays and count down latches the
 * test waits on.
 */
package com.torsalix.bb2coreModule.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.provider.Settings;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.torsalix.bb2coreModule.bbd.helper.GetHeaderApiTaskBB2;
import com.torsalix.bb2coreModule.bbd.helper.RegisterDeviceTask;
import com.torsalix.bb2coreModule.bbd.helper.SDKSBSharedPrefManager;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientCtaDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientUnauthorizedDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.SnowplowDelegate;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.torsalix.bb2coreModule.MainLooperWait;

import stubs.server.StubServer;

/**
 * SdkHelper.initialize keeps the app's config, launchSplashOperation registers a new
 * device and, once registered, loads the header and keeps its capabilities and cookies; the state
 * calls read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkSplashFlowTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Only a running server is needed; these tests never read its call log.
        StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // fresh section data: the search-page prefetch has its own test (SearchSectionPrefetchTest)
        SDKSBSharedPrefManager.setSmartBasketSPCache(context);
        // A non-empty device id lets registration succeed; the refusal test overwrites it with an
        // empty string.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        AuthParametersBB2.reset();
        // SdkHelper.INSTANCE is shared by every test in the process, so its capabilities and cart
        // are reset here before each one.
        SdkHelper.INSTANCE.removeCapabilities(context);
        SdkHelper.INSTANCE.clearCart();
    }

    /**
     * Builds the config the SDK receives: version 7.1.0 with code 710, two boolean UI flags and a
     * nested entry context, passed along with no-op analytics, call-to-action and unauthorized
     * delegates.
     */
    private void initialize() {
        JsonObject entryContext = new JsonObject();
        entryContext.addProperty("entryContextId", "100");
        entryContext.addProperty("entryContextName", "bbnow");
        JsonObject config = new JsonObject();
        config.addProperty("version", "7.1.0");
        config.addProperty("versionCode", 710);
        config.addProperty("appName", "App");
        config.addProperty("deepLinkScheme", "app");
        config.addProperty("sticky_cta_top_bbd", true);
        config.addProperty("view_more_bbd", false);
        config.add("entryContext", entryContext);
        SdkHelper.INSTANCE.initialize(context, config,
                (SnowplowDelegate) () -> { },
                (ClientCtaDelegate<Parcelable>) (delegate, data, ctx) -> { },
                (ClientUnauthorizedDelegate) () -> { });
        // Rebuilt after initialize has set the version; the CSRF token is cleared so that none
        // left by an earlier test is present.
        BigBasketMicroServicesApiAdapterBB2.refreshApiService(context);
        CsrfTokenManagerBB2.getInstance().clearToken(context);
    }

    @Test
    public void initializeKeepsTheConfigFlagsAndVersion() {
        initialize();

        // Once initialize has run, the helper reports SDK mode, and the version and version code
        // read back from AppContextInfo and BBUtilsBB2.
        assertTrue(SdkHelper.INSTANCE.isSDK());
        assertEquals("7.1.0", AppContextInfo.getInstance().getAppVersion());
        assertEquals(710, BBUtilsBB2.getAppVersionCode());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Config booleans are copied into default preferences under their own keys. The true
        // sticky_cta_top_bbd reads back true, and the false view_more_bbd reads back false through
        // getAppConfigValueForClient.
        assertTrue(prefs.getBoolean("sticky_cta_top_bbd", false));
        assertTrue(SdkHelper.INSTANCE.getAppConfigValueForClient("sticky_cta_top_bbd", context));
        assertFalse(SdkHelper.INSTANCE.getAppConfigValueForClient("view_more_bbd", context));
    }

    @Test
    public void splashRegistersTheDeviceThenLoadsTheHeader() throws Exception {
        initialize();
        // With preferences just cleared, the device reports itself as not yet registered.
        assertTrue(SdkHelper.INSTANCE.isDeviceNotYetRegistered(context));

        final CountDownLatch registered = new CountDownLatch(1);
        // One-element arrays let the anonymous listeners hand back results, since captured locals
        // must be effectively final.
        final AppRegisterDeviceResponse[] registration = new AppRegisterDeviceResponse[1];
        RegisterDeviceTask registerTask = new RegisterDeviceTask() {
            @Override
            public void registerDeviceTaskListenerSuccess(AppRegisterDeviceResponse response) {
                registration[0] = response;
                registered.countDown();
            }

            @Override
            public void registerDeviceTaskListenerFailed(ErrorData errorData) {
                // Failure also counts down so the wait ends either way; the null check on
                // registration[0] then tells success from failure.
                registered.countDown();
            }
        };
        final CountDownLatch loaded = new CountDownLatch(1);
        final boolean[] success = new boolean[1];
        // Success, failure and unauthorized all release the same latch; only success sets
        // success[0].
        GetHeaderApiTaskBB2 headerTask = new GetHeaderApiTaskBB2() {
            @Override
            public void getAppDataDynamicListenerSuccess() {
                success[0] = true;
                loaded.countDown();
            }

            @Override
            public void getAppDataDynamicListenerFailed(ErrorData errorData) {
                loaded.countDown();
            }

            @Override
            public void getAppDataDynamicUNauthorized() {
                loaded.countDown();
            }
        };

        // First launch, with the device unregistered; the test waits for the register task's
        // callback.
        SdkHelper.INSTANCE.launchSplashOperation(context, registerTask, headerTask);
        assertTrue(MainLooperWait.await(registered, 20));
        assertNotNull(registration[0]);
        // Registration stores the server's visitor id under bb_visitor_id, and after that the
        // device no longer counts as unregistered.
        String visitorId = PreferenceManager.getDefaultSharedPreferences(context).getString("bb_visitor_id", null);
        assertEquals(registration[0].getResponse().getVisitorId(), visitorId);
        assertFalse(SdkHelper.INSTANCE.isDeviceNotYetRegistered(context));

        // Second launch, now registered; this time the test waits on the header task's latch.
        SdkHelper.INSTANCE.launchSplashOperation(context, registerTask, headerTask);
        assertTrue(MainLooperWait.await(loaded, 20));
        assertTrue(success[0]);
        // A loaded header leaves the SDK initialised, listing enabled and the BB2 flow on, and the
        // visitor id set as the _bb_vid cookie.
        assertTrue(SdkHelper.INSTANCE.isBB2Initialised(context));
        assertTrue(SdkHelper.INSTANCE.isListingEnabled(context));
        assertTrue(BBUtilsBB2.isBB2FLowEnabled(context));
        assertEquals(visitorId, BBUtilsBB2.getHubAndCityCookies().get("_bb_vid"));
    }

    @Test
    public void refusedRegistrationReportsErrorDataToItsListener() throws Exception {
        initialize();
        // An empty device id makes the server refuse with 400 and the message "device_id is
        // required", which reach the failure listener; the device stays unregistered.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        final CountDownLatch failed = new CountDownLatch(1);
        final ErrorData[] error = new ErrorData[1];
        RegisterDeviceTask registerTask = new RegisterDeviceTask() {
            @Override
            public void registerDeviceTaskListenerSuccess(AppRegisterDeviceResponse response) {
            }

            @Override
            public void registerDeviceTaskListenerFailed(ErrorData errorData) {
                error[0] = errorData;
                failed.countDown();
            }
        };

        // The header listener does nothing, because the test waits only on the registration
        // failure.
        GetHeaderApiTaskBB2 headerTask = new GetHeaderApiTaskBB2() {
            @Override
            public void getAppDataDynamicListenerSuccess() {
            }

            @Override
            public void getAppDataDynamicListenerFailed(ErrorData errorData) {
            }

            @Override
            public void getAppDataDynamicUNauthorized() {
            }
        };

        SdkHelper.INSTANCE.launchSplashOperation(context, registerTask, headerTask);
        assertTrue(MainLooperWait.await(failed, 20));
        assertEquals(400, error[0].getErrorCode());
        assertEquals("device_id is required", error[0].getErrorMsg());
        assertTrue(SdkHelper.INSTANCE.isDeviceNotYetRegistered(context));
    }

    @Test
    public void cartStateAndLogout() {
        initialize();
        // Quantities are set rather than added: sku 10 goes to 2 and then to 0, which takes it
        // out. That leaves sku 11's 3 items, and the removed sku reads back as -1.
        SdkHelper.INSTANCE.updateSkuQuantity("10", 2, 40.0);
        SdkHelper.INSTANCE.updateSkuQuantity("11", 3, 25.0);
        SdkHelper.INSTANCE.updateSkuQuantity("10", 0, 40.0);
        assertEquals(3, SdkHelper.INSTANCE.getTotalItemsInCart());
        assertEquals(-1, SdkHelper.INSTANCE.totalQuantityInBasket("10"));

        SdkHelper.INSTANCE.setAuthTokenOfClient("token-1");
        // The reset forces a fresh read, which still finds the client token set above. Logout then
        // empties it and leaves the hub and city cookies null rather than empty.
        AuthParametersBB2.reset();
        assertFalse(AuthParametersBB2.getInstance(context).isAuthTokenEmpty());
        SdkHelper.INSTANCE.onLogOut(context);
        assertTrue(AuthParametersBB2.getInstance(context).isAuthTokenEmpty());
        assertNull(BBUtilsBB2.getHubAndCityCookies());
    }
}
