/*
 * Event category names passed to LoggerBB2.logFlutterPerformanceEvents; the engine code here uses
 * the initialisation and destruction categories.
 */
package com.torsalix.bb2coreModule.flutter.core

object FlutterNewRelicEvents {

    const val ENGINE_MONITORING = "EngineMonitoring"
    const val ENGINE_INITIALISATION = "EngineInitialisation"
    const val ENGINE_DESTRUCTION = "EngineDestruction"
    const val VIEW_BINDING = "ViewBinding"
    const val METHOD_CHANNEL_EVENTS = "MethodChannelEvents"

}
