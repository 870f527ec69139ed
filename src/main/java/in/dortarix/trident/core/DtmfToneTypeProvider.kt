/*
 * Supplies the secure setting "dtmf_tone_type" read through the device info collector.
 */
package `in`.dortarix.trident.core

class DtmfToneTypeProvider(val deviceInfoCollector: DeviceInfoCollector) : () -> Any? {
    override fun invoke(): Any? {
        return deviceInfoCollector.getSecureSetting("dtmf_tone_type")
    }
}
