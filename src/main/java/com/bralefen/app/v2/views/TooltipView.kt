/*
 * Shows a popup above an anchor view with an amount or delivery-charge text, built by one of two
 * constructors and displayed by showToolTip. Each constructor inflates its own layout for one
 * PopupWindow, and the first also wires an add-money button that opens the wallet screen. A
 * Handler made in the init block closes the popup 5 seconds after each show when auto-cancel is
 * on. dismissTooltip and isTooltipShown act on that same window.
 */
package com.bralefen.app.v2.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.R
import com.bralefen.app.v2.wallet.activity.WalletActivity

class TooltipView {
    /**
     * Built with the no-argument Handler constructor, so the object must be created on a thread
     * with a Looper, normally the main thread.
     */
    private var handler: Handler
    private lateinit var ctx: Context
    private lateinit var tipWindow: PopupWindow
    private lateinit var inflater: LayoutInflater
    private val MSG_DISMISS_TOOLTIP = 100
    private lateinit var contentView: View
    private lateinit var amount: String
    /**
     * Only the second constructor changes this. False keeps the popup open until it is dismissed
     * and lifts it 75 pixels higher.
     */
    private var isAutoCancelable = true

    constructor(ctx: Context, amount: String) {
        this.ctx = ctx
        this.amount = amount
        tipWindow = PopupWindow(ctx)
        inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.ui_revamp_low_balance_tooltip, null)
        (contentView.findViewById(R.id.amount) as TextView).text = amount
        val addMoney = contentView.findViewById(R.id.add_money) as Button
        addMoney.setOnClickListener {
            // NEW_TASK lets the start work even when ctx is not an Activity. The tooltip is then
            // closed.
            ctx.startActivity(Intent(ctx, WalletActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            tipWindow.dismiss()
        }
    }

    constructor(ctx: Context, deliveryChargeText: String, isAutoCancel: Boolean) {
        this.ctx = ctx
        amount = deliveryChargeText
        isAutoCancelable = isAutoCancel
        tipWindow = PopupWindow(ctx)
        inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.delivery_charge_tooltip, null)
        (contentView.findViewById(R.id.amount) as TextView).text = amount
    }

    fun dismissTooltip() {
        if (tipWindow.isShowing) tipWindow.dismiss()
    }

    fun showToolTip(anchor: View) {
        try {
            tipWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
            tipWindow.width = LinearLayout.LayoutParams.MATCH_PARENT
            tipWindow.isOutsideTouchable = true
            tipWindow.isTouchable = true
            tipWindow.isFocusable = true
            tipWindow.setBackgroundDrawable(BitmapDrawable())
            tipWindow.contentView = contentView

            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val anchorRect = Rect(location[0], location[1], location[0] + anchor.width, location[1]
                    + anchor.height)
            contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            val contentViewHeight = contentView.measuredHeight
            val contentViewWidth = contentView.measuredWidth
            // Centres the popup on the anchor and puts its bottom edge at the anchor's top.
            // Example: an anchor at x 100, y 500 that is 200 wide, with content 300 by 120, gives
            // x 50 and y 380, or 305 without auto-cancel.
            val positionX = anchorRect.centerX() - contentViewWidth / 2
            var positionY = location[1] - contentViewHeight
            if (!isAutoCancelable) positionY -= 75
            // ctx must be an Activity. Any other context makes the cast throw, and the catch below
            // only records it.
            if (!(ctx as Activity).isFinishing) {
                tipWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, positionX, positionY)
                // Any dismiss still pending from an earlier show is dropped, so each show gets its
                // own full delay.
                handler.removeMessages(MSG_DISMISS_TOOLTIP)
                if (isAutoCancelable) handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 5000)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    val isTooltipShown: Boolean
        get() = tipWindow.isShowing

    init {
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_DISMISS_TOOLTIP) {
                    if (tipWindow.isShowing) tipWindow.dismiss()
                }
            }
        }
    }
}
