/*
 * Builds a popup from a layout resource named in the Builder and places it beside an anchor view.
 * The Builder only records settings. build() inflates the layout and configures the PopupWindow at
 * once, so contentView must be given before build. show() reads the anchor and gravity each time
 * it is called. A touch interceptor decides which touches close the popup and which it consumes.
 */
package com.bralefen.app.v2.views.tooltip

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

/**
 * A tooltip beside an anchor view: the content layout, with the text set in its text view, in a
 * popup below (Gravity.BOTTOM) or above the anchor. It closes on a touch outside or inside when
 * so built; a modal one takes the screen's touches while it shows.
 */
class SimpleTooltip private constructor(private val builder: Builder) {

    private val contentView: View = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null)
    private val popupWindow: PopupWindow

    val isShowing: Boolean
        get() = popupWindow.isShowing

    init {
        // If the layout has no view with textViewId, the text is simply not set.
        contentView.findViewById<TextView>(builder.textViewId)?.text = builder.text
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = builder.dismissOnOutsideTouch
        popupWindow.isTouchable = true
        // A style of 0 shows and hides the popup with no animation; when animated, the window's
        // default style is kept.
        if (!builder.animated) popupWindow.animationStyle = 0
        // Returning true consumes the touch. A touch that dismisses is consumed; otherwise outside
        // touches are consumed only when modal. An inside touch closes the popup on its ACTION_UP,
        // not on its press.
        popupWindow.setTouchInterceptor { _, event ->
            val outside = event.action == MotionEvent.ACTION_OUTSIDE
            if ((outside && builder.dismissOnOutsideTouch) || (!outside && event.action == MotionEvent.ACTION_UP && builder.dismissOnInsideTouch)) {
                dismiss()
                true
            } else builder.modal && outside
        }
    }

    fun show() {
        // Without an anchor, show() does nothing.
        val anchor = builder.anchorView ?: return
        // Measures with no limits to learn the content's height before the popup is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // showAsDropDown puts the popup under the anchor's bottom edge. For TOP it is lifted by
        // both heights: a 48 px anchor and a 100 px tooltip give -148. Any other gravity leaves it
        // below.
        val yOffset = if (builder.gravity == Gravity.TOP) -(anchor.height + contentView.measuredHeight) else 0
        // marginEnd moves the popup left by that many pixels, with the fraction dropped.
        popupWindow.showAsDropDown(anchor, -builder.marginEnd.toInt(), yOffset)
    }

    fun <T : View> findViewById(@IdRes id: Int): T = contentView.findViewById(id)

    fun dismiss() {
        // A second call, or one before show, does nothing.
        if (popupWindow.isShowing) popupWindow.dismiss()
    }

    class Builder(internal val context: Context) {
        internal var anchorView: View? = null
        internal var text: CharSequence? = null
        /**
         * Defaults: below the anchor, closed by any touch, not modal, no animation, not focusable.
         */
        internal var gravity = Gravity.BOTTOM
        internal var dismissOnOutsideTouch = true
        internal var dismissOnInsideTouch = true
        internal var modal = false
        internal var animated = false
        internal var animationDuration = 0L
        @LayoutRes internal var layoutRes = 0
        @IdRes internal var textViewId = 0
        internal var focusable = false
        internal var marginEnd = 0f

        fun anchorView(anchorView: View): Builder = apply { this.anchorView = anchorView }
        fun text(text: String?): Builder = apply { this.text = text }
        fun gravity(gravity: Int): Builder = apply { this.gravity = gravity }
        fun dismissOnOutsideTouch(dismiss: Boolean): Builder = apply { dismissOnOutsideTouch = dismiss }
        fun dismissOnInsideTouch(dismiss: Boolean): Builder = apply { dismissOnInsideTouch = dismiss }
        fun modal(modal: Boolean): Builder = apply { this.modal = modal }
        fun animated(animated: Boolean): Builder = apply { this.animated = animated }
        fun animationDuration(duration: Long): Builder = apply { animationDuration = duration }
        fun contentView(@LayoutRes layoutRes: Int, @IdRes textViewId: Int): Builder = apply {
            this.layoutRes = layoutRes
            this.textViewId = textViewId
        }
        fun focusable(focusable: Boolean): Builder = apply { this.focusable = focusable }
        fun marginEnd(marginEnd: Float): Builder = apply { this.marginEnd = marginEnd }

        fun build(): SimpleTooltip = SimpleTooltip(this)
    }
}
