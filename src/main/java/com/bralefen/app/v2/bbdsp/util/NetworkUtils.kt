package com.bralefen.app.v2.bbdsp.util

import android.content.Context
import com.torsalix.bb2coreModule.common.BBUtilsBB2

/**
 * Connectivity and service checks of the analytics context and its NTP sync; the core's
 * BBUtilsBB2 does the work.
 */
class NetworkUtils {
    companion object {
        fun isInternetAvailable(context: Context): Boolean = BBUtilsBB2.isInternetAvailable(context)

        fun isNTPServiceRunning(serviceClass: Class<*>, context: Context): Boolean =
            BBUtilsBB2.isNTPServiceRunning(serviceClass, context)
    }
}
