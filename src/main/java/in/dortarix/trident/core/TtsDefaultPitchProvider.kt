/*
 * Reads tts_default_pitch as a global setting through getGlobalSetting and formats it with
 * IntToStringFunction3.
 */
package `in`.dortarix.trident.core

public class TtsDefaultPitchProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getGlobalSetting(settings, "tts_default_pitch", IntToStringFunction3)
    }
}
