/*
 * Tests the method channel of a Flutter section's view engine, playing the Dart side through the
 * engine's DartExecutor. setUp marks Flutter as available, builds a Flutter section view for a
 * javelin section, and keeps the view engine's messenger. send posts a MethodCall on the
 * "dynamicPageBanner" channel and returns the handler's answer. Tests cover the base URL, cookies
 * and CSRF headers taken from responses, a login on 401, the cart cache after a cart operation,
 * and a help-screen banner's height. The Host subclass records launchLogin instead of opening a
 * screen.
 */
package com.torsalix.bb2coreModule.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.torsalix.bb2coreModule.cart.CartInfoService;
import com.torsalix.bb2coreModule.commonsectionview.SectionViewsTest;
import com.torsalix.bb2coreModule.flutter.core.FlutterEngineManager;
import com.torsalix.bb2coreModule.flutter.core.FlutterViewEngine;
import com.torsalix.bb2coreModule.flutter.views.BBFlutterView;
import com.torsalix.bb2coreModule.flutter.views.FlutterBannerView;
import com.torsalix.bb2coreModule.flutter.views.FlutterSectionView;
import com.torsalix.bb2coreModule.flutter.views.FlutterSectionViewEventListener;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModelTest;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.product.Analytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * A section that Flutter draws gets a view engine whose channel answers the Flutter side:
 * the server's base URL, the request headers (with the CSRF token and cookies that earlier
 * responses set), a login on a 401 answer, and the cart operations it made (the cart cache follows).
 * The Flutter side is played here through the embedding stand-in's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {

    /** Notes a login request instead of opening the app's login screen. */
    public static class Host extends SectionViewsTest.Host {
        /**
         * Set by launchLogin and read after a 401 response is sent.
         */
        boolean loginAsked;

        @Override
        public void launchLogin() {
            loginAsked = true;
        }
    }

    private Host host;
    private BinaryMessenger dart;

    /**
     * The answer is read as soon as dart.send returns. It is only captured if the channel replies
     * inside that call; a reply that comes later leaves null. The array gives the anonymous
     * callback a slot it can write to.
     */
    private Object send(String method, Object arguments) {
        Object[] answer = new Object[1];
        dart.send("dynamicPageBanner", new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // The error code is returned in the answer's place, so a failing call shows up as
                // an assertion mismatch rather than an exception.
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    @Before
    public void setUp() throws Exception {
        // Starts the SDK and clears preferences; the view model it returns is not needed here.
        PageBuilderViewModelTest.startAndBuildViewModel();
        host = Robolectric.buildActivity(Host.class).setup().get();
        // Flutter must be marked available, with an engine group on the host, before getView is
        // called below.
        FlutterEngineManager.INSTANCE.setFlutterAvailable(true, new FlutterEngineGroup(host));
        Gson gson = new Gson();
        // The section is a javelin section with a 200 by 360 size in its meta.
        JavelinSection section = gson.fromJson("{\"section_id\":801,\"section_type\":\"pc-discovery\","
                + "\"meta\":{\"content_provider\":\"javelin\",\"section_height\":200,\"section_width\":360}}", JavelinSection.class);
        // the section's data as the Flutter side answered it
        SectionItemBaseMo flutterData = new SectionItemBaseMo();
        flutterData.setFlutterSection(Collections.singletonMap("title", "Discover"));
        section.setSectionItemBaseMo(flutterData);
        FlutterSectionViewEventListener listener = new FlutterSectionViewEventListener() {
            @Override
            public void onFlutterSectionDataUpdated(Object data, int sectionId, int sectionPosition, boolean requireRefresh) {
            }

            @Override
            public void onFlutterSectionUpdated(int position) {
            }

            @Override
            public void onFlutterViewDisplayed(View view, SectionItem sectionItem, JavelinSection javelinSection) {
            }
        };
        // the screens' analytics are not under test: every call is a no-op
        Analytics analytics = (Analytics) Proxy.newProxyInstance(Analytics.class.getClassLoader(),
                new Class<?>[]{Analytics.class}, (proxy, method, args) -> null);
        View view = FlutterSectionView.Companion.getView(section, 0, LayoutInflater.from(host), new FrameLayout(host),
                gson.fromJson("{}", SectionInfoBB2.class), 8, 1080, "dynamic_page", analytics, 1L, "dp", false, listener);
        // The engine belongs to the BBFlutterView inside the built section view, so the channel
        // under test is the one that view registered.
        FlutterViewEngine engine = ((BBFlutterView) view.findViewById(com.torsalix.bb2coreModule.R.id.flutterView)).getViewEngine();
        dart = engine.getEngine().getDartExecutor();
    }

    @Test
    public void theChannelAnswersTheBaseUrlAndTheHeadersThatResponsesSet() {
        // The base URL handed to Flutter is the local server's address.
        assertEquals("http://127.0.0.1:8089", send("getBaseUrl", null));

        Map<String, Object> response = new HashMap<>();
        response.put("statusCode", 200);
        Map<String, Object> headers = new HashMap<>();
        // The token cookie is sent under both header spellings. The request headers still carry it
        // as the single value tok-7.
        headers.put("Set-Cookie", Collections.singletonList("csurftoken=tok-7; Path=/"));
        headers.put("set-cookie", Arrays.asList("csurftoken=tok-7; Path=/", "_bb_cid=5; Path=/"));
        response.put("headers", headers);
        // A copy is sent, so setting 401 on response below changes only the second call's map.
        assertEquals(true, send("setResponseHeaders", new HashMap<>(response)));

        Map<?, ?> requestHeaders = (Map<?, ?>) send("getRequestHeaders", "POST");
        assertEquals("tok-7", requestHeaders.get("x-csurftoken"));
        // The cookie value is quoted in the Cookie request header: _bb_cid=5 arrives as
        // _bb_cid="5".
        assertTrue(((String) requestHeaders.get("Cookie")).contains("_bb_cid=\"5\""));

        // an unauthorised answer makes the host ask for a login
        response.put("statusCode", 401);
        // The same headers with status 401 make the channel call the host's launchLogin.
        assertEquals(true, send("setResponseHeaders", new HashMap<>(response)));
        assertTrue(host.loginAsked);
    }

    @Test
    public void cookiesSentOnlyUnderSetCookieAreKept() {
        Map<String, Object> response = new HashMap<>();
        response.put("statusCode", 200);
        Map<String, Object> headers = new HashMap<>();
        // Unlike the previous test, only the capitalised key is present, and both cookies must
        // still reach the request headers.
        headers.put("Set-Cookie", Arrays.asList("csurftoken=tok-9; Path=/", "_bb_cid=6; Path=/"));
        response.put("headers", headers);
        assertEquals(true, send("setResponseHeaders", new HashMap<>(response)));

        Map<?, ?> requestHeaders = (Map<?, ?>) send("getRequestHeaders", "POST");
        assertEquals("tok-9", requestHeaders.get("x-csurftoken"));
        assertTrue(((String) requestHeaders.get("Cookie")).contains("_bb_cid=\"6\""));
    }

    @Test
    public void aCartOperationMadeInFlutterUpdatesTheCartCache() {
        // The cart cache is reset so the quantity checked below can only come from this call.
        CartInfoService.getInstance().reset();
        Map<String, Object> productInfo = new HashMap<>();
        productInfo.put("sku_id", "40001");
        productInfo.put("total_qty", 2);
        Map<String, Object> basket = new HashMap<>();
        basket.put("product_info", productInfo);
        Map<String, Object> cartResponse = new HashMap<>();
        cartResponse.put("status", "OK");
        cartResponse.put("response", basket);
        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("position", 0);
        arguments.put("cartOperationResponse", cartResponse);
        arguments.put("product", Collections.singletonMap("id", "40001"));
        arguments.put("eventType", "increment");
        arguments.put("screenContext", "dp");
        arguments.put("sectionPosition", 0);
        arguments.put("qty", 2);
        // The cart response says sku 40001 now has total_qty 2, and the cache must take that value
        // for the sku.
        send("cartOperationMethod", arguments);

        assertEquals(Integer.valueOf(2), CartInfoService.getInstance().getCartInfo().get("40001"));
    }

    @Test
    public void aHelpScreensBannerKeepsTheHeightOfItsLayout() {
        Gson gson = new Gson();
        JavelinSection banner = gson.fromJson("{\"section_id\":802,\"section_type\":\"banner\","
                + "\"meta\":{\"section_height\":200,\"section_width\":360}}", JavelinSection.class);
        SectionItemBaseMo items = new SectionItemBaseMo();
        items.setSectionItems(new ArrayList<>(Collections.singletonList(new SectionItem())));
        banner.setSectionItemBaseMo(items);
        // The banner has a single empty SectionItem and a section_height of 200 in its meta. It is
        // built for the "help" screen with a listener that does nothing.
        View view = FlutterBannerView.Companion.getBannerView(banner, LayoutInflater.from(host), new FrameLayout(host), 0,
                gson.fromJson("{}", SectionInfoBB2.class), 8, 1080, true, "help", 1L, (shown, item, section) -> { });

        // The top view keeps WRAP_CONTENT instead of a height derived from the meta's 200 by 360
        // size.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT,
                view.findViewById(com.torsalix.bb2coreModule.R.id.topView).getLayoutParams().height);
    }
}
