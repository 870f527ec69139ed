package com.torsalix.bb2coreModule.analytics;

import java.util.Map;

/**
 * A screen that sends named events, with their attributes, to the analytics.
 */
public interface TrackingAware {
    void trackEvent(String eventName, Map<String, String> eventAttribs);
}
