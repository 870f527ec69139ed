/*
 * Reads the auto_time setting through getSecureIntSetting whenever the provider is invoked.
 */
package `in`.dortarix.trident.core

public class AutoTimeProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getSecureIntSetting(settings, "auto_time")
    }
}
