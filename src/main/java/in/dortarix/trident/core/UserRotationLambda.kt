package `in`.dortarix.trident.core

/**
 * Checks how the user rotated the current default display.
 */
internal class UserRotationLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * IntToStringFunction yields a whole-number string, e.g. 1.0 becomes "1".
     */
    override fun invoke() =
        settings.getSecureNumberSetting(
            key = "user_rotation",
            mapper = IntToStringFunction,
        )
}
