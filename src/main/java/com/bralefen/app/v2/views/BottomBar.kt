package com.bralefen.app.v2.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bralefen.app.R

/**
 * The bottom bar of the app's screens: home, orders, wallet (with the balance) and chat (with the
 * unread badge). The screen sets its data and where each tab goes (BaseActivity.setBottombarData).
 */
open class BottomBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /** Lays out the bar's tabs; a repeated call does not add them twice. */
    open fun init() {
        removeAllViews()
        LayoutInflater.from(context).inflate(R.layout.ui_revamp_bottom_bar, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        init()
    }
}
