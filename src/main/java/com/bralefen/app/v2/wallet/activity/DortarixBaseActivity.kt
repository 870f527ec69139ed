/*
 * Base activity that offers the back press first to an optional DortaRixController. Subclasses
 * supply one by overriding getDortaRixController; the default null keeps normal back behaviour.
 */
package com.bralefen.app.v2.wallet.activity

import android.os.Bundle
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.wallet.controller.DortaRixController

abstract class DortarixBaseActivity : BaseActivity() {

    override fun onBackPressed() {
        val dortaRixController = getDortaRixController()
        // The default back action runs when there is no controller or handleBackPressed returns
        // true; false keeps the activity open.
        if (dortaRixController == null || dortaRixController.handleBackPressed()) super.onBackPressed()
    }

    open fun getDortaRixController(): DortaRixController? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
