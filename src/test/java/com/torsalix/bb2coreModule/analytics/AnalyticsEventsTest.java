/*
 * Exercises the core module's analytics after SdkHelper has been initialised. Snowplow events
 * travel through SnowPlowTracker and BBTracker to the collector on the local TLS port. Order
 * placement is logged to AppsFlyer through an activity that records the calls, and the entry
 * context and basket additions reach MoEngage. setUp clears the default preferences, then supplies
 * a visitor id and an app config whose values later appear in event contexts. Collector checks
 * poll with awaitEvent and filter with matching, keyed by ids made from System.nanoTime so that
 * events from earlier tests are not mistaken for this one's.
 */
package com.torsalix.bb2coreModule.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.moe.pushlibrary.MoEHelper;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.torsalix.bb2coreModule.analytics.AppsFlyer.AppsFlyerEventLoggerBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.eventGroup.SelfServiceEventGroup;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BBTracker;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SnowPlowTracker;
import com.torsalix.bb2coreModule.analytics.snowplowfeature.OrderAssistantSPEventsBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientCtaDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.ClientUnauthorizedDelegate;
import com.torsalix.bb2coreModule.bbd.interfaces.SnowplowDelegate;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.model.order.CreateOrderResponseBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.productmodule.analytics.BBAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubs.server.CollectorApi;
import stubs.server.PaymentApi;

