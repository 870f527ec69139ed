package `in`.dortarix.trident.core

import org.json.JSONArray

/**
 * Checks the list of enabled accessibility services.
 *
 * The format is "package1/class1:package2/class2" or null.
 */
internal class AccessibilityServicesLambda(

    private val settings: DeviceInfoCollector
) : () -> JSONArray? {

    /**
     * Splits on ':' into a JSON array, e.g. "a/B:c/D" gives ["a/B","c/D"]; an empty setting gives
     * [""].
     */
    override fun invoke() =
        settings.getSecureSetting("enabled_accessibility_services")
            ?.split(":")
            ?.let(::JSONArray)
}
