// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter.plugin.platform;

import android.app.Activity;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public class PlatformPlugin {
    private Activity activity;

    public PlatformPlugin(Activity activity, PlatformChannel platformChannel) {
        this.activity = activity;
    }

    public void updateSystemUiOverlays() {
    }

    public void destroy() {
        activity = null;
    }
}
