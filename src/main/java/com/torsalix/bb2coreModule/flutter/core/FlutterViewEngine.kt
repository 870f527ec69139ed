/*
 * Binds one FlutterEngine to one ComponentActivity and one FlutterView, and hooks them together
 * only once both are set, in whichever order the attach methods run. Hooking attaches the engine's
 * activity control surface and the view, and registers this object as a lifecycle observer so that
 * pause, stop and resume reach the engine's lifecycle channel. Activity results, permission
 * results and user-leave hints are forwarded only while both are set. Detaching either side undoes
 * the hook.
 */
package com.torsalix.bb2coreModule.flutter.core

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.torsalix.bb2coreModule.flutter.views.BBFlutterView
import io.flutter.embedding.android.ExclusiveAppComponent
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformPlugin

class FlutterViewEngine(
    val engine: FlutterEngine,
    val methodChannel: MethodChannel
) : LifecycleObserver {

    /**
     * Together with activity, this decides whether the hooked state holds.
     */
    private var flutterView: FlutterView? = null
    private var activity: ComponentActivity? = null
    private var platformPlugin: PlatformPlugin? = null

    private fun hookActivityAndView() {
        Log.d("PerTest", "Attaching Flutter View and Activity: ${flutterView?.tag}")
        // Both fields must be non-null here, because every caller checks the other side first.
        val activityLocal = this.activity!!
        val flutterViewLocal = this.flutterView!!

        platformPlugin = PlatformPlugin(activityLocal, engine.platformChannel)

        engine.activityControlSurface.attachToActivity(
            object : ExclusiveAppComponent<Activity> {
                override fun getAppComponent(): ComponentActivity {
                    return activityLocal
                }

                override fun detachFromFlutterEngine() {
                    // Nothing to do and yet required
                }
            },
            activityLocal.lifecycle
        )

        flutterViewLocal.attachToFlutterEngine(engine)
        // Registered last, so lifecycle callbacks start only after the engine is attached to the
        // activity and the view.
        activityLocal.lifecycle.addObserver(this)
    }

    private fun unhookActivityAndView() {
        Log.d("PerTest", "Unhooking activity and view")
        // Removed first, so no lifecycle event reaches the engine while it is being detached.
        this.activity?.lifecycle?.removeObserver(this)
        engine.activityControlSurface.detachFromActivity()
        this.platformPlugin?.destroy()
        this.platformPlugin = null
        this.engine.lifecycleChannel.appIsDetached()
        this.flutterView?.detachFromFlutterEngine()
    }

    /**
     * Pause maps to inactive and stop maps to paused; each is sent only while an activity is set.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pauseActivity() {
        activity?.let {
            engine.lifecycleChannel.appIsInactive()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopActivity() {
        activity?.let {
            engine.lifecycleChannel.appIsPaused()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun resumeActivity() {
        activity?.let {
            engine.lifecycleChannel.appIsResumed()
        }
        platformPlugin?.updateSystemUiOverlays()
    }

    fun attachFlutterView(flutterView: FlutterView) {
        this.flutterView = flutterView
        activity?.let {
            hookActivityAndView()
        }
    }

    fun attachToActivity(activity: ComponentActivity) {
        this.activity = activity
        // Hooks only if a view is already attached; otherwise attachFlutterView completes the hook
        // later.
        flutterView?.let { hookActivityAndView() }
    }

    fun detachActivity() {
        // Unhooking reads activity to remove the observer, so the field is cleared only
        // afterwards.
        flutterView?.let { unhookActivityAndView() }
        this.activity = null
    }

    fun detachFlutterView() {
        this.flutterView?.let {
            // A BBFlutterView holds a back-reference to this object and a first-frame listener;
            // both are cleared before it is detached.
            if (this.flutterView is BBFlutterView) {
                val view = it as BBFlutterView
                view.viewEngine = null
                view.removeOnFirstFrameRenderedListener()
            }
        }

        // Runs whether or not an activity is attached, and clears the view only after unhooking
        // has detached it.
        unhookActivityAndView()
        this.flutterView = null;
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarded only in the hooked state, when both activity and view are set.
        if (null != this.activity && null != this.flutterView) {
            engine.activityControlSurface.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (null != this.activity && null != this.flutterView) {
            engine.activityControlSurface.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun onUserLeaveHint() {
        if (null != this.activity && null != this.flutterView) {
            engine.activityControlSurface.onUserLeaveHint()
        }
    }



}
