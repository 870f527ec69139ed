package com.torsalix.bb2coreModule.delegate;

/**
 * A screen that names itself and the screen it was opened from, for analytics.
 */
public interface AnalyticsNavigationContextAwareBB2 {

    String getCurrentScreenName();

    String getReferrerScreenName();
}
