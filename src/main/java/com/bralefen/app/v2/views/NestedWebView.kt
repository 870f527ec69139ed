/*
 * WebView that asks its parents not to intercept each touch event it handles, so an enclosing
 * scrolling container leaves those gestures to the page.
 */
package com.bralefen.app.v2.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class NestedWebView : WebView {
    constructor(context: Context?) : super(context!!)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle)
}
