// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    public FlutterEngine createAndRunEngine(Context context, DartExecutor.DartEntrypoint entrypoint) {
        return new FlutterEngine();
    }
}
