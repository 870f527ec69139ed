package com.torsalix.bb2coreModule.util;

/**
 * A map-accuracy experiment of the growth config, stored as is by MapConfigUtils.
 */
public class MapAccuracyConfig {
}
