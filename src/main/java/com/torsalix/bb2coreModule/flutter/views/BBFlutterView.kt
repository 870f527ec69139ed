/*
 * A FlutterView for list rows that keeps one first-frame listener at a time and talks to Flutter
 * through the method channel of its assigned FlutterViewEngine. When it is marked scrollable, it
 * decides on each touch move whether the parent may intercept the gesture. bindView sets the
 * engine from outside, and until then the channel calls do nothing.
 */
package com.torsalix.bb2coreModule.flutter.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.torsalix.bb2coreModule.flutter.core.FlutterViewEngine

import io.flutter.embedding.android.FlutterImageView
import io.flutter.embedding.android.FlutterSurfaceView
import io.flutter.embedding.android.FlutterTextureView
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener
import kotlin.math.abs
import kotlin.math.atan2

class BBFlutterView : FlutterView {
    /**
     * The touch-down point. Each move is measured from here, not from the previous move.
     */
    private var lastX = 0f
    private var lastY = 0f
    var isScrollable = false
    /**
     * The largest deviation from vertical, in degrees, that still lets the parent scroll. bindView
     * raises it to 25 for product carousels.
     */
    var minVerticalSwipeableAngle = 10

    var viewEngine: FlutterViewEngine? = null
    private var uiDisplayListener: FlutterUiDisplayListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, flutterSurfaceView: FlutterSurfaceView) : super(context, flutterSurfaceView)
    constructor(context: Context, flutterTextureView: FlutterTextureView) : super(context, flutterTextureView)
    constructor(context: Context, flutterImageView: FlutterImageView) : super(context, flutterImageView)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun addOnFirstFrameRenderedListener(listener: FlutterUiDisplayListener) {
        // The previous listener is removed first, so a recycled view that is bound again keeps
        // only the newest listener registered.
        uiDisplayListener?.let { removeOnFirstFrameRenderedListener(uiDisplayListener!!) }
        uiDisplayListener = listener
        super.addOnFirstFrameRenderedListener(listener)
    }

    fun removeOnFirstFrameRenderedListener() {
        uiDisplayListener?.let { super.removeOnFirstFrameRenderedListener(uiDisplayListener!!) }
    }

    val isAttachedToViewEngine: Boolean
        get() = viewEngine != null

    /**
     * Sends the scroll state to Flutter; does nothing while no engine or channel is attached.
     */
    fun notifyScrollState(isScrolling: Boolean, visibilityPercentage: Int, viewType: String) {
        val event: MutableMap<String, Any> = HashMap()
        event["isScrolling"] = isScrolling
        event["visiblePercentage"] = visibilityPercentage
        event["viewType"] = viewType

        viewEngine?.let {
            it.methodChannel?.invokeMethod("scrollStateChangeMethod", event)
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Flutter always gets the event and its result is returned unchanged; the code below only
        // changes parent interception.
        val superTouchEvent = super.onTouchEvent(event)
        if(!isScrollable) {
            return superTouchEvent
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y

                val dx = x - lastX
                val dy = y - lastY

                // atan2 gives -180 to 180 degrees. Folding negative values makes up and down
                // swipes alike, so the angle runs from 0 to 180 and 90 is straight vertical. For
                // example, dx 10, dy 10 gives 45 and a diff of 45, so the parent is blocked. dx 1,
                // dy 20 gives about 87 and a diff of about 3, so the parent may scroll.
                var angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble()).toFloat().toDouble())
                if(angle < 0) {
                    angle = abs(angle)
                }

                // Deviation of the swipe direction from vertical, in degrees
                val diff = if(angle < 90) {
                    90 - angle
                } else {
                    angle - 90
                }

                // Keep the parent from intercepting swipes that are far enough from vertical
                if (diff > minVerticalSwipeableAngle) {
                    requestDisallowInterceptTouchEvent(true)
                } else {
                    requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return superTouchEvent
    }

    /**
     * Sends the play flag to Flutter; does nothing without an engine or channel.
     */
    fun playOrPauseVideo(play: Boolean) {
        viewEngine?.let {
            it.methodChannel?.invokeMethod("videoPlaybackAction", play)
        }

    }
}
