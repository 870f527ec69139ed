package com.bb.refernearn.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.bb.refernearn.R
import com.bb.refernearn.data.remote.RNEAPIResponseData

/**
 * Base of the Refer & Earn screens: the toolbar, toasts, and the progress and network-error live data of the
 * view model that the screen gives in onCreateViewModel.
 */
abstract class RNEBaseActivity : AppCompatActivity() {

    open fun onCreateViewModel(): RNEBaseViewModel? = null

    /** Shows the layout's circular_progressview while the view model reports progress. */
    fun setProgressBar() {
        onCreateViewModel()?.observeProgressDialogLiveData()?.observe(this, Observer { attr ->
            findViewById<View>(R.id.circular_progressview)?.visibility = if (attr.isShow) View.VISIBLE else View.GONE
        })
    }

    /** Tells the user of a failed request: no connection, or the server's message. */
    fun setNetworkDetector() {
        onCreateViewModel()?.observeNetworkDetectorLiveData()?.observe(this, Observer { error ->
            if (error.statusCode == RNEAPIResponseData.API_NO_NETWORK) {
                displayToast(getString(R.string.no_internet_connection))
            } else if (error.message.isNotEmpty()) {
                displayToast(error.message)
            }
        })
    }

    fun setToolBarData(toolbar: Toolbar, titleView: TextView, title: String) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        titleView.text = title
    }

    fun displayToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
