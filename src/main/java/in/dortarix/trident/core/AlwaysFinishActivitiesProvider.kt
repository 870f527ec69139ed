/*
 * Reads the always_finish_activities setting through getSecureIntSetting each time the provider is
 * invoked.
 */
package `in`.dortarix.trident.core

public class AlwaysFinishActivitiesProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getSecureIntSetting(settings, "always_finish_activities")
    }
}
