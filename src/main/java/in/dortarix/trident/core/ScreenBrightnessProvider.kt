/*
 * Reads the screen_brightness setting through getSecureSetting and formats the result with
 * IntToString on each invocation.
 */
package `in`.dortarix.trident.core

public class ScreenBrightnessProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getSecureSetting(settings, "screen_brightness", IntToString)
    }
}
