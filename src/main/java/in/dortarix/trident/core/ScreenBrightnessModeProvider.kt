/*
 * Reads the screen_brightness_mode setting through getSecureSetting on each invocation and passes
 * no formatter.
 */
package `in`.dortarix.trident.core

public class ScreenBrightnessModeProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getSecureSetting(settings, "screen_brightness_mode")
    }
}
