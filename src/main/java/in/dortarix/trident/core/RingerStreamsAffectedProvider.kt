/*
 * Reads mode_ringer_streams_affected through getSecureSetting and turns the value into
 * whole-number text with RingerStreamsFormatter.
 */
package `in`.dortarix.trident.core

public class RingerStreamsAffectedProvider(private val settings: DeviceInfoCollector) : () -> Any? {
    public override fun invoke(): Any? {
        return getSecureSetting(settings, "mode_ringer_streams_affected", RingerStreamsFormatter)
    }
}
