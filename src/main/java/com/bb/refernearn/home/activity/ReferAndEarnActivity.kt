/*
 * Shows a referral screen by starting two view-model requests, one for campaign data and one for
 * the user's referral code, and filling the layout as each observed result arrives. The observers
 * are registered in setLiveData before the requests are issued. Any non-success response, non-200
 * body status, empty campaign list or empty code closes the screen with finish(). Sharing joins
 * the campaign's share message with the stored referralCode, so it only does something once both
 * results have arrived. Non-empty titles from ReferAndEarn.referAndEarn's uiConfig replace the
 * layout's default texts.
 */
package com.bb.refernearn.home.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bb.refernearn.R
import com.bb.refernearn.ReferAndEarn
import com.bb.refernearn.base.RNEBaseActivity
import com.bb.refernearn.base.RNEBaseViewModel
import com.bb.refernearn.constants.RNEAppConstants
import com.bb.refernearn.data.remote.BaseResponse
import com.bb.refernearn.data.remote.RNEAPIResponseData
import com.bb.refernearn.home.model.CampaignData
import com.bb.refernearn.home.model.Referral
import com.bb.refernearn.home.viewmodel.RNEHomeViewModel

import java.util.ArrayList

class ReferAndEarnActivity  : RNEBaseActivity(){

