/*
 * Creates a new AnalyticsTracker on every call, built from the logger of the service's sdkHelper.
 */
package `in`.dortarix.trident.core

import `in`.dortarix.trident.analytics.AnalyticsTracker

internal class AnalyticsTrackerProvider(private val service: TridentService) : () -> AnalyticsTracker{
    override fun invoke(): AnalyticsTracker {
        return AnalyticsTracker(service.sdkHelper.getLogger())
    }
}
