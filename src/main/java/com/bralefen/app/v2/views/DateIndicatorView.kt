/*
 * Shows a full-width popup tooltip with a date label beside an anchor view and hides it again
 * after two seconds. The label is set once at construction. showToolTip configures and positions
 * the popup, then removes any pending hide message before scheduling a new one, so repeated shows
 * restart the timer. Both dismissTooltip and the delayed message dismiss only while the popup is
 * showing.
 */
package com.bralefen.app.v2.views

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.bralefen.app.R

class DateIndicatorView(
    private val ctx: Context,
    dateText: CharSequence,
) {
    private val tipWindow = PopupWindow(ctx)
    private val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val contentView = inflater.inflate(R.layout.ui_revamp_date_tooltip, null)
    private val MSG_DISMISS_TOOLTIP = 100
    /**
     * Handler() with no Looper argument binds to the constructing thread's looper, so this object
     * must be created on a thread that has one.
     */
    private val handler: Handler =
        object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_DISMISS_TOOLTIP) {
                    if (tipWindow.isShowing) {
                        tipWindow.dismiss()
                    }
                }
            }
        }

    init {
        contentView.findViewById<TextView>(R.id.selected_date_text).setText(dateText)
    }

    fun dismissTooltip() {
        if (tipWindow.isShowing) {
            tipWindow.dismiss()
        }
    }

    fun showToolTip(anchor: View) {
        tipWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        tipWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        tipWindow.isOutsideTouchable = true
        tipWindow.isTouchable = true
        tipWindow.isFocusable = true
        tipWindow.setBackgroundDrawable(BitmapDrawable())
        tipWindow.contentView = contentView
        var location: IntArray = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorRect =
            Rect(
                location[0],
                location[1],
                location[0] + anchor.width,
                location[1] + anchor.height,
            )
        contentView.measure(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val contentViewHeight = contentView.measuredHeight
        val contentViewWidth = contentView.measuredWidth
        // y is the anchor's vertical centre in screen pixels, so an anchor spanning 400 to 500
        // gives 450. x is the anchor's left edge.
        val y = anchorRect.bottom - anchorRect.height() / 2
        val x = location[0]
        // ctx must be an Activity, because the cast throws otherwise, and a finishing activity
        // gets no popup.
        if (!(ctx as Activity).isFinishing) {
            try {
                tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y)
                handler.removeMessages(MSG_DISMISS_TOOLTIP)
                handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 2000)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun isTooltipShown(): Boolean = tipWindow.isShowing
}