    private lateinit var mHomeViewModel: RNEHomeViewModel
    /**
     * Rebuilt from the campaign message and referralCode on every share tap.
     */
    private var shareMessage = ""
    /**
     * Stays empty until setReferralCode receives a non-empty code; while empty, a share tap does
     * nothing.
     */
    private var referralCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer_and_earn)

        // ViewModelProviders scopes the instance to this activity, so this is the same view model
        // that onCreateViewModel returns.
        mHomeViewModel = ViewModelProviders.of(this).get(RNEHomeViewModel::class.java)
        setProgressBar()
        setNetworkDetector()
        setLiveData()
        // The repository is created before either request is issued.
        mHomeViewModel.createRepository()
        mHomeViewModel.getCampaignData()
        val rnBuilder = ReferAndEarn.referAndEarn
        // The referral request needs the user id from the global ReferAndEarn.referAndEarn, which
        // is asserted non-null along with its userId.
        mHomeViewModel.getReferral(rnBuilder!!.userId!!)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val mTitleTV = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, mTitleTV, "Refer & Earn")
        // Runs after setToolBarData, so a configured title replaces the default "Refer & Earn".
        setUiAsPerConfig()
    }

    /**
     * Puts the code on the system clipboard as plain text labelled "Referral Code" and confirms it
     * with a toast.
     */
    private fun copyToClipboard(
        context: Context,
        text: CharSequence
    ) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Referral Code", text)
        clipboard.setPrimaryClip(clip)

        displayToast("Referral code copied")

    }

    /**
     * Only the first campaign is used; a null or empty list closes the screen.
     */
    private fun setCampaignData(results: ArrayList<CampaignData>?) {
        if (results != null && results.size > 0) {
            val msgTV = findViewById<TextView>(R.id.primary_message)
            msgTV.text = results[0].message

            // The terms link is shown and wired only when tncLink is non-empty. It opens
            // TnCActivity with the URL under KEY_TNC_URL.
            if (!TextUtils.isEmpty(results[0].tncLink)) {
                findViewById<TextView>(R.id.terms_conditions_text).visibility = View.VISIBLE

                findViewById<TextView>(R.id.terms_conditions_text).setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        startActivity(
                            Intent(
                                this@ReferAndEarnActivity,
                                TnCActivity::class.java
                            ).putExtra(
                                RNEAppConstants.KEY_TNC_URL,
                                results[0].tncLink
                            )
                        )
                    }
                })
            }

            findViewById<Button>(R.id.share_with_friends_btn).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {

                    // For example, a share message "Join now" and code "AB12" give "Join now
                    // AB12". If the code has not arrived yet, referralCode is empty and the check
                    // below skips sharing.
                    shareMessage = results[0].shareMessage + " " + referralCode
                    if (!TextUtils.isEmpty(referralCode) && !TextUtils.isEmpty(
                            shareMessage
                        ) && !TextUtils.isEmpty(
                            results[0].shareMessage
                        )
                    ) {

                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                        shareIntent.type = "text/plain"
                        // Wraps the send intent in a system chooser with no title, so the user
                        // picks the target app.
                        val intent = Intent.createChooser(shareIntent, null)

                        startActivity(intent)
                    }
                }
            })


            // The share button becomes enabled and fully opaque only after valid campaign data has
            // been applied.
            findViewById<Button>(R.id.share_with_friends_btn).isEnabled = true
            findViewById<Button>(R.id.share_with_friends_btn).alpha = 1.0f
        } else {
            finish()
        }
    }

    private fun setLiveData() {
        mHomeViewModel.observeCampaignData().observe(this, object :
            Observer<RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>> {
            override fun onChanged(apiResponse: RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>) {
                // Any status other than API_SUCCESS closes the screen.
                if (apiResponse?.statusCode != RNEAPIResponseData.API_SUCCESS) {
                    finish()
                } else {
                    // Even a successful call closes the screen unless the response body's status
                    // is 200.
                    if (apiResponse?.data?.status != null && apiResponse!!.data!!.status == 200) {
                        setCampaignData(apiResponse.data!!.results)
                    } else {
                        finish()
                    }
                }
            }
        })

        mHomeViewModel.observeGetReferral().observe(this, object :
            Observer<RNEAPIResponseData<BaseResponse<Referral>>> {
            override fun onChanged(apiResponse: com.bb.refernearn.data.remote.RNEAPIResponseData<BaseResponse<Referral>>?) {
                // Same rule as the campaign observer: failure or a non-200 body status closes the
                // screen.
                if (apiResponse?.statusCode != RNEAPIResponseData.API_SUCCESS) {
                    finish()
                } else {
                    if (apiResponse?.data?.status != null && apiResponse!!.data!!.status == 200) {
                        setReferralCode(apiResponse.data!!.results)
                    } else {
                        finish()
                    }
                }

            }
        })

    }

    private fun setReferralCode(results: Referral?) {
        // A missing or empty code closes the screen rather than showing a blank value.
        if (results != null && !TextUtils.isEmpty(results.referralCode)) {
            this.referralCode = results.referralCode
            findViewById<TextView>(R.id.referral_code).text = results.referralCode

            // The copy button is enabled and made opaque only once a code exists, and it copies
            // that same code.
            findViewById<TextView>(R.id.copy_button).isEnabled = true
            findViewById<TextView>(R.id.copy_button).alpha = 1.0f
            findViewById<TextView>(R.id.copy_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    copyToClipboard(this@ReferAndEarnActivity,
                        results.referralCode
                    )
                }

            })
        } else {
            finish()
        }
    }

    /**
     * Each of the three texts is replaced only when its configured value is non-empty; otherwise
     * the layout text stays.
     */
    private fun setUiAsPerConfig() {
        val rnBuilder = ReferAndEarn.referAndEarn
        if (rnBuilder?.uiConfig != null) {
            if (!TextUtils.isEmpty(rnBuilder!!.uiConfig!!.title)) {
                findViewById<TextView>(R.id.toolbar_title).text =
                    rnBuilder!!.uiConfig!!.title
            }

            if (!TextUtils.isEmpty(rnBuilder!!.uiConfig!!.referralTitle)) {
                findViewById<TextView>(R.id.your_referral_code).text =
                    rnBuilder!!.uiConfig!!.referralTitle
            }

            if (!TextUtils.isEmpty(rnBuilder!!.uiConfig!!.primaryMessage)) {
                findViewById<TextView>(R.id.title_message).text =
                    rnBuilder!!.uiConfig!!.primaryMessage
            }


        }
    }

    /**
     * The toolbar's home arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Hands the base class this activity's RNEHomeViewModel.
     */
    override fun onCreateViewModel(): RNEBaseViewModel? {
        return ViewModelProviders.of(this).get(RNEHomeViewModel::class.java)
    }
}
