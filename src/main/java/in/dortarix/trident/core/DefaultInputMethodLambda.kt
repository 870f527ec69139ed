package `in`.dortarix.trident.core

/**
 * Gets the current default input method.
 */
internal class DefaultInputMethodLambda(

    private val settings: DeviceInfoCollector
) : () -> String? {

    /**
     * Returned unparsed from the secure settings lookup.
     */
    override fun invoke() =
        settings.getSecureSetting("default_input_method")
}
