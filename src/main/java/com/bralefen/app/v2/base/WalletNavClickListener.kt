/*
 * Handles a bottom-navigation tap for the wallet. It sets the tracker's page context to bottomNav,
 * then skips the tap on the wallet screen itself. Otherwise it opens the wallet for a logged-in
 * user or redirects the user to login.
 */
package com.bralefen.app.v2.base

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.wallet.activity.WalletActivity

class WalletNavClickListener(
    private val activity: Activity,
    private val baseActivity: BaseActivity) : SingleClickListener() {
    override fun onSingleClick(v: View?) {
        BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
        if (activity !is WalletActivity) {
            if (baseActivity.checkIfUserHasLoggedIn()) {
                // onClickBottomBar is told the target class before the activity starts.
                baseActivity.onClickBottomBar(WalletActivity::class.java)
                baseActivity.startActivity(
                    Intent(baseActivity, WalletActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    )
                )
                // The zero animation IDs remove the transition, and REORDER_TO_FRONT reuses a
                // wallet activity already in the task.
                baseActivity.overridePendingTransition(0, 0);
            } else {
                baseActivity.redirectToLoginPage()
            }
        }
    }
}
