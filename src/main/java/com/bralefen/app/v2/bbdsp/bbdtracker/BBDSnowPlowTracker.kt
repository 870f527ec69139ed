/*
 * Sets up Snowplow delivery for the app. init builds an emitter that POSTs over HTTPS to the given
 * collector uri, creates the tracker with it and stores the result in tracker. changeEmmitor later
 * builds an emitter with the same settings for a new uri and swaps it onto that tracker. init must
 * run first, because reading the lateinit tracker before it is set throws
 * UninitializedPropertyAccessException. Both emitters report send results only to SPLogger,
 * through getCallback.
 */
package com.bralefen.app.v2.bbdsp.bbdtracker

import android.app.Application
import com.snowplowanalytics.snowplow.tracker.DevicePlatforms
import com.snowplowanalytics.snowplow.tracker.Emitter
import com.snowplowanalytics.snowplow.tracker.Emitter.EmitterBuilder
import com.snowplowanalytics.snowplow.tracker.Tracker
import com.snowplowanalytics.snowplow.tracker.Tracker.TrackerBuilder
import com.snowplowanalytics.snowplow.tracker.emitter.BufferOption
import com.snowplowanalytics.snowplow.tracker.emitter.HttpMethod
import com.snowplowanalytics.snowplow.tracker.emitter.RequestCallback
import com.snowplowanalytics.snowplow.tracker.emitter.RequestSecurity
import com.snowplowanalytics.snowplow.tracker.utils.LogLevel
import com.bralefen.app.v2.bbdsp.logger.SPLogger

class BBDSnowPlowTracker {

    companion object {
        /**
         * Set only by init; changeEmmitor replaces its emitter in place rather than creating a new
         * tracker.
         */
        lateinit var tracker: Tracker

        fun changeEmmitor(context: Application, uri: String) {
            val emitter = Emitter.EmitterBuilder(uri, context.applicationContext)
                .method(HttpMethod.POST)
                .option(BufferOption.DefaultGroup)
                .callback(getCallback())
                .security(RequestSecurity.HTTPS)
                .build()
            tracker.emitter = emitter
        }

        fun init(context: Application, uri: String) {
            val emitter: Emitter = EmitterBuilder(uri, context.applicationContext)
                .method(HttpMethod.POST)
                .option(BufferOption.DefaultGroup)
                .callback(getCallback())
                .security(RequestSecurity.HTTPS)
                .build()
            tracker = Tracker.init(
                TrackerBuilder(emitter, "Android", "App", context.applicationContext)
                    .level(LogLevel.OFF)
                    .base64(true)
                    .platform(DevicePlatforms.Mobile)
                    .threadCount(Runtime.getRuntime().availableProcessors() * 2 + 1)
                    .sessionContext(true)
                    .mobileContext(true)
                    .geoLocationContext(true)
                    .applicationCrash(true)
                    .sessionCheckInterval(10)
                    .build()
            )
        }

        /**
         * Each call returns a new callback that only logs the counts; it does nothing else with
         * failed events.
         */
        private fun getCallback(): RequestCallback {
            return object : RequestCallback {
                override fun onSuccess(successCount: Int) {
                    SPLogger.d(BBDSnowPlowTracker::class.java.name, "Event sent: $successCount")
                }

                override fun onFailure(successCount: Int, failureCount: Int) {
                    SPLogger.d(
                        BBDSnowPlowTracker::class.java.name,
                        "Event sent " + successCount + ", Failed: " + failureCount
                    )
                }
            }
        }
    }
}
