package `in`.dortarix.trident.core

/**
 * Checks if the device is discoverable over Bluetooth.
 */
internal class BluetoothDiscoverabilityLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * IntToBooleanStringFunction decides the text for each stored number.
     */
    override fun invoke() =
        settings.getSecureNumberSetting(
            key = "bluetooth_discoverability",
            mapper = IntToBooleanStringFunction,
        )
}
