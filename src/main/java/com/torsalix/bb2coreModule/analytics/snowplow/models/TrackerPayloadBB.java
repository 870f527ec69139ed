package com.torsalix.bb2coreModule.analytics.snowplow.models;

import com.snowplowanalytics.snowplow.tracker.payload.TrackerPayload;

/**
 * The flat key/value payload an event group's builder fills (add, addMap, getMap).
 */
public class TrackerPayloadBB extends TrackerPayload {
}
