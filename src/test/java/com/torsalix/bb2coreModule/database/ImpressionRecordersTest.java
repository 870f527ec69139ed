/*
 * Tests that the banner and product impression services keep per-item counts in Room and return
 * them through getAnalyticsData. Each test builds a live service with Robolectric and calls
 * onHandleWork directly on the calling thread, so no job scheduling is involved. The intents are
 * shaped the way the services' own start helpers shape them: banner extras are keyed by the
 * service's private constants, read by reflection, and product intents come from its private
 * builder method. The only state the tests share is the two impression tables, which setUp empties
 * before every test.
 */
package com.torsalix.bb2coreModule.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.entry.BannerImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.service.AnalyticsJobIntentServiceBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.entry.ProductImpressionEntityBB2;
import com.torsalix.bb2coreModule.database.analytics.productImpression.service.AnalyticsProductImpressionsJobIntentServiceBB2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The banner and product impression recorders store counts in Room, adding up repeats of
 * the same item, and hand them back once (read and clear).
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressionRecordersTest {

    private Context context;

    @Before
    public void setUp() {
        // The app-context singleton is given a version name and code here, before any service or
        // database call in the test.
        context = ApplicationProvider.getApplicationContext();
        AppContextInfo.getInstance(context, "7.1.0", 710);
        // Both tables are wiped so that rows left by an earlier test cannot add to the sums
        // asserted below.
        AnalyticsJobIntentServiceBB2.deleteAll(context);
        AnalyticsProductImpressionsJobIntentServiceBB2.deleteAll(context);
    }

    /**
     * Reads a private static String constant by reflection, so the tests use the service's real
     * action and extra keys. get(null) works only for static fields. A renamed field throws
     * NoSuchFieldException, and a non-String field throws ClassCastException; either one fails the
     * test.
     */
    private static String constant(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (String) field.get(null);
    }

    /** The intent startUpdateBannerImpressionEvent sends, as the service receives it. */
    private Intent bannerIntent(int imps, String sectionItemId, String screenTypeId) throws Exception {
        Class<?> s = AnalyticsJobIntentServiceBB2.class;
        // The service class is the intent's component and the update action is set on it, as the
        // service expects to receive them.
        Intent intent = new Intent(context, s);
        intent.setAction(constant(s, "ACTION_UPDATE_ANALYTICS_EVENT"));
        intent.putExtra(constant(s, "EXTRA_IMPS_COUNT"), imps);
        intent.putExtra(constant(s, "EXTRA_SECTION_ITEM_ID"), sectionItemId);
        intent.putExtra(constant(s, "EXTRA_CITY_ID"), "1");
        intent.putExtra(constant(s, "EXTRA_SCREEN_TYPE"), "home");
        intent.putExtra(constant(s, "EXTRA_SCREEN_TYPE_ID"), screenTypeId);
        intent.putExtra(constant(s, "EXTRA_SCREEN_SLUG"), "hp");
        intent.putExtra(constant(s, "EXTRA_ANALYTICS_ATTRIBUTES"), "{\"pos\":1}");
        intent.putExtra(constant(s, "EXTRA_SECTION_TYPE"), "banner");
        return intent;
    }

    @Test
    public void bannerImpressionsOfOneItemAddUpAndAreReadOnce() throws Exception {
        AnalyticsJobIntentServiceBB2 service = Robolectric.buildService(AnalyticsJobIntentServiceBB2.class).create().get();
        // Repeats of item-1 add up to 2 + 3 = 5, and item-2 stays at 1. The fourth call has an
        // empty section item id and leaves no row, so two rows are expected and not three.
        service.onHandleWork(bannerIntent(2, "item-1", "11"));
        service.onHandleWork(bannerIntent(3, "item-1", "11"));
        service.onHandleWork(bannerIntent(1, "item-2", "11"));
        service.onHandleWork(bannerIntent(5, "", "11"));

        List<BannerImpressionEntityBB2> rows = AnalyticsJobIntentServiceBB2.getAnalyticsData(context);
        assertEquals(2, rows.size());
        for (BannerImpressionEntityBB2 row : rows) {
            // Rows come back in no fixed order, so the expected count is chosen by id: 5 for
            // item-1 and 1 for item-2.
            assertEquals("item-1".equals(row.getSectionItemId()) ? 5 : 1, row.getImpressions());
            assertEquals("1", row.getCityId());
            assertEquals("banner", row.getSectionType());
        }
        // A second read is empty because getAnalyticsData clears the rows it returns.
        assertTrue(AnalyticsJobIntentServiceBB2.getAnalyticsData(context).isEmpty());
    }

    /** The intent startUpdate/startDeleteProductImpressionEvent send, built by the service's own helper. */
    private Intent productIntent(String sku, String sectionItemId, int imps, boolean basketOnly) throws Exception {
        // The parameter list must match the private static builder exactly, or getDeclaredMethod
        // throws NoSuchMethodException. invoke is given a null receiver because the method is
        // static.
        Method build = AnalyticsProductImpressionsJobIntentServiceBB2.class.getDeclaredMethod("getIntentWithQueryParams",
                Context.class, String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, String.class, int.class, String.class, boolean.class);
        build.setAccessible(true);
        // When basketOnly is true, the third String argument is null instead of "21". The
        // impression count and basketOnly flag go through unchanged.
        return (Intent) build.invoke(null, context, "pl", "fruits", basketOnly ? null : "21", sku, "product_carousel",
                sectionItemId, "Fresh fruits", "section", "1", imps, "{\"pos\":2}", basketOnly);
    }

    @Test
    public void productImpressionsAreCountedPerSkuAndCanBeDeleted() throws Exception {
        AnalyticsProductImpressionsJobIntentServiceBB2 service =
                Robolectric.buildService(AnalyticsProductImpressionsJobIntentServiceBB2.class).create().get();
        // Sku 40001 is recorded twice, for 1 + 2 = 3 impressions, and sku 40002 once.
        service.onHandleWork(productIntent("40001", "s1", 1, false));
        service.onHandleWork(productIntent("40001", "s1", 2, false));
        service.onHandleWork(productIntent("40002", "s1", 1, false));

        // deleting the second sku's row (the single-entry delete of the service)
        Intent delete = productIntent("40002", "s1", 1, false);
        // The delete intent is the 40002 insert intent without its screen type id extra and with
        // the single-entry delete query type added. After it runs, only the 40001 row remains.
        delete.removeExtra(constant(AnalyticsProductImpressionsJobIntentServiceBB2.class, "EXTRA_SCREEN_TYPE_ID"));
        delete.putExtra(constant(AnalyticsProductImpressionsJobIntentServiceBB2.class, "EXTRA_ANALYTICS_DATABASE_DML_QUERY_TYPE"),
                constant(AnalyticsProductImpressionsJobIntentServiceBB2.class, "DELETE_SINGLE_ENTRY"));
        service.onHandleWork(delete);

        List<ProductImpressionEntityBB2> rows = AnalyticsProductImpressionsJobIntentServiceBB2.getAnalyticsData(context);
        assertEquals(1, rows.size());
        // 3 is the sum of the two 40001 inserts. The attributes string passed through the builder
        // is stored unchanged.
        assertEquals(3, rows.get(0).getImpressions());
        assertEquals("{\"pos\":2}", rows.get(0).getAnalyticsAttrs());
        // Reading also clears this table, as it does for banners.
        assertTrue(AnalyticsProductImpressionsJobIntentServiceBB2.getAnalyticsData(context).isEmpty());
    }
}
