/*
 * Replaces its own children with a toolbar inflated from R.layout.sdk_toolbar once XML inflation
 * finishes, then wires the account icon each time the view is attached to a window. A tap on the
 * icon records "myaccount" as the page context and then either starts login or opens
 * MyAccountActivity, depending on the login check. onFinishInflate must run before
 * onAttachedToWindow, because the listener setup reads the inflated toolbar.
 */
package com.bralefen.app.v2.views.sdk

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.login.activity.LoginActivity

class SdkToolbar(context: Context, attrs: AttributeSet) : Toolbar(context, attrs) {
    lateinit var bbActivity: BaseActivityBB2
    lateinit var toolbar: Toolbar
    var layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    public override fun onFinishInflate() {
        super.onFinishInflate()
        init()
        // The host context must be a BaseActivityBB2; any other context makes this cast throw
        // ClassCastException.
        bbActivity = context as BaseActivityBB2
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the listener is set again each time.
        setClickListners()
    }

    fun init() {
        // Clears any children declared in XML so that only the inflated layout remains.
        removeAllViews()
        toolbar = layoutInflater.inflate(R.layout.sdk_toolbar, this, false) as Toolbar
        addView(toolbar)
        // Zero insets let the inflated layout span the full width.
        setContentInsetsAbsolute(0, 0)
    }

    fun setClickListners() {
        toolbar.findViewById<ImageView>(R.id.iv_account).setOnClickListener {
            BBTrackerControllerForClient.setreffereInPageContext("myaccount")
            if (!checkIfUserHasLoggedIn()) {
                redirectToLoginPage(null)
            } else {
                val profileIntent = Intent(
                    bbActivity, MyAccountActivity::class.java
                )
                context.startActivity(profileIntent)
            }
        }
    }

    fun checkIfUserHasLoggedIn(): Boolean {
        return BaseActivity.checkIfUserHasLoggedIn()
    }

    fun redirectToLoginPage(redirectionUrl: Uri?) {
        BaseActivity.redirectToLoginPage(context, redirectionUrl)
    }
}
