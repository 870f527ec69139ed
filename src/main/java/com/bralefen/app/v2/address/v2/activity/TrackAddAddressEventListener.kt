/*
 * AppsFlyer request listener whose success and error callbacks both do nothing.
 */
package com.bralefen.app.v2.address.v2.activity

import com.appsflyer.attribution.AppsFlyerRequestListener

class TrackAddAddressEventListener : AppsFlyerRequestListener{
    override fun onSuccess() {
    }

    override fun onError(errorCode: Int, message: String) {
    }
}
