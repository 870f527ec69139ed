package com.torsalix.productmodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.bralefen.app.StartFlow;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.bbd.helper.RegisterDeviceTask;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import stubs.server.ShopFixture;
import stubs.server.StubServer;
import stubs.server.WalletTestSetup;

/** What the product module's tests share: a fresh visitor session, a logged-in customer and waits on answers. */
public final class ProductModuleTestSupport {

    private ProductModuleTestSupport() {
    }

    /** A new visitor of the stand-in: clean preferences (the SDK not in an app), a registered device; returns its visitor id. */
    public static String newVisitor(String name) throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        StubServer.ensureStarted();
        Application app = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(app, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // not inside the app: the SDK's capabilities an earlier test's header set are gone too
        SdkHelper.INSTANCE.removeCapabilities(app);
        CsrfTokenManagerBB2.getInstance().clearToken(app);
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(app, true);
        CartInfoService.getInstance().reset();
        // the device registered as the splash registers it
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, name + "-" + System.nanoTime());
        CountDownLatch done = new CountDownLatch(1);
        new RegisterDeviceTask() {
            @Override
            public void registerDeviceTaskListenerSuccess(AppRegisterDeviceResponse response) {
                done.countDown();
            }

            @Override
            public void registerDeviceTaskListenerFailed(ErrorData errorData) {
                done.countDown();
            }
        }.doRegisterDevice(app, "7.1.0");
        until(() -> done.getCount() == 0);
        return BBUtilsBB2.getHubAndCityCookies().get("_bb_vid");
    }

    /**
     * A new customer with an email and a delivery address (12 Lake Road, that area, Bengaluru; none for null) logs in on
     * the app's login screen, which makes them the SDK's member on this device; returns the SDK's
     * selected address, once loaded (null for none).
     */
    public static Address logIn(String area) throws Exception {
        String mobile = "9" + String.format("%09d", System.nanoTime() % 1_000_000_000L);
        String id = "3" + mobile.substring(4);
        WalletTestSetup.signedUp(id, mobile, 0);
        if (area == null) WalletTestSetup.customer(id).remove("customer_address_id");
        else for (String[] field : new String[][]{{"address_1", "12 Lake Road"}, {"area_name", area}, {"city_name", "Bengaluru"}}) {
            ShopFixture.setCustomer(id, field[0], field[1]);
        }
        StartFlow.INSTANCE.logIn(mobile);
        Application app = ApplicationProvider.getApplicationContext();
        // the SDK logged in and its header loaded again
        until(() -> {
            AppDataDynamicBB2 data = AppDataDynamicBB2.getInstance(app);
            return !AuthParametersBB2.getInstance(app).isAuthTokenEmpty() && (area == null
                    ? data.getAddressSummaries() != null && data.getAddressSummaries().isEmpty()
                    : data.getSelectedAddress() != null && data.getSelectedAddress().getId().equals(BBUtilsBB2.getHubAndCityCookies().get("_bb_aid")));
        });
        return AppDataDynamicBB2.getInstance(app).getSelectedAddress();
    }

    /** Runs a call to its end (success or failure), running the main looper meanwhile. */
    public static <T> void call(Call<T> call) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        call.enqueue(new BBNetworkCallbackBB2<T>() {
            @Override
            public void onSuccess(T response) {
                done.countDown();
            }

            @Override
            public void onFailure(int code, ErrorData errorData) {
                done.countDown();
            }
        });
        until(() -> done.getCount() == 0);
    }

    /** Runs a view model call and waits for its next answer (not progress) on the live data. */
    public static <T> ApiResponseBB2<T> result(LiveData<ApiResponseBB2<T>> liveData, Runnable call) throws InterruptedException {
        ApiResponseBB2<T> before = liveData.getValue();
        call.run();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            ApiResponseBB2<T> now = liveData.getValue();
            if (now != null && now != before && now.getApiStateBB2() != ApiStateBB2.PROGRESS) {
                return now;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    /**
     * Runs the main looper until the condition holds (at most 20 s), a frame at a time: screens
     * with endless animations (shimmer) never leave the looper idle.
     */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Analytics whose every call does nothing (the screens' tracking is not what these tests check). */
    public static Analytics noAnalytics() {
        return (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(),
                new Class<?>[]{Analytics.class}, (proxy, method, args) -> null);
    }

    /** The texts of the shown text views under a view, in layout order. */
    public static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof android.widget.TextView) {
            String text = ((android.widget.TextView) view).getText().toString();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts.addAll(texts(group.getChildAt(i)));
        }
        return texts;
    }

    /** Lays a view out on a 1080 x 1920 screen. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
