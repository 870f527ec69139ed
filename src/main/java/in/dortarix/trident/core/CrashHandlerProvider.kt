/*
 * Creates a new CrashHandler on every call, built from the service's logger and its tracker.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.analytics.CrashHandler

internal class CrashHandlerProvider(private val service: TridentService) : () -> CrashHandler {
    override fun invoke(): CrashHandler {
        return CrashHandler(service.sdkHelper.getLogger(), service.tracker)
    }
}
