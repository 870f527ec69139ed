package com.torsalix.bb2coreModule.analytics.performance.newrelic;

/**
 * The New Relic part of the growth config, stored as is by BBUtilsBB2.saveNewRelicConfigData.
 */
public class NewRelicConfigData {
}
