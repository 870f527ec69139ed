package `in`.dortarix.trident.core

/**
 * Checks if it is enabled to always vibrate on touch.
 */
internal class VibrateOnLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * Uses the collector's default number mapping, IntToStringFunction.
     */
    override fun invoke() =
        settings.getSecureNumberSetting("vibrate_on")
}
