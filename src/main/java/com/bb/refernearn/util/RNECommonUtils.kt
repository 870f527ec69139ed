/*
 * Reports whether the device has a connected active network; having no active network counts as no
 * connection.
 */
package com.bb.refernearn.util

import android.content.Context
import android.net.ConnectivityManager

object RNECommonUtils {

    fun isInternetAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
