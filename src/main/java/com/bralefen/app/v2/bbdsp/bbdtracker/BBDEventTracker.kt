/*
 * Writes event details to the debug log and passes screen-view events to the Snowplow Tracker
 * singleton. The map overload flattens every entry into one string and hands it to the private
 * overload, which logs it under the class name. Screen-view tracking is synchronized on the
 * companion and catches any Throwable after logging it through SPLogger, so callers never see a
 * tracking failure.
 */
package com.bralefen.app.v2.bbdsp.bbdtracker

import android.util.Log
import com.bralefen.app.v2.bbdsp.base.eg.BaseEventGroup
import com.bralefen.app.v2.bbdsp.logger.SPLogger
import com.snowplowanalytics.snowplow.tracker.Tracker
import java.util.Arrays

class BBDEventTracker {
    companion object {
        fun logEvent(map: Map<String, Any>) {
            val eventDetails = StringBuilder()
            for ((key, value) in map) {
                // IntArray's own toString does not list its elements, so Arrays.toString renders
                // them first, e.g. [1, 2].
                if (value is IntArray) {
                    val arr = Arrays.toString(value)
                    eventDetails.append("logEvent: $arr")
                }
                eventDetails.append("key---" + key + "-------Value----" + value.toString() + "\n")
            }
            logEvent("SnowPlowTracking-logEvent: $eventDetails")
        }

        /**
        Track to snow plow ScreenView Event
        @param event: BaseEventGroup: an event with snowplow attributes
         */
        @Synchronized
        fun trackScreenViewEvent(event: BaseEventGroup?) {
            try {
                // A missing tracker instance or a null event makes the call a silent no-op.
                if (Tracker.instance() != null && event != null) {
                    Tracker.instance().track(event.getSnowPlowEvent())
                }
            } catch (e: Throwable) {
                SPLogger.e(BBDEventTracker::class.java.name, "error", e)
            }
        }

        fun logIgnoredEvent(event: BaseEventGroup) {
        }

        private fun logEvent(message: String) {
            Log.d(BBDEventTracker::class.java.name, message)
        }
    }
}
