/*
 * Shows a tooltip popup built from an inflated layout, just below an anchor view. It closes when
 * its "got it" view is tapped, on a touch outside or automatically 5 seconds after showToolTip.
 * The window and content view are created once in init and reused on every show. Dismissal is
 * timed by a main-looper handler, which re-checks that the window is showing before closing it.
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

class SearchPlacesTooltipView(private val ctx: Context) {
    /**
     * Used only as the message code that the handler matches.
     */
    private val MSG_DISMISS_TOOLTIP: Int = 100

    private val handler: Handler
    private val inflater: LayoutInflater
    private lateinit var tipWindow: PopupWindow
    private val contentView: View

    init {
        // The isShowing check means a delayed dismiss that arrives after the user has already
        // closed the popup does nothing.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_DISMISS_TOOLTIP) {
                    if (tipWindow.isShowing) {
                        tipWindow.dismiss()
                    }
                }
            }
        }

        tipWindow = PopupWindow(ctx)
        inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated with no parent, so the window's width and height set in showToolTip decide the
        // size.
        contentView = inflater.inflate(R.layout.layout_search_places_gps_off, null)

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
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // A context that is not an Activity throws ClassCastException here, which the catch
            // below records. The show is posted to the next main-loop pass, and the -30 pixel y
            // offset pulls the popup up over the anchor's bottom edge.
            if (!(ctx as Activity).isFinishing) {
                Handler(Looper.getMainLooper()).post {
                    tipWindow.showAsDropDown(
                        anchor,
                        0,
                        -30
                    )
                }

                // Each call replaces any pending dismiss message, so an earlier one cannot close
                // a newer tooltip.
                handler.removeMessages(MSG_DISMISS_TOOLTIP)
                // Auto-dismiss fires 5000 ms after this call, counted from scheduling rather than
                // from when the popup actually appears.
                handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 5000)
            }
        } catch (e: Exception) {
            // Failures are printed and reported to Crashlytics rather than thrown, so a failed
            // show leaves the caller running with no popup.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun isTooltipShown(): Boolean {
        return tipWindow.isShowing
    }
}