/**
 * The core's analytics after the SDK's start: Snowplow events to the collector stand-in, the
 * placed order to AppsFlyer, the entry context to MoEngage.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest {

    private Application app;
    /**
     * Set once the tracker is created, so tearDown closes it only after the test that opened it.
     */
    private boolean tracking;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Clearing first drops values left by earlier tests. The bb_visitor_id of 5001 is what
        // bb_context later reports as Vid.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
                .putString("bb_visitor_id", "5001").commit();
        JsonObject entryContext = new JsonObject();
        entryContext.addProperty("entryContextId", "100");
        entryContext.addProperty("entryContextName", "bbnow");
        JsonObject config = new JsonObject();
        // The version 7.1.0 becomes the context's AppVersion.
        config.addProperty("version", "7.1.0");
        config.addProperty("versionCode", 710);
        config.add("entryContext", entryContext);
        // The three delegates do nothing; the tests only need the SDK to be initialised.
        SdkHelper.INSTANCE.initialize(app, config, (SnowplowDelegate) () -> { },
                (ClientCtaDelegate<Parcelable>) (delegate, data, ctx) -> { },
                (ClientUnauthorizedDelegate) () -> { });
    }

    @After
    public void tearDown() {
        if (tracking) Tracker.close();
    }

    /**
     * The tracker set up by SnowPlowTracker.init sends the event groups that BBTracker lets through,
     * with the analytics context; a screen view makes the previous screen its referrer.
     */
    @Test
    public void eventGroupsAndScreenViewsReachTheCollectorWithTheirFieldsAndContext() throws Exception {
        // a Wi-Fi connection, as the tracker's mobile context reads its type name
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance takes no type name, so it is set on the field by
        // reflection.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // The collector endpoint is the loopback address on PaymentApi.TLS_PORT.
        SnowPlowTracker.init(app, "127.0.0.1:" + PaymentApi.TLS_PORT);
        tracking = true;
        // A nanosecond id makes this event distinct from any event the collector received before.
        String orderId = String.valueOf(System.nanoTime());
        OrderAssistantSPEventsBB2.logPayNowClicked(orderId, "N-1", "oa-info");
        // Flushing makes the emitter send now instead of waiting for a batch.
        Tracker.instance().getEmitter().flush();

        // awaitEvent matches on OrderId in the event data and returns the first such event.
        JsonObject event = awaitEvent("PayNow_Clicked", "OrderId", orderId);
        assertEquals("iglu:com.torsalix/selfservice_interactions/jsonschema/1-0-0", event.get("schema").getAsString());
        JsonObject data = event.getAsJsonObject("data");
        assertEquals("N-1", data.get("OrderNumber").getAsString());
        assertEquals("oa-info", data.get("AdditionalInfo2").getAsString());
        // Vid and AppVersion come from the preference and config set in setUp.
        JsonObject bbContext = context(event, "iglu:com.torsalix/bb_context/jsonschema/1-0-0");
        assertEquals("5001", bbContext.get("Vid").getAsString());
        assertEquals("7.1.0", bbContext.get("AppVersion").getAsString());

        // screen views: the order assistant's details, then a shade card shown twice on one screen
        String oaId = String.valueOf(System.nanoTime());
        BaseActivityBB2 orderAssistant = Robolectric.buildActivity(BaseActivityBB2.class).setup().get();
        // The OA details screen view carries its id as ScreenTypeID, with type oa and slug oadtls.
        OrderAssistantSPEventsBB2.logOADetailsShown(orderAssistant, oaId, "oa-info");
        JsonObject oa = awaitEvent("OaDetails_Shown", "ScreenTypeID", oaId).getAsJsonObject("data");
        assertEquals("oa", oa.get("ScreenType").getAsString());
        assertEquals("oadtls", oa.get("ScreenSlug").getAsString());
        assertEquals("oa-info", oa.get("AdditionalInfo2").getAsString());

        String shadeId = String.valueOf(System.nanoTime());
        BaseActivityBB2 shades = Robolectric.buildActivity(BaseActivityBB2.class).setup().get();
        ProductDetailsSnowplowEventBB2.logProductDetailsShadeCardShown(shades, shadeId);
        // The shade card is logged twice on one activity, and the count check further down expects
        // it to reach the collector only once.
        ProductDetailsSnowplowEventBB2.logProductDetailsShadeCardShown(shades, shadeId);
        JsonObject shade = awaitEvent("shadecard_Shown", "ScreenTypeID", shadeId).getAsJsonObject("data");
        assertEquals("pdshade", shade.get("ScreenSlug").getAsString());
        // The referrer fields name the previous screen view, the OA details, by its slug and id.
        assertEquals("oadtls", shade.get("ReferrerSlug").getAsString());
        assertEquals(oaId, shade.get("ReferrerTypeID").getAsString());

        // nothing goes out while Snowplow is switched off, nor for a group that is not listed
        String off = String.valueOf(System.nanoTime());
        // With enable_snowplow false the pay-now click is dropped. The flag is turned back on
        // right after.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_snowplow", false).commit();
        OrderAssistantSPEventsBB2.logPayNowClicked(off, "N-1", "oa-info");
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_snowplow", true).commit();
        String unlisted = String.valueOf(System.nanoTime());
        // The test expects BBTracker not to let OrderAssistantGroup through, so this event should
        // never reach the collector.
        BBTracker.track(SelfServiceEventGroup.builder().setOrderId(unlisted).eventName("PayNow_Clicked").build(), "OrderAssistantGroup");

        String last = String.valueOf(System.nanoTime());
        OrderAssistantSPEventsBB2.logHelpClicked(last, "N-2", "oa-info");
        // Waiting for a later event gives the skipped ones the same time to arrive before their
        // absence is checked.
        awaitEvent("Help_Clicked", "OrderId", last);
        assertEquals(1, matching("shadecard_Shown", "ScreenTypeID", shadeId).size());
        assertTrue(matching("PayNow_Clicked", "OrderId", off).isEmpty());
        assertTrue(matching("PayNow_Clicked", "OrderId", unlisted).isEmpty());
    }

    /** A placed order goes to AppsFlyer as placeorder, and first as placeorder-first on a first order. */
    @Test
    public void placedOrderGoesToAppsFlyerWithItsItems() {
        // The city name prefixes each SKU in af_content_id, giving blr40 and blr41.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("selected_city_name", "blr").commit();
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        CreateOrderResponseBB2 firstOrder = new Gson().fromJson("{\"payment\": {\"payment_method\": \"upi\"}, \"orders\": [{"
                + "\"order_id\": \"1001\", \"order_number\": \"N1001\", \"order_type\": \"First\", \"original_total\": 250.5,"
                + "\"order_tags\": [\"first_bbnow\"], \"items\": [{\"sku_id\": \"40\", \"sale_price\": \"20.5\", \"quantity\": 2},"
                + "{\"sku_id\": \"41\", \"sale_price\": \"209.5\", \"quantity\": 1}]}]}", CreateOrderResponseBB2.class);
        // This order has type First and the first_bbnow tag, and it logs placeorder-first before
        // placeorder.
        AppsFlyerEventLoggerBB2.logOrderPlacedEvent(activity, firstOrder);

        assertEquals(Arrays.asList("placeorder-first", "placeorder"), activity.names);
        // Index 1 holds the attributes sent with placeorder.
        Map<String, Object> attrs = activity.attributes.get(1);
        assertEquals("1001", attrs.get("af_order_id"));
        // af_revenue is original_total. The prices come out as numbers parsed from the sale_price
        // strings.
        assertEquals(250.5, attrs.get("af_revenue"));
        assertEquals("upi", attrs.get("payment_mode"));
        assertEquals(Arrays.asList("blr40", "blr41"), attrs.get("af_content_id"));
        assertEquals(Arrays.asList(20.5, 209.5), attrs.get("af_price"));
        assertEquals(Arrays.asList(2, 1), attrs.get("af_quantity"));

        // a repeat order is only placeorder; an item without a valid price sends nothing
        activity.names.clear();
        AppsFlyerEventLoggerBB2.logOrderPlacedEvent(activity, new Gson().fromJson("{\"orders\": [{\"order_id\": \"1002\","
                + "\"items\": [{\"sku_id\": \"40\", \"sale_price\": \"20.5\", \"quantity\": 1}]}]}", CreateOrderResponseBB2.class));
        // This item has no sale_price, so its order logs nothing at all.
        AppsFlyerEventLoggerBB2.logOrderPlacedEvent(activity, new Gson().fromJson("{\"orders\": [{\"order_id\": \"1003\","
                + "\"items\": [{\"sku_id\": \"40\", \"quantity\": 1}]}]}", CreateOrderResponseBB2.class));
        assertEquals(Collections.singletonList("placeorder"), activity.names);
    }

    /** The entry context the app switches to becomes MoEngage's user attribute. */
    @Test
    public void entryContextGoesToMoEngage() {
        // Setting the entry context writes it into MoEngage's user-attribute preferences.
        BBECManager.getInstance().setEntryContext("bbexpress");
        assertEquals("bbexpress", app.getSharedPreferences("moe_user_attributes", Context.MODE_PRIVATE)
                .getString("entry_context", null));
    }

    /** The app's screen stack has its top replaced even when it holds a single screen. */
    @Test
    public void theAppsScreenStackTopIsReplacedWhenItHoldsOneScreen() {
        com.bralefen.app.v2.bbdsp.sp.SP.Companion appSp = com.bralefen.app.v2.bbdsp.sp.SP.Companion;
        appSp.getScreenContextStack().push(com.bralefen.app.v2.bbdsp.context.ScreenContext.Companion.getScreenContext("home", "hp"));
        appSp.getEventNameStack().push("Home_Shown");
        // Each of the three stacks gets one entry, so the update below replaces the top of a
        // single-element stack.
        appSp.getEventAttributesStack().push(null);
        appSp.updateScreenViewEventStackTopElement(com.bralefen.app.v2.bbdsp.context.ScreenContext.Companion.getScreenContext("pd", "pdp"), null, "Pd_Shown");
        assertEquals("pdp", appSp.getScreenContextStack().peek().getScreenSlug());
        assertEquals("Pd_Shown", appSp.getEventNameStack().peek());
        // Pops the entry so the shared stacks are left as they were.
        appSp.popScreenViewEventStack();
    }

    /** Basket additions from the product screens go to MoEngage as additions. */
    @Test
    public void basketAdditionsGoToMoEngageAsAdditions() {
        // The MoEngage helper's tracked event names are read by reflection from its trackedEvents
        // field.
        List<String> moEngage = ReflectionHelpers.getField(MoEHelper.getInstance(app), "trackedEvents");
        SP.setCurrentScreenContext(ScreenContext.screenBuilder().screenType("pd").screenSlug("pd").build());
        // The cart already holds 2 of this SKU before the additions are logged.
        CartInfoService.getInstance().updateSkuQuantity("40001", 2);
        // an ad record without an ad id or provider
        ProductBB2 product = new Gson().fromJson("{\"id\": \"40001\", \"additional_attr\": {\"citrusad\": {}}}", ProductBB2.class);
        BBAnalytics analytics = new BBAnalytics(app);

        // incrementCart and setCart each record an addition under the same event name.
        analytics.incrementCart(product, 2, 0, null, null);
        assertEquals("Added To Basket", moEngage.get(moEngage.size() - 1));
        analytics.setCart(product, 2, 0, null, null);
        assertEquals(Arrays.asList("Added To Basket", "Added To Basket"), moEngage.subList(moEngage.size() - 2, moEngage.size()));
    }

    /** Records the events that the activity hands to AppsFlyer. */
    public static class RecordingActivity extends BaseActivityBB2 {
        /**
         * Event names, in the order the calls arrive.
         */
        final List<String> names = new ArrayList<>();
        /**
         * Attribute maps, at the same index as their names.
         */
        final List<Map<String, Object>> attributes = new ArrayList<>();

        @Override
        public void trackEventAppsFlyer(String eventName, Map<String, Object> eventAttributes) {
            // Records the call instead of handing it to AppsFlyer, so the test can read it back.
            names.add(eventName);
            attributes.add(eventAttributes);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static List<JsonObject> matching(String eventName, String key, String value) {
        // Starts from every collected event with this name and keeps those whose data holds the
        // key with exactly this value.
        List<JsonObject> events = CollectorApi.named(eventName);
        events.removeIf(e -> !e.getAsJsonObject("data").has(key)
                || !value.equals(e.getAsJsonObject("data").get(key).getAsString()));
        return events;
    }

    private static JsonObject awaitEvent(String eventName, String key, String value) throws InterruptedException {
        // Polls for up to 20 s, running the main looper each round so callbacks posted there can
        // fire.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<JsonObject> found = matching(eventName, key, value);
            if (!found.isEmpty()) return found.get(0);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Fails the test, naming the event that never arrived.
        throw new AssertionError(eventName + " with " + key + "=" + value + " never reached the collector");
    }

    private static JsonObject context(JsonObject event, String schema) {
        JsonArray contexts = event.getAsJsonArray("contexts");
        for (JsonElement c : contexts) {
            if (schema.equals(c.getAsJsonObject().get("schema").getAsString())) {
                return c.getAsJsonObject().getAsJsonObject("data");
            }
        }
        // assertNotNull on null always fails with the message listing the contexts, so the return
        // below is never reached.
        assertNotNull("no " + schema + " in " + contexts, null);
        return null;
    }
}
