/*
 * Gives the location's longitude, narrowed to Float and formatted by the device collector, or null
 * when no location is given.
 */
package `in`.dortarix.trident.core

import android.location.Location

class LocationLongitudeSupplier(
    private val location: Location?,
    private val deviceDetails: DeviceInfoCollector
) : () -> String? {
    override fun invoke(): String? {
        return location?.let {
            deviceDetails.formatNumber(it.longitude.toFloat())
        }
    }
}
