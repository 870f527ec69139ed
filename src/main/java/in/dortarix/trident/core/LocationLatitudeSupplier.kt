/*
 * Gives the location's latitude, narrowed to Float and formatted by the device collector, or null
 * when no location is given.
 */
package `in`.dortarix.trident.core

import android.location.Location

class LocationLatitudeSupplier(private val location: Location?, private val deviceDetails: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        return location?.let {
            deviceDetails.formatNumber(it.latitude.toFloat())
        }
    }
}
