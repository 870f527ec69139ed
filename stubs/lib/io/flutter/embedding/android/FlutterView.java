// Stand-in for the Flutter embedding (not served by any registry): no Dart VM or renderer; only the
// members the app calls. Channels carry calls between the app's handlers and whoever plays the Dart side.
package io.flutter.embedding.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.HashSet;
import java.util.Set;

/** A plain frame that an engine attaches to; it draws nothing, so no first frame is ever reported. */
public class FlutterView extends FrameLayout {
    private FlutterEngine attachedEngine;
    private final Set<FlutterUiDisplayListener> firstFrameListeners = new HashSet<>();

    public FlutterView(Context context) {
        super(context);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlutterView(Context context, FlutterSurfaceView surfaceView) {
        super(context);
    }

    public FlutterView(Context context, FlutterTextureView textureView) {
        super(context);
    }

    public FlutterView(Context context, FlutterImageView imageView) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine engine) {
        attachedEngine = engine;
    }

    public void detachFromFlutterEngine() {
        attachedEngine = null;
    }

    public void addOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.add(listener);
    }

    public void removeOnFirstFrameRenderedListener(FlutterUiDisplayListener listener) {
        firstFrameListeners.remove(listener);
    }
}
