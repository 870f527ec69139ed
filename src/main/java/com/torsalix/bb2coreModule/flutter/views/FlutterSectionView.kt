package com.torsalix.bb2coreModule.flutter.views

/**
 * Shared overflow buffer for discovery widgets, declared at file level.
 */
const val DISCOVERY_WIDGET_OVERFLOW_BUFFER = 4.0
