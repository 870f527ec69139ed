/*
 * Answers every Flutter method call on its channel with notImplemented, through one shared
 * instance.
 */
package com.torsalix.bb2coreModule.flutter.core;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class FlutterMethodCallHandler implements MethodChannel.MethodCallHandler {
    public static final FlutterMethodCallHandler instance = new FlutterMethodCallHandler();

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        result.notImplemented();
    }
}
