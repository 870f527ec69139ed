/*
 * Function object that defers one settings lookup until it is invoked. It passes the collector it
 * was built with, together with a mapper, to DeviceInfoCollector.getSecureSetting.
 */
package `in`.dortarix.trident.core

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class ScreenOffTimeout(
    private val settings: DeviceInfoCollector
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Secure "screen_off_timeout", with its value passed through ScreenTimeoutMapper.
     */
    override fun invoke(): Any? {
        return DeviceInfoCollector.getSecureSetting(settings, "screen_off_timeout", ScreenTimeoutMapper)
    }
}
