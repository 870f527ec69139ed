/*
 * Tests whether a given count of whole hours has passed since an epoch-millisecond timestamp.
 */
package com.bralefen.app.v2.utils

class TimeUIUtil {
    companion object {

        fun isTimeMoreThantwoHour(timeInMiliSeconds: Long, hour: Int): Boolean {

            val milliSeconds = System.currentTimeMillis() - timeInMiliSeconds
            // The division truncates, so 179 minutes counts as 2 hours.
            val hours = milliSeconds / (1000 * 60 * 60)

            return hours >= hour
        }
    }
}
