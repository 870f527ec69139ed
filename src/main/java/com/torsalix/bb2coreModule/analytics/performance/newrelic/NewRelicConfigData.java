package com.torsalix.bb2coreModule.analytics.performance.newrelic;

/**
 * The New Relic part of the growth config, stored as is by BBUtilsBB2.saveNewRelicConfigData.
 * Written in the plainest form for its callers.
 */
public class NewRelicConfigData {
}
