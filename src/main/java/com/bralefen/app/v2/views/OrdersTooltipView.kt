/*
 * Shows a full-width popup below an anchor view with a message and a Got it button, and dismisses
 * it automatically after five seconds. The constructor fills in the text and wires the button.
 * showToolTip configures the popup, posts the show to the main looper and replaces any pending
 * dismiss message, so repeated shows restart the timer. Failures while configuring are printed and
 * reported to Crashlytics.
 */
package com.bralefen.app.v2.views

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.R

class OrdersTooltipView(
    private val ctx: Context,
    message: String,
) {
    private val tipWindow: PopupWindow = PopupWindow(ctx)
    private val inflater =
        ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    private val contentView = inflater.inflate(R.layout.item_tooltip_orders, null)
    private val MSG_DISMISS_TOOLTIP = 100

    private var message: String = ""
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * calls showToolTip.
     */
    private val handler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_DISMISS_TOOLTIP) {
                    if (tipWindow.isShowing) {
                        tipWindow.dismiss()
                    }
                }
            }
        }

    init {
        this.message = message
        contentView.findViewById<TextView>(R.id.note).text = message
        // Got it closes at once; the next show drops the queued auto-dismiss.
        contentView.findViewById<TextView>(R.id.got_it).setOnClickListener {
            tipWindow.dismiss()
        }
    }

    fun dismissTooltip() {
        if (tipWindow.isShowing) {
            tipWindow.dismiss()
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun showToolTip(anchor: View) {
        try {
            tipWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tipWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
            tipWindow.isOutsideTouchable = true
            tipWindow.isTouchable = true
            tipWindow.isFocusable = true
            tipWindow.setBackgroundDrawable(BitmapDrawable())
            tipWindow.contentView = contentView
            contentView.measure(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

            // ctx must be an Activity for this cast. A finishing activity gets neither the popup
            // nor the timer.
            if (!(ctx as Activity).isFinishing) {
                // Posting runs the show on the main thread after the current message, while the
                // dismiss timer starts at once, so the five seconds count from this call.
                Handler(Looper.getMainLooper()).post {
                    tipWindow.showAsDropDown(anchor, 0, 0)
                }
                handler.removeMessages(MSG_DISMISS_TOOLTIP)
                handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 5000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun isTooltipShown(): Boolean = tipWindow.isShowing
}
