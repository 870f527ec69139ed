/*
 * Returns the global setting airplane_mode_radios through DeviceInfoCollector, unchanged.
 */
package `in`.dortarix.trident.core

class AirplaneModeRadiosGetter(private val settings: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? = settings.getGlobalSetting("airplane_mode_radios")
}
