package com.torsalix.bb2coreModule.analytics.performance.newrelic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * New Relic events of the core's flows. Its caller is CheckoutEventGroupBB2: a checkout error
 * goes out with its reason.
 */
public class NewRelicEventLoggerBB2 {

    public static void logEventForCheckoutError(Context context, String failureReason) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("failure_reason", failureReason);
        NewRelicWrapper.recordEvent("UserLoggedErrorGroup", "CheckoutError", attributes);
    }
}
