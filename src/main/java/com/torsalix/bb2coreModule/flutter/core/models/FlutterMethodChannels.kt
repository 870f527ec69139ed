/*
 * Gives the method-channel call names as string constants, so senders and handlers share one
 * spelling.
 */
package com.torsalix.bb2coreModule.flutter.core.models

object FlutterMethodChannels {
    const val SEND_BANNER_DUMMY_DATA = "sendBannerDummyData"
    const val VIDEO_PLAYBACK_ACTION_METHOD = "videoPlaybackAction"
    const val SCROLL_STATE_CHANGE_METHOD = "scrollStateChangeMethod"
    const val SET_JAVELIN_WIDGET_DATA = "setJavelinWidgetData"
}
