package `in`.dortarix.trident.core

import `in`.dortarix.trident.analytics.CrashHandler

internal class CrashHandlerProvider(private val t: TridentService) : () -> CrashHandler {
    override fun invoke(): CrashHandler {
        // Each call creates a new CrashHandler from the current logger and tracker.
        return CrashHandler(t.sdkHelper.getLogger(), t.tracker)
    }
}
