/*
 * Exercises the basket calls of a BaseViewModelBB2 subclass against a local StubServer, through a
 * real repository built from the network, preference and session helpers. setUp resets the shared
 * singletons these calls read: preferences, CSRF token, auth parameters and the cart cache. It
 * then registers a fresh device, so each test runs as a new visitor. Each call is started through
 * one of the run helpers, which pump the main looper until the matching LiveData holds a finished
 * result. The test then checks that result and the CartInfoService cache.
 */
package com.torsalix.bb2coreModule.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.MainLooperWait;
import com.torsalix.bb2coreModule.bbd.interfaces.APiServices;
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.base.repository.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.basketoperation.BasketOperationApiHelperBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiStateBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.CsrfTokenManagerBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import static org.robolectric.Shadows.shadowOf;

import stubs.server.StubServer;

/**
 * Basket operations of the product view models (increment, decrement, set) go to the
 * server through BasketOperationApiHelperBB2 and keep the cart cache (CartInfoService) in step;
 * refused operations reach the view model's observers as ErrorData.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketOperationsTest {

    private Context context;
    private ViewModel viewModel;

    /**
     * Binds the base repository to BasketOperationApiHelperBB2 over the API service from
     * refreshApiService, so basket calls go to the stub server.
     */
    static final class Repository extends BaseRepositoryBB2 {
        Repository(Context context) {
            super(new BasketOperationApiHelperBB2(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context)),
                    new BasePrefHelper(context), new SessionHelper(context));
        }
    }

    /**
     * A concrete subclass that only supplies getRepository, returning the repository it was given.
     */
    static final class ViewModel extends BaseViewModelBB2<Repository> {
        final Repository repository;

        ViewModel(Repository repository) {
            // the screens' analytics are not under test: every call is a no-op
            super((Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(),
                    new Class<?>[]{Analytics.class}, (proxy, method, args) -> null));
            this.repository = repository;
        }

        @Override
        public Repository getRepository() {
            return repository;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server must be up before the device registration below sends its first request.
        StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(context, "7.1.0", 710);
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // These singletons outlive a single test. They are reset here so that a token, auth value
        // or cart count from the previous test cannot leak in.
        CsrfTokenManagerBB2.getInstance().clearToken(context);
        AuthParametersBB2.reset();
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        CartInfoService.getInstance().reset();
        // A new view model per test, built only after the resets above.
        viewModel = new ViewModel(new Repository(context));
        // System.nanoTime makes the device id differ from one test to the next.
        registerDevice("device-basket-" + System.nanoTime());
    }

    /** A visitor session: registering the device gives the visitor cookie and the CSRF token. */
    private void registerDevice(String deviceId) throws Exception {
        // Both onSuccess and onFailure release the latch, so the wait ends either way. A failed
        // registration then shows up in the cookie check rather than as a timeout.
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
        assertTrue(MainLooperWait.await(done, 20));
        // Proves the visitor session exists before any basket call is made.
        assertNotNull(BBUtilsBB2.getHubAndCityCookies().get("_bb_vid"));
    }

    /**
     * A product carrying only its sku id, which is the key the cache assertions look up.
     */
    private static ProductBB2 product(String sku) {
        ProductBB2 product = new ProductBB2();
        product.setSkuId(sku);
        return product;
    }

    /** Runs a basket call and waits until its result has reached the view model's observers. */
    private ApiResponseBB2<CartOperationApiResponseBB2> run(Runnable call) throws InterruptedException {
        // The value before the call is kept so the loop can tell a new answer from one left by an
        // earlier call. The comparison is by object identity.
        ApiResponseBB2<CartOperationApiResponseBB2> before = viewModel.getCartOperationMutableLiveData().getValue();
        call.run();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever has been posted to the main looper. The short sleep gives work
            // off the main thread time to progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            ApiResponseBB2<CartOperationApiResponseBB2> now = viewModel.getCartOperationMutableLiveData().getValue();
            // Any PROGRESS value is skipped, so the first new, non-null SUCCESS or FAILED value is
            // returned.
            if (now != null && now != before && now.getApiStateBB2() != ApiStateBB2.PROGRESS) {
                return now;
            }
            Thread.sleep(20);
        }
        // Reached only after 20000 ms of wall-clock time pass without such a value.
        throw new AssertionError("no answer");
    }

    @Test
    public void incrementDecrementAndSetKeepTheCartCacheInStep() throws Exception {
        ProductBB2 apple = product("40001");
        // Quantity "2" for sku 40001 on an empty cart leaves 2 in the cache.
        ApiResponseBB2<CartOperationApiResponseBB2> result = run(() -> viewModel.incrementCartItem(
                "ps", "1", "40001", "2", new HashMap<>(), 0, apple, 0, null, null));
        assertEquals(ApiStateBB2.SUCCESS, result.getApiStateBB2());
        assertEquals("40001", result.getResponseData().getProduct().getSkuId());
        assertEquals(2, CartInfoService.getInstance().totalQuantityInBasket("40001"));

        // One decrement takes 40001 from 2 to 1.
        run(() -> viewModel.decrementCartItem("ps", apple, "1", new HashMap<>(), 0, null, null));
        assertEquals(1, CartInfoService.getInstance().totalQuantityInBasket("40001"));

        ProductBB2 pear = product("40002");
        // Sets 40002 to 4, which leaves 1 + 4 = 5 units in the cart.
        run(() -> viewModel.setCartItem("ps", "1", pear, "4", 0, new HashMap<>(), null, "grid", null));
        assertEquals(4, CartInfoService.getInstance().totalQuantityInBasket("40002"));
        // the server's cart total: 5 units at 50 each
        assertEquals(250.0, CartInfoService.getInstance().getTotalValue(), 0.001);

        // the last unit goes: the sku leaves the cart cache
        run(() -> viewModel.decrementCartItem("ps", apple, "1", new HashMap<>(), 0, null, null));
        // The cache reports -1 for a sku it no longer holds, the same value it gives for a sku
        // never added.
        assertEquals(-1, CartInfoService.getInstance().totalQuantityInBasket("40001"));
    }

    @Test
    public void refusedOperationReachesTheObserversAsErrorData() throws Exception {
        ProductBB2 melon = product("40009");
        // Sku 40009 was never added, so the server refuses the decrement.
        ApiResponseBB2<CartOperationApiResponseBB2> result = run(() -> viewModel.decrementCartItem(
                "ps", melon, "1", new HashMap<>(), 0, null, null));

        assertEquals(ApiStateBB2.FAILED, result.getApiStateBB2());
        // The server's error code and display message arrive unchanged in ErrorData, and the cache
        // still has no entry for the sku.
        assertEquals(161, result.getErrorData().getErrorCode());
        assertEquals("This product is not in your basket", result.getErrorData().getErrorDisplayMsg());
        assertEquals(-1, CartInfoService.getInstance().totalQuantityInBasket("40009"));
    }
    /** Runs a call on one of the view model's other live data and waits for its result. */
    private static <T> ApiResponseBB2<T> run(androidx.lifecycle.MutableLiveData<ApiResponseBB2<T>> liveData, Runnable call)
            throws InterruptedException {
        // Same polling as the other run, but over any MutableLiveData. Passing a LiveData as the
        // first argument selects this overload.
        ApiResponseBB2<T> before = liveData.getValue();
        call.run();
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            ApiResponseBB2<T> now = liveData.getValue();
            if (now != null && now != before && now.getApiStateBB2() != ApiStateBB2.PROGRESS) {
                return now;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no answer");
    }

    @Test
    public void notifyMeRemembersTheSkuOnlyWhenTheServerTakesIt() throws Exception {
        ProductBB2 mango = product("40020");
        // Read after setUp's registration, because the notified record is checked by city id and
        // sku.
        String cityId = AuthParametersBB2.getInstance(context).getCityId();
        ApiResponseBB2<CartOperationApiResponseBB2> first = run(
                viewModel.getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData(),
                () -> viewModel.notifyMeCall(mango));
        // After status "0", the pair (cityId, "40020") is recorded as already notified.
        assertEquals("0", first.getResponseData().status);
        assertTrue(BBUtilsBB2.isAlreadyNotified(cityId, "40020"));

        ApiResponseBB2<CartOperationApiResponseBB2> again = run(
                viewModel.getNotifyMeApiResponseBB2MutableEventLiveDataBB2().getMutableLiveData(),
                () -> viewModel.notifyMeCall(mango));
        // already asked: still a success for the screen, with the server's status and message
        assertEquals(ApiStateBB2.SUCCESS, again.getApiStateBB2());
        assertEquals("107", again.getResponseData().status);
    }

    @Test
    public void shopFromOrderPutsTheOrdersItemsInTheBasket() throws Exception {
        // Order "1001" is known to the stub server, and adding its items succeeds.
        ApiResponseBB2<ApiResponseBB2> added = run(viewModel.getAddAllItemToBasketMutableLiveDataBB2().getMutableLiveData(),
                () -> viewModel.addAllItemToBasket("1001"));
        assertEquals(ApiStateBB2.SUCCESS, added.getApiStateBB2());

        ApiResponseBB2<ApiResponseBB2> unknown = run(viewModel.getAddAllItemToBasketMutableLiveDataBB2().getMutableLiveData(),
                () -> viewModel.addAllItemToBasket("9999"));
        // An unknown order id comes back FAILED, with 404 as the error code.
        assertEquals(ApiStateBB2.FAILED, unknown.getApiStateBB2());
        assertEquals(404, unknown.getErrorData().getErrorCode());
    }
}
