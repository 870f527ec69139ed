// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.android.ExclusiveAppComponent;

/** Holds the activity the engine is attached to; no plugins are registered, so none handles a result. */
public class ActivityControlSurface {
    private ExclusiveAppComponent<Activity> component;

    public void attachToActivity(ExclusiveAppComponent<Activity> component, Lifecycle lifecycle) {
        if (this.component != null && this.component != component) {
            this.component.detachFromFlutterEngine();
        }
        this.component = component;
    }

    public void detachFromActivity() {
        component = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    public void onUserLeaveHint() {
    }
}
