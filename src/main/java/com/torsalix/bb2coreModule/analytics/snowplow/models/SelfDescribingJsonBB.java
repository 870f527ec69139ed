package com.torsalix.bb2coreModule.analytics.snowplow.models;

import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson;
import com.snowplowanalytics.snowplow.tracker.payload.TrackerPayload;

/**
 * An event's schema with its payload, handed to the Snowplow tracker as the event data.
 */
public class SelfDescribingJsonBB extends SelfDescribingJson {

    public SelfDescribingJsonBB(String schema, TrackerPayload data) {
        super(schema, data);
    }
}
