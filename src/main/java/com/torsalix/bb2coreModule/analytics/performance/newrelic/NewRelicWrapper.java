package com.torsalix.bb2coreModule.analytics.performance.newrelic;

import com.newrelic.agent.android.NewRelic;

import java.util.Map;

/**
 * Records custom events in New Relic. Its callers are BigBasketMessageHandlerBB2,
 * ApiResponseInterceptor, APIBridgeUtils, ProductListFragmentViewModelBB2 and
 * NewRelicEventLoggerBB2.
 */
public class NewRelicWrapper {

    /**
     * True when New Relic took the event.
     */
    public static boolean recordEvent(String eventType, String eventName, Map<String, Object> attributes) {
        return NewRelic.recordCustomEvent(eventType, eventName, attributes);
    }
}
