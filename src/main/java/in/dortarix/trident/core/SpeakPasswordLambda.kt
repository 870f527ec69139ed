package `in`.dortarix.trident.core

/**
 * Checks if "speak password" feature is enabled in global settings.
 */
internal class SpeakPasswordLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * The value and its null case come from the collector's global number lookup.
     */
    override fun invoke() =
        settings.getGlobalNumberSetting("speak_password")
}
