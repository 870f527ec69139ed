/*
 * Opens three of the member's list screens under Robolectric and waits until each one shows the
 * expected product names. setUp registers a new visitor, sets the client auth token from that
 * visitor id, resets AuthParametersBB2, and builds a ProductListRepositoryBB2 on a refreshed API
 * service. The saved-for-later test uses that repository to save products before its screen opens.
 * until() checks that all the given texts are present together and, on timeout, fails with the
 * texts that were actually shown.
 */
package com.torsalix.productmodule.saveforlater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.productmodule.ProductModuleTestSupport;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiHelper;
import com.torsalix.productmodule.saveforlater.view.activity.SaveForLaterActivityBB2;
import com.torsalix.productmodule.shopfromorder.activity.ShopFromOrderActivityBB2;
import com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member's list screens as they open: saved for later, the smart basket, shopping from a past order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class MemberListScreensTest {

    private Context context;
    private ProductListRepositoryBB2 repository;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        String vid = ProductModuleTestSupport.newVisitor("pd-list-screens");
        // The token is built from the visitor id that newVisitor returned, so each test's token
        // differs.
        SdkHelper.INSTANCE.setAuthTokenOfClient("token-" + vid);
        AuthParametersBB2.reset();
        // The repository is built after the token is set and the parameters are reset, on a
        // freshly refreshed API service.
        repository = new ProductListRepositoryBB2(new ProductListApiHelper(BigBasketMicroServicesApiAdapterBB2.refreshApiService(context)),
                new BasePrefHelper(context), new SessionHelper(context));
    }

    private static void until(Activity activity, String... texts) throws Exception {
        try {
            ProductModuleTestSupport.until(() -> {
                String shown = String.join("|", ProductModuleTestSupport.texts(activity.getWindow().getDecorView()));
                // Every given text must appear in one pass; a single missing text keeps the wait
                // going.
                for (String text : texts) if (!shown.contains(text)) return false;
                return true;
            });
        } catch (AssertionError e) {
            // The original timeout is kept as the cause, and the message adds the full list of
            // shown texts.
            throw new AssertionError("shown: " + ProductModuleTestSupport.texts(activity.getWindow().getDecorView()), e);
        }
    }

    @Test
    public void savedForLaterScreenListsWhatWasSaved() throws Exception {
        // Two products are saved through the repository first, so the screen has to fetch them to
        // show them.
        ProductModuleTestSupport.call(repository.addToSfl("40003"));
        ProductModuleTestSupport.call(repository.addToSfl("40005"));
        Activity activity = Robolectric.buildActivity(SaveForLaterActivityBB2.class,
                new Intent(context, SaveForLaterActivityBB2.class).putExtra("fragmentCode", 50)).setup().get();
        until(activity, "Atta - Whole Wheat", "Bread - Brown");
    }

    @Test
    public void smartBasketScreenListsThePastOrdersProducts() throws Exception {
        Activity activity = Robolectric.buildActivity(SmartBasketDyfRecommendedListActivityBB2.class,
                new Intent(context, SmartBasketDyfRecommendedListActivityBB2.class)).setup().get();
        until(activity, "Banana - Robusta", "Taaza Toned Milk");
    }

    @Test
    public void shopFromOrderScreenListsThatOrdersProducts() throws Exception {
        // The screen is given both the order id "1001" and the order number "ORD1001".
        Activity activity = Robolectric.buildActivity(ShopFromOrderActivityBB2.class,
                new Intent(context, ShopFromOrderActivityBB2.class).putExtra("order_id", "1001").putExtra("order_number", "ORD1001"))
                .setup().get();
        until(activity, "Banana - Robusta", "Taaza Toned Milk");
    }
}
