/*
 * Handles a location update by cancelling the pending timeout runnable, then storing the last
 * location as the activity's current LatLng and having the activity check that area's details.
 */
package com.bralefen.app.v2.address.v2.activity

import android.os.Handler
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng

class RequestCurrentLocationCallback(
    private val locationTimeOutHandler: Handler,
    private val expiryCallback : Runnable,
    private val activity :AddAddressMapActivity,
) : LocationCallback() {

    override fun onLocationResult(locationResult: LocationResult?) {
        // The timeout is removed before the null check, so even a null result stops it from
        // firing.
        locationTimeOutHandler.removeCallbacks(expiryCallback)
        locationResult?.let {
            activity.mCurrentLatLng = LatLng(
                locationResult.lastLocation.latitude,
                locationResult.lastLocation.longitude
            )
            activity.checkAreaDetails(activity.mCurrentLatLng!!)
        }

    }
}
