/*
 * Wraps a Snowplow self-describing JSON payload and two timestamps, and turns them into a
 * SelfDescribing event that carries the app's analytics context. Each subclass supplies a Builder
 * that fills a TrackerPayload through chained setters. Its createEventData checks the schema and
 * EventName. build then passes the data and timestamps to the subclass constructor.
 */
package com.bralefen.app.v2.bbdsp.base.eg

import android.content.Context
import android.text.TextUtils
import com.bralefen.app.App
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.snowplowanalytics.snowplow.tracker.events.SelfDescribing
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson
import com.snowplowanalytics.snowplow.tracker.payload.TrackerPayload

/**
 * Parent class of all the Snowplow event group classes such as [CartEventGroup]
 */
open class BaseEventGroup(var eventData: SelfDescribingJson,
                          var deviceCreatedTimestamp: Long,
                          var trueTimestamp: Long) {

    /**
     * Synchronized on the instance. The custom context is built from the application Context and
     * is passed true only when this instance is a ScreenViewEventGroup.
     */
    @Synchronized
    fun getSnowPlowEvent(): SelfDescribing {
        val context: Context = App.getsContext()
        val selfDescribingEventBuilder = SelfDescribing.builder()
                .customContext(BBDContext.getAnalyticsContext(context, this is ScreenViewEventGroup))
                .eventData(eventData)

        // A timestamp of zero or below is left off the event builder. The Builder's
        // deviceCreatedTimestamp defaults to 0, so it is omitted unless set.
        if (deviceCreatedTimestamp > 0) {
            selfDescribingEventBuilder.deviceCreatedTimestamp(deviceCreatedTimestamp)
        }

        if (trueTimestamp > 0) {
            selfDescribingEventBuilder.trueTimestamp(trueTimestamp)
        }
        return selfDescribingEventBuilder.build()
    }

    abstract class Builder<T : BaseEventGroup> {
        var payload = TrackerPayload()
        /**
         * Defaults to the builder's creation time in milliseconds, so it is sent unless set to
         * zero or below.
         */
        var trueTimestamp = System.currentTimeMillis()
        var deviceCreatedTimestamp = 0L

        abstract val schema: String

        fun eventName(name: String): Builder<*> {
            payload.add("EventName", name)
            return this
        }

        open fun screenContext(screenContextMap: Map<String, Any?>): Builder<*> {
            payload.addMap(screenContextMap)
            return this
        }

        fun setDeviceCreatedTimestamp(deviceCreatedTimestamp: Long): Builder<*> {
            this.deviceCreatedTimestamp = deviceCreatedTimestamp
            return this
        }

        fun setTrueTimestamp(trueTimestamp: Long): Builder<*> {
            this.trueTimestamp = trueTimestamp
            return this
        }

        /**
         * Null or empty strings are skipped here, unlike additionalInfo1 and pageTemplate, which
         * add their value without a check.
         */
        fun additionalInfo2(additionalInfo2: String?): Builder<*> {
            if (!TextUtils.isEmpty(additionalInfo2)) {
                payload.add("AdditionalInfo2", additionalInfo2)
            }
            return this
        }

        fun additionalInfo1(additionalInfo1: Array<String>?): Builder<*> {
            payload.add("AdditionalInfo1", additionalInfo1)
            return this
        }

        fun pageTemplate(pageTemplate: String?): Builder<*> {
            payload.add("PageTemplate", pageTemplate)
            return this
        }

        abstract fun build(): T

        fun createEventData(): SelfDescribingJson {
            // Both checks throw IllegalArgumentException. EventName must already be in the
            // payload, via eventName or a context map holding that key.
            require(!TextUtils.isEmpty(schema)) { "Schema can not be empty" }

            //pre-validation
            require(!TextUtils.isEmpty(payload.map["EventName"] as CharSequence?)) { "EventName can not be empty" }
            return SelfDescribingJson(schema, payload)
        }
    }
}
