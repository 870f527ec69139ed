package com.bralefen.app.v2.orders.interfaces

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

private const val SWIPE_DISTANCE = 100
private const val SWIPE_VELOCITY = 100

/**
 * Watches a view's touches for a horizontal fling: left to right calls onSwipeRight, right to left
 * onSwipeLeft. The view keeps its own touch handling (a list still scrolls).
 */
open class OnSwipeTouchListener(context: Context) : View.OnTouchListener {

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            if (e1 == null) return false
            val diffX = e2.x - e1.x
            val diffY = e2.y - e1.y
            if (abs(diffX) > abs(diffY) && abs(diffX) > SWIPE_DISTANCE && abs(velocityX) > SWIPE_VELOCITY) {
                if (diffX > 0) onSwipeRight() else onSwipeLeft()
                return true
            }
            return false
        }
    })

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val swiped = gestureDetector.onTouchEvent(event)
        return v.onTouchEvent(event) || swiped
    }

    open fun onSwipeRight() {}

    open fun onSwipeLeft() {}
}
