package com.torsalix.bb2coreModule.analytics.performance.newrelic;

import com.newrelic.agent.android.NewRelic;

import java.util.Map;

/**
 * Records custom events in New Relic. Written in the plainest form for its callers
 * (BigBasketMessageHandlerBB2, ApiResponseInterceptor, APIBridgeUtils).
 */
public class NewRelicWrapper {

    public static void recordEvent(String eventType, String eventName, Map<String, Object> attributes) {
        NewRelic.recordCustomEvent(eventType, eventName, attributes);
    }
}
