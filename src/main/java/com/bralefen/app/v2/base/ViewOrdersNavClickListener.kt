/*
 * Handles a bottom-navigation tap for orders. It sets the tracker's page context to bottomNav,
 * then ignores the tap if the host is already the orders screen. Otherwise it opens that screen
 * for a logged-in user or sends the user to login.
 */
package com.bralefen.app.v2.base

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.utils.SingleClickListener

class ViewOrdersNavClickListener(
    private val activity: Activity,
    private val baseActivity: BaseActivity) : SingleClickListener() {
    override fun onSingleClick(v: View?) {
        BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
        // Only the host activity's class is checked, so tapping the current tab does nothing
        // beyond the tracker call.
        if (activity !is ViewOrdersActivity) {
            if (baseActivity.checkIfUserHasLoggedIn()) {
                baseActivity.onClickBottomBar(ViewOrdersActivity::class.java)
                baseActivity.startActivity(
                    Intent(baseActivity, ViewOrdersActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    )
                )
                // REORDER_TO_FRONT brings an existing orders activity forward instead of stacking
                // a new one, and the zero animation IDs switch screens without a transition.
                baseActivity.overridePendingTransition(0, 0);
            } else {
                baseActivity.redirectToLoginPage()
            }
        }
    }
}
