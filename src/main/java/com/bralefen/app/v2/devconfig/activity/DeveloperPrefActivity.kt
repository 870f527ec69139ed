/*
 * Lets a developer change the app's base URL and the SDK server address, and test a deeplink, then
 * relaunch SplashActivity. Text watchers enable each action button only while its field holds
 * usable trimmed text. Both save buttons run the same sequence: log out, clear the stored visitor
 * id and the SDK visitor state, store both trimmed URLs, call createAdapter on the API client
 * adapter, then finish and start SplashActivity. Closing or pressing back also finishes this
 * screen and starts SplashActivity, without storing anything.
 */
package com.bralefen.app.v2.devconfig.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.devconfig.viewmodel.DevConfigViewModel
import com.bralefen.app.v2.splash.activity.SplashActivity
import com.bralefen.app.v2.utils.SingleClickListener
import kotlinx.android.synthetic.main.activity_developer_pref.*

class DeveloperPrefActivity : BaseActivity() {

    // Assigned in onCreate; onCreateViewModel asks the same activity-scoped provider for the same
    // class, so both receive one shared instance.
    private lateinit var devConfigViewModel: DevConfigViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer_pref)

        // Listeners and watchers are attached only after setContentView, because the synthetic
        // view properties look views up in the inflated layout.
        devConfigViewModel = ViewModelProviders.of(this).get(DevConfigViewModel::class.java)
        setClickListeners()
        setTextWatchers()
    }

    // Going back always leads to a fresh SplashActivity rather than to whatever screen opened this
    // one.
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        startActivity(Intent(this, SplashActivity::class.java))
    }

    private fun setClickListeners() {

        // The order is fixed: logout and visitor-id clearing first, then both fields are stored
        // (trimmed, so "  abc  " is stored as "abc"), and createAdapter runs only after that.
        this.save.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                logoutUserFromApp()

                SharedPrefSettings.getPreferences.removeKey("visitor_id")
                SdkHelper.onLogOut(this@DeveloperPrefActivity)
                SdkHelper.removeVid(this@DeveloperPrefActivity)

                SharedPrefSettings.getPreferences.storeBaseUrl(app_url.text.toString().trim())
                SdkHelper.saveServerAddressForDebug(this@DeveloperPrefActivity, sdk_url.text.toString().trim())
                APIServiceClientAdapter.getInstance().createAdapter()

                finish()
                startActivity(Intent(this@DeveloperPrefActivity, SplashActivity::class.java))
            }

        })

        // Discards whatever was typed; no preference is written on this path.
        this.close.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
                startActivity(Intent(this@DeveloperPrefActivity, SplashActivity::class.java))
            }
        })

        // Enabled by the deeplink watcher only while the text contains "bbdaily", so
        // initiateDeeplink receives only such text.
        this.check_deeplink.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                initiateDeeplink(deeplink.text.toString().trim())
            }
        })

        // Runs the same steps as save, so either button stores both the app URL and the SDK
        // address together.
        this.savesdkurl.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                logoutUserFromApp()

                SharedPrefSettings.getPreferences.removeKey("visitor_id")
                SdkHelper.onLogOut(this@DeveloperPrefActivity)
                SdkHelper.removeVid(this@DeveloperPrefActivity)

                SharedPrefSettings.getPreferences.storeBaseUrl(app_url.text.toString().trim())
                SdkHelper.saveServerAddressForDebug(this@DeveloperPrefActivity, sdk_url.text.toString().trim())

                APIServiceClientAdapter.getInstance().createAdapter()
                finish()
                startActivity(Intent(this@DeveloperPrefActivity, SplashActivity::class.java))
            }
        })

    }

    // Each watcher acts only in onTextChanged and re-reads the whole trimmed field, not the
    // changed range it is given.
    private fun setTextWatchers() {

        this.app_url.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Whitespace-only input such as "   " trims to length 0, so save stays disabled.
                if (this@DeveloperPrefActivity.app_url.text.toString().trim().length > 0) {
                    changeButtonStatus(this@DeveloperPrefActivity.save, true)
                } else {
                    changeButtonStatus(this@DeveloperPrefActivity.save, false)
                }
            }
        })

        this.deeplink.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (!TextUtils.isEmpty(this@DeveloperPrefActivity.deeplink.text.toString().trim())
                    && this@DeveloperPrefActivity.deeplink.text.toString().trim().contains("bbdaily")) {

                    changeButtonStatus(this@DeveloperPrefActivity.check_deeplink, true)
                } else {
                    changeButtonStatus(this@DeveloperPrefActivity.check_deeplink, false)
                }
            }
        })

        this.sdk_url.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Same rule as for app_url, but it gates savesdkurl.
                if (this@DeveloperPrefActivity.sdk_url.text.toString().trim().length > 0) {
                    changeButtonStatus(this@DeveloperPrefActivity.savesdkurl, true)
                } else {
                    changeButtonStatus(this@DeveloperPrefActivity.savesdkurl, false)
                }
            }
        })
    }

    // Hook for BaseActivity; returns the activity-scoped instance that onCreate also stores.
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(DevConfigViewModel::class.java)
    }
}
