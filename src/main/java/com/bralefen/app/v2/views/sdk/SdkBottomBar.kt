/*
 * Bottom navigation bar for screens hosted by a BaseActivityBB2. It shows the user's balance,
 * links to the home, orders, wallet and help screens, highlights the tab of the hosting activity
 * and shows an unread-chat badge. When attached, it registers a lifecycle observer on the hosting
 * activity so that each ON_RESUME rebinds the whole bar from the stored user data. Detaching
 * removes that observer. The hosting context must be a BaseActivityBB2, and setBottombarData
 * depends on the bar's child views, which exist only after inflation has finished.
 */
package com.bralefen.app.v2.views.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnebex.kapchatsdk.KapchatHelper
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.homemodule.views.activity.HomeActivityBB2
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.BottomBar
import com.bralefen.app.v2.wallet.activity.WalletActivity

class SdkBottomBar(context: Context, attrs: AttributeSet) : BottomBar(context, attrs) {
    /**
     * Set in onAttachedToWindow just before the observer is registered, so the observer registered
     * there finds it already assigned.
     */
    lateinit var bbActivity: BaseActivityBB2
    /**
     * Reacts only to ON_RESUME. Each time the hosting screen returns to the foreground, it
     * re-reads the stored user and refreshes the balance, listeners, highlight and badge.
     */
    var lifecycleEventObserver: LifecycleEventObserver = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            setBottombarData(bbActivity,SharedPrefSettings.getPreferences.fetchUserData())
        }
    } as LifecycleEventObserver

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast throws ClassCastException when the view is inflated under any context that is
        // not a BaseActivityBB2.
        bbActivity= context as BaseActivityBB2
        bbActivity.lifecycle.addObserver(lifecycleEventObserver)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the observer stops later resumes of the activity from rebinding a view that is
        // off screen, and drops the activity lifecycle's reference to this view.
        bbActivity.lifecycle.removeObserver(lifecycleEventObserver)

    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs BottomBar's init only once the children from the layout have been inflated.
        super.init()
    }


    /**
     * Binds every part of the bar for the given activity. Each call replaces the four click
     * listeners, because setOnClickListener keeps one listener per view, so calling this on every
     * resume does not stack handlers.
     */
    fun setBottombarData(activity: Activity, user: User?) {
        findViewById<TextView>(R.id.balance).visibility=View.VISIBLE
        if (user != null) {
            // A balance strictly above 100 gets the green border, e.g. 100.5. Exactly 100 or less,
            // e.g. 100.0 or 12.5, gets the red border.
            if (user.balance > 100)
                findViewById<TextView>(R.id.balance).setBackgroundResource(
                    R.drawable.ui_revamp_balance_green_border
                )
            else
                findViewById<TextView>(R.id.balance).setBackgroundResource(
                    R.drawable.ui_revamp_balance_red_border
                )
            findViewById<TextView>(R.id.balance).text =
                resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                    user.balance
                )
        } else {
            // With no stored user, the balance is still shown, as a rupee zero with the red
            // border.
            findViewById<TextView>(R.id.balance).setBackgroundResource(R.drawable.ui_revamp_balance_red_border)
            findViewById<TextView>(R.id.balance).text =
                resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                    0.0
                )
        }
        findViewById<LinearLayout>(R.id.home).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // Tapping the tab of the screen already shown does nothing.
                if (activity !is HomeActivityBB2) {
                    BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
                    // NEW_TASK together with CLEAR_TASK clears the current task, so the home
                    // screen starts as its only activity and Back from it does not return here.
                    val intent: Intent = Intent(activity, HomeActivityBB2::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    context.startActivity(intent)
                    // Passing 0 for both the enter and exit animations makes the switch instant.
                    activity.overridePendingTransition(
                        0,
                        0
                    )
                }
            }
        })
        findViewById<LinearLayout>(R.id.subscriptions).setOnClickListener(
            object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (activity !is ViewOrdersActivity) {
                        BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
                        // The orders screen needs a signed-in user. Otherwise the login page opens
                        // with a null redirection URL.
                        if (BaseActivity.checkIfUserHasLoggedIn()) {
                            val intent: Intent = Intent(activity, ViewOrdersActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            context.startActivity(intent)
                            activity.overridePendingTransition(
                                0,
                                0
                            )
                        } else BaseActivity.redirectToLoginPage(
                            context,null
                        )
                    }
                }
            }
        )

        findViewById<LinearLayout>(R.id.wallet).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (activity !is WalletActivity) {
                    BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
                    // Same login gate as the orders tab.
                    if (BaseActivity.checkIfUserHasLoggedIn()) {
                        val intent: Intent = Intent(activity, WalletActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        context.startActivity(intent)
                        activity.overridePendingTransition(
                            0,
                            0
                        )
                    } else BaseActivity.redirectToLoginPage(
                        context,null
                    )
                }
            }
        })

        // Highlights the tab that matches the hosting activity. Both home activity types count as
        // home, and any other activity selects no tab.
        if (activity is HomeActivity || activity is HomeActivityBB2) {
            findViewById<LinearLayout>(R.id.home).isSelected = true
            findViewById<TextView>(R.id.home_text).typeface = ResourcesCompat.getFont(
                context,
                R.font.proximanovasemibold
            )
        } else if (activity is ViewOrdersActivity) {
            findViewById<LinearLayout>(R.id.subscriptions).isSelected = true
            findViewById<TextView>(R.id.orders_text).typeface = ResourcesCompat.getFont(
                context,
                R.font.proximanovasemibold
            )
        } else if (activity is WalletActivity) {
            findViewById<LinearLayout>(R.id.wallet).isSelected = true
            findViewById<TextView>(R.id.wallet_text).typeface = ResourcesCompat.getFont(
                context,
                R.font.proximanovasemibold
            )
        }


        // Help opens for every user, with no login check and no check for whether it is already
        // the current screen.
        findViewById<RelativeLayout>(R.id.chat).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
                val intent: Intent = Intent(activity, HelpActivity::class.java)
                context.startActivity(intent)
                activity.overridePendingTransition(
                    0,
                    0
                )
            }
        })
        // The badge appears only when the chat helper reports a non-zero unread count and a user
        // is signed in. The count is read a second time for the badge text.
        if (KapchatHelper.getUnreadCount(context) != 0) {
            if (BaseActivity.checkIfUserHasLoggedIn()) {
                findViewById<TextView>(R.id.badge).visibility = View.VISIBLE
                findViewById<TextView>(R.id.badge).text =
                    KapchatHelper.getUnreadCount(context).toString()
            } else {
                findViewById<TextView>(R.id.badge).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.badge).visibility = View.GONE
        }


    }

}
