package `in`.dortarix.trident.core

/**
 * Reads the Android ID from the secure settings.
 */
internal class AndroidIdLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * Raw secure setting value; null handling rests with the collector.
     */
    override fun invoke() =
        settings.getSecureSetting("android_id")
}
