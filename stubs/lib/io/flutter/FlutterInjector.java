// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector INSTANCE = new FlutterInjector();
    private final FlutterLoader loader = new FlutterLoader();

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return loader;
    }
}
