package `in`.dortarix.trident.core

/**
 * Reads the global "tts_enabled_plugins" setting, passing IntToStringConverter3 as the
 * transformer.
 */
internal class TtsEnabledPluginsProvider(private val deviceData: DeviceInfoCollector) : () -> String? {
    override fun invoke(): String? {
        return deviceData.getGlobalSetting("tts_enabled_plugins", IntToStringConverter3)
    }
}
