package `in`.dortarix.trident.core

/**
 * Checks if the device is set to vibrate for incoming calls.
 */
internal class VibrateWhenRingingLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * Uses the collector's default number mapping, not a boolean mapper.
     */
    override fun invoke() =
        settings.getSecureNumberSetting("vibrate_when_ringing")
}
