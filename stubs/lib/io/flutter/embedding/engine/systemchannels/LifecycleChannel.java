// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter.embedding.engine.systemchannels;

/** Tells the Dart side the app's lifecycle state; with no Dart program there is no one to tell. */
public class LifecycleChannel {
    public void appIsResumed() {
    }

    public void appIsInactive() {
    }

    public void appIsPaused() {
    }

    public void appIsDetached() {
    }
}
