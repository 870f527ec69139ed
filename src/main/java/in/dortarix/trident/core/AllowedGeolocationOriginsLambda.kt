package `in`.dortarix.trident.core

/**
 * Checks whitelisted locations for geolocation API.
 */
internal class AllowedGeolocationOriginsLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * Returned unparsed from the secure settings lookup.
     */
    override fun invoke() =
        settings.getSecureSetting("allowed_geolocation_origins")
}
