// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter.embedding.android;

public class FlutterSurfaceView {
}
