/*
 * Robolectric tests that open the offer bottom sheet for one product and check the cards it lists
 * against a stub server, which records each request as a "METHOD path" string in server.calls.
 * HostActivity supplies the sheet's view model through a map of assisted factories, so
 * OfferFragmentViewModel gets a real OfferRepository built on the API service, preferences and
 * session. setUp clears preferences before each test. Each test then sets the BB2 flow flag before
 * opening the sheet, because the flag decides which of the two offer endpoints is called.
 */
package com.torsalix.productmodule.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.offer.repository.OfferRepository;
import com.torsalix.productmodule.offer.repository.network.offer.OfferApiHelper;
import com.torsalix.productmodule.offer.view.fragment.OfferCommBottomSheetBB2;
import com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel;
import com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel_AssistedFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import stubs.server.StubServer;

/**
 * A product's offer cards, from the offer-card service, in the offer sheet (the product
 * card's offer line opens it). The app's two offer endpoints are both asked, by the flow the
 * server turned on.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferCardsTest {

    /**
     * A screen as Hilt makes it: its view models come from their generated assisted factories,
     * with the repository the Dagger component builds.
     */
    public static class HostActivity extends AppCompatActivity {
        /**
         * Any ViewModelProvider lookup that uses this activity's default factory gets its view
         * model from the map built below.
         */
        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            // A dynamic proxy needs an interface, and this one returns null for every call, so
            // analytics do nothing in these tests.
            Analytics analytics = (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(),
                    new Class<?>[]{Analytics.class}, (proxy, method, args) -> null);
            // Keyed by the view model's class name; this map has a single entry, for
            // OfferFragmentViewModel.
            Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> factories = new HashMap<>();
            // The outer lambda builds a new assisted factory each time it is asked. Its repository
            // supplier builds a new OfferRepository on each call, while every call shares the one
            // analytics proxy.
            factories.put(OfferFragmentViewModel.class.getName(), () -> new OfferFragmentViewModel_AssistedFactory(
                    () -> new OfferRepository(new OfferApiHelper(BigBasketMicroServicesApiAdapterBB2.refreshApiService(this)),
                            new BasePrefHelper(this), new SessionHelper(this)),
                    () -> analytics));
            return ViewModelFactoryModules.ActivityModule.provideFactory(this, getApplication(), factories);
        }
    }

    /**
     * Application context, set again in each setUp and used for app info, preferences and the flow
     * flag.
     */
    private Context context;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any activity builds its API service, because every
        // request in these tests goes to it.
        server = StubServer.ensureStarted();
        context = ApplicationProvider.getApplicationContext();
        // App info is registered with a version name and code before any screen or request reads
        // it.
        AppContextInfo.getInstance(context, "7.1.0", 710);
        // commit() is synchronous, unlike apply(), so the flow flag and session data from an
        // earlier test are gone before this test sets its own.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
    }

    /** Opens the offer sheet of a product and waits for its cards. */
    private RecyclerView showOfferSheet(String sku) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show the sheet.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ProductBB2 product = new ProductBB2();
        product.setSkuId(sku);
        OfferCommBottomSheetBB2 sheet = new OfferCommBottomSheetBB2();
        Bundle args = new Bundle();
        // Only the sku is set on the product, so what the cards say must come from the server's
        // answer.
        args.putParcelable("product", product);
        sheet.setArguments(args);
        sheet.show(activity.getSupportFragmentManager(), "offers");
        // The cards arrive asynchronously. The loop polls every 20 ms for up to 20 seconds, then
        // fails.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-thread tasks queued so far, such as posted results. The sleep below
            // gives work on other threads time to finish.
            ShadowLooper.idleMainLooper();
            View root = sheet.getView();
            RecyclerView cards = root != null ? root.findViewById(R.id.offerRecyclerView) : null;
            // The list counts as ready only once it is visible and has an adapter. A list that is
            // present but still hidden keeps the loop waiting.
            if (cards != null && cards.getVisibility() == View.VISIBLE && cards.getAdapter() != null) {
                // Robolectric does not lay views out on its own. measure(0, 0) passes UNSPECIFIED
                // specs, and the 2000 by 1000 layout creates the view holders that title() looks
                // up.
                cards.measure(0, 0);
                cards.layout(0, 0, 2000, 1000);
                return cards;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no offer cards");
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so a
     * card that is not in the layout ends in a NullPointerException here.
     */
    private static String title(RecyclerView cards, int position) {
        return ((TextView) cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.offer_title))
                .getText().toString();
    }

    @Test
    public void offerCardsShowInTheSheetFromTheCardService() throws Exception {
        // With the flow on, the request goes to the /mapi/v4.2.0 offers endpoint checked below.
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        RecyclerView cards = showOfferSheet("40001");

        // MRP 60, selling at 50: the discount, then the "buy two" goal
        assertEquals(2, cards.getAdapter().getItemCount());
        // Saving 10 follows from the prices in the comment above: 60 - 50 = 10.
        assertEquals("Save Rs 10", title(cards, 0));
        assertEquals("Buy 2, get 5% off", title(cards, 1));
        assertTrue(server.calls.contains("POST /mapi/v4.2.0/offers/cards/"));
    }

    @Test
    public void afterRotationClosingTheCardsStillDismissesTheSheet() throws Exception {
        BBUtilsBB2.setBB2FlowEnabled(context, true);
        // The controller is kept so that the activity can be recreated later.
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        ProductBB2 product = new ProductBB2();
        product.setSkuId("40001");
        OfferCommBottomSheetBB2 sheet = new OfferCommBottomSheetBB2();
        Bundle args = new Bundle();
        args.putParcelable("product", product);
        sheet.setArguments(args);
        sheet.show(controller.get().getSupportFragmentManager(), "offers");
        // show() commits its transaction asynchronously. Idling runs it, so the sheet exists
        // before the recreate.
        ShadowLooper.idleMainLooper();
        // recreate() destroys and rebuilds the activity, as a rotation does. The fragment manager
        // restores the sheet under the same tag, so the new instance has to be looked up again.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        OfferCommBottomSheetBB2 restored = (OfferCommBottomSheetBB2) controller.get().getSupportFragmentManager().findFragmentByTag("offers");
        // The click goes to the restored instance's close button, not to the sheet that was shown
        // first.
        restored.getView().findViewById(R.id.imgCloseOffers).performClick();
        ShadowLooper.idleMainLooper();
        // No fragment under the tag means the sheet was dismissed.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("offers"));
    }

    @Test
    public void withoutTheBb2FlowTheOlderOfferServiceAnswers() throws Exception {
        // With the flow off, the request goes to the /product-svc/v1 offers endpoint instead.
        BBUtilsBB2.setBB2FlowEnabled(context, false);
        RecyclerView cards = showOfferSheet("40007");

        // Only the first card's title is checked for this sku; the card count is not asserted.
        assertEquals("Save Rs 21", title(cards, 0));
        assertTrue(server.calls.contains("POST /product-svc/v1/offers/cards/"));
    }
}
