/*
 * Implements the AppsFlyer request listener with empty handlers, ignoring both outcomes.
 */
package com.bralefen.app.v2.base

import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerRequestCallback : AppsFlyerRequestListener {
    override fun onSuccess() {}

    override fun onError(errorCode: Int, errorDesc: String) {}
}
