/*
 * Reads the haptic_feedback_enabled setting through getSecureSetting each time the provider is
 * invoked.
 */
package `in`.dortarix.trident.core

public class HapticFeedbackProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getSecureSetting(settings, "haptic_feedback_enabled")
    }
}
