/*
 * Configures the Snowplow analytics library. It builds an emitter that POSTs batched events over
 * HTTPS to the given collector URL and logs each batch result. It then starts a global tracker
 * that sends mobile, session, geolocation, crash and lifecycle data with base64 encoding and the
 * library's own logging turned off.
 */
package com.torsalix.bb2coreModule.analytics.snowplow.tracker;

import android.app.Application;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.snowplowanalytics.snowplow.tracker.DevicePlatforms;
import com.snowplowanalytics.snowplow.tracker.Emitter;
import com.snowplowanalytics.snowplow.tracker.Tracker;
import com.snowplowanalytics.snowplow.tracker.emitter.BufferOption;
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.emitter.RequestCallback;
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity;
import com.snowplowanalytics.snowplow.tracker.utils.LogLevel;

public class SnowPlowTracker {

    /**
     * Synchronized, so concurrent callers run one after another; each call builds a new emitter
     * and tracker.
     */
    public static synchronized void init(Application application, String prodUrl) {
        Emitter emitter = new Emitter.EmitterBuilder(prodUrl, application.getApplicationContext())
                .method(HttpMethod.POST)
                .option(BufferOption.DefaultGroup)
                .callback(getCallback())
                .security(RequestSecurity.HTTPS).build();

        // Worker threads scale with the cores: 4 processors give 4 * 2 + 1 = 9 threads.
        Tracker.init(new Tracker.TrackerBuilder(emitter, "Android", "App",
                application.getApplicationContext())
                .level(LogLevel.OFF)
                .base64(Boolean.TRUE)
                .platform(DevicePlatforms.Mobile)
                .threadCount((Runtime.getRuntime().availableProcessors() * 2 + 1))
                .sessionContext(true)
                .mobileContext(Boolean.TRUE)
                .geoLocationContext(Boolean.TRUE)
                .applicationCrash(Boolean.TRUE)
                .lifecycleEvents(Boolean.TRUE)
                .sessionCheckInterval(10L)
                .build());
    }

    /**
     * The callback only writes success and failure counts to the debug log.
     */
    private static RequestCallback getCallback() {
        return new RequestCallback() {
            @Override
            public void onSuccess(int successCount) {
                LoggerBB2.d("BBTracker", "Event sent: " + successCount);
            }

            @Override
            public void onFailure(int successCount, int failureCount) {
                LoggerBB2.d("BBTracker", "Event sent " + successCount + ", Failed: " + failureCount);
            }
        };
    }
}
