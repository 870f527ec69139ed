/*
 * Reads the secure bluetooth_discoverability_timeout setting, passing intToString and 2 to the
 * collector's getSecureSetting.
 */
package `in`.dortarix.trident.core

internal class BluetoothTimeoutProvider(private val settings: DeviceInfoCollector) : () -> Any?{
    override fun invoke(): Any? {
        return settings.getSecureSetting("bluetooth_discoverability_timeout", intToString, 2)
    }
}
