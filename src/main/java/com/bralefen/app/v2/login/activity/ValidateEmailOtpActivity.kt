/*
 * Runs the email-change OTP screen: it shows a code field with a 30-second countdown for one
 * address, sends the typed code to AddressViewModel.updateTcpProfile, and reacts to the LiveData
 * results set up in setLiveData. A 400 reply can switch the screen between the newly entered email
 * and the account's current email, and each switch restarts the timer and clears the code field
 * through validateEmail. A confirmed update reloads the user, stores it, and routes to home, city
 * selection or the address map. The tcpUpdateEmail request object is shared across submissions and
 * is only cleared by resetRequestBody.
 */
package com.bralefen.app.v2.login.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders

import com.bralefen.app.R
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.address.viewmodel.AddressViewModel
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.TcpCustomerEntryErrors
import com.bralefen.app.v2.login.model.TcpResendOtpRequest
import com.bralefen.app.v2.login.model.TcpUpdateProfileRequest
import com.bralefen.app.v2.login.views.BBSingleLineOtpView
import com.bralefen.app.v2.utils.SingleClickListener

import kotlinx.android.synthetic.main.activity_validate_email_otp.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ValidateEmailOtpActivity : BaseActivity(), BBSingleLineOtpView.OTPListener {

    private lateinit var mAddressViewModel: AddressViewModel
    private var countDownTimer: CountDownTimer? = null
    private val VIEW_TIMER = 3
    private val VIEW_RESEND = 4
    private var enteredEmailId = ""
    private var firstName = ""
    private var lastName = ""
    /**
     * Remembers whether the change link was shown for the current address, so a resent code keeps
     * the same setting; onCreate and the HU4021/HU4022 branches set it.
     */
    private var showChangeButton = false
    /**
     * Mutable request reused by every submission; getValidateEmailRequestBody writes into it
     * instead of building a new one.
     */
    private var tcpUpdateEmail = TcpUpdateProfileRequest()
    private lateinit var user: User

    /**
     * Cancelling the timer only stops future ticks, so the timer text is hidden here as well.
     */
    private fun cancelTimer() {
        countDownTimer?.cancel()
        timer_text.visibility = View.GONE
    }

    /**
     * Picks a dialog title from the request's update mode: "email" gives "Update Email Address",
     * "name" gives "Update Name", and anything else keeps the generic title.
     */
    fun getErrorTitle(updateProfileMode: String): String {
        var errorTitle = "Update Profile Error"

        if (updateProfileMode == "email") {
            errorTitle = "Update Email Address"
        } else if (updateProfileMode == "name") {
            errorTitle = "Update Name"
        }

        return errorTitle
    }


    /**
     * Fills the shared request and returns that same instance. Fields set by earlier calls stay
     * until resetRequestBody runs. For example, after a new-email submission is answered with
     * HU4021, the later current-email submission carries both newEmailOtp and emailOtp.
     */
    private fun getValidateEmailRequestBody(
        isOldEmail: Boolean,
        otp: String? = null,
        newOtp: String? = null
    ): TcpUpdateProfileRequest {
        tcpUpdateEmail.cID = user.id!!
        tcpUpdateEmail.mobile = user.mobile

        if (!TextUtils.isEmpty(user.email)) {
            tcpUpdateEmail.email = user.email
        }

        if (!TextUtils.isEmpty(enteredEmailId)) {
            tcpUpdateEmail.newEmail = enteredEmailId
        }

        if (isOldEmail) {
            tcpUpdateEmail.emailOtp = otp
        } else {
            tcpUpdateEmail.newEmailOtp = newOtp
        }

        tcpUpdateEmail.referrer = "my_account"
        tcpUpdateEmail.updateMode = "email"

        return tcpUpdateEmail
    }

    /**
     * Shows the first error's message. When the request that failed is known, it also gets a title
     * from that request's update mode. With no error list it falls back to handleApiErrors(null).
     * It reads errors[0], so callers must pass a non-empty list, as the 400 branch checks first.
     */
    private fun handleErrorCase(
        errors: ArrayList<TcpCustomerEntryErrors>?,
        updateProfileRequest: TcpUpdateProfileRequest?
    ) {

        if (errors != null) {

            if (updateProfileRequest != null) {
                handleApiErrors(
                    errors[0].displayMessage,
                    getErrorTitle(updateProfileRequest.updateMode),
                    true
                )
            } else {
                handleApiErrors(errors[0].displayMessage)
            }
        } else {
            handleApiErrors(null)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_validate_email_otp)
        // All three extras must be present, and a stored user must exist on the next lines; each
        // `!!` throws a NullPointerException otherwise.
        enteredEmailId = intent.getStringExtra("email")!!
        firstName = intent.getStringExtra("first_name")!!
        lastName = intent.getStringExtra("last_name")!!

        mAddressViewModel = ViewModelProviders.of(this).get(AddressViewModel::class.java)
        user = SharedPrefSettings.getPreferences.fetchUserData()!!
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, toolbarTitle, "Verify Email Address")
        setProgressBar()
        setNetworkDetector()
        // Observers are registered before the first validateEmail call so no result from this
        // screen's requests is missed.
        setLiveData()
        setClickables()
        // The screen opens on the newly entered email with the change link visible;
        // showChangeButton is then set to match for later resends.
        validateEmail(enteredEmailId, true)
        showChangeButton = true
    }

    override fun onDestroy() {
        // Stops pending ticks so the timer callbacks do not update views after the activity is
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the user again from preferences because the user-details observer has just stored a
     * fresher copy. A saved address id sends the user home and clears the task. Without one, the
     * user goes to the city list or the address map, depending on shouldShowCityPage. In every
     * branch this activity finishes.
     */
    private fun redirectUserToNextScreen(referrerInPageContext: String) {
        val user = SharedPrefSettings.getPreferences.fetchUserData()!!
        if (user.customerAddressId != null) {
            val intent = Intent(
                this@ValidateEmailOtpActivity,
                HomeActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            redirectToHomePage(
                context = this, intent = intent, finishActivity = true
            )
            finish()
        } else {
            if (user.shouldShowCityPage) {
                startActivity(
                    Intent(
                        this@ValidateEmailOtpActivity,
                        AllCitiesActivity::class.java
                    ).putExtra("is_from_registration", true)
                )
            } else {
                startActivity(
                    Intent(
                        this@ValidateEmailOtpActivity,
                        AddAddressMapActivity::class.java
                    ).putExtra("address_viewtype", 1).putExtra(
                        "is_from_registration",
                        true
                    )
                )
            }
            finish()
        }
    }

    /**
     * Each new code starts with an empty field and a disabled submit button, until onOtpSubmission
     * reports a valid entry.
     */
    private fun resetOtpView() {
        bb_otp_view.clearAll()
        changeButtonStatus(login_now, false)
    }

    /**
     * Replaces the shared request so no email, OTP or mode from a previous attempt leaks into the
     * next one.
     */
    private fun resetRequestBody() {
        tcpUpdateEmail = TcpUpdateProfileRequest()
    }

    private fun setClickables() {
        resend_otp_text.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(
                v: View?
            ) {
                // A resend asks for a new code for the address that is currently displayed.
                val request = TcpResendOtpRequest()
                // The displayed text is the address itself, set by setEmailIdText, so it is sent
                // as the identifier.
                request.identifier = mobile_number_textview.text.toString()
                request.referrer = "my_account"
                mAddressViewModel.resendOtp(request)
            }
        })

        login_now.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(
                v: View?
            ) {
                // The shown address decides whether the OTP verifies the current or the new email
                if (user.email.equals(mobile_number_textview.text.toString())) {
                    mAddressViewModel.updateTcpProfile(
                        getValidateEmailRequestBody(
                            true,
                            bb_otp_view.getOtp(),
                            null
                        )
                    )
                } else {
                    mAddressViewModel.updateTcpProfile(
                        getValidateEmailRequestBody(
                            false,
                            null,
                            bb_otp_view.getOtp()
                        )
                    )
                }
            }
        })

        change_number.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(
                v: View?
            ) {
                // Leaving to change the address drops the timer and the half-filled request before
                // returning to the previous screen.
                cancelTimer()
                resetRequestBody()
                finish()
            }
        })
    }

    /**
     * Runs 30 seconds with a tick about once a second. A tick at 29500 ms left shows "00:29", and
     * onFinish swaps the timer for the resend layout. Any running timer is cancelled first, so
     * restarts never overlap. An empty email leaves the displayed address and change link as they
     * were.
     */
    private fun setCountDownTimer(email: String = "", shouldShowChangeButton: Boolean) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(l: Long) {
                timerVisibilty(VIEW_TIMER)
                timer_text.text =
                    "00:" + String.format(
                        "%02d",
                        TimeUnit.MILLISECONDS.toSeconds(l)
                    )
            }

            override fun onFinish() {
                timerVisibilty(VIEW_RESEND)
            }
        }.start()
        resetOtpView()
        if (!TextUtils.isEmpty(email)) {
            setEmailIdText(email, shouldShowChangeButton)
        }
    }

    /**
     * Besides showing the address, this controls the change link, which is visible only while the
     * new email is being verified.
     */
    private fun setEmailIdText(email: String, shouldShowChangeButton: Boolean) {
        mobile_number_textview.text = email
        if (shouldShowChangeButton) {
            change_number.visibility = View.VISIBLE
        } else {
            change_number.visibility = View.GONE
        }
    }

    private fun setLiveData() {
        // The final step after a successful update: a 200 stores the returned User, reports
        // RESULT_OK to the caller and routes onward.
        mAddressViewModel.getUserDetailsWithSessionResponse()
            .observe(this, { data: APIResponseData<*> ->
                if (data.statusCode == 200) {
                    SharedPrefSettings.getPreferences.storeUserData(data.data as User)
                    setResult(RESULT_OK)
                    redirectUserToNextScreen("submit")
                    finish()
                }
            })


        mAddressViewModel.observeTcpProfileUpdate().observe(this,
            { data: APIResponseData<*> ->
                when (data.statusCode) {
                    200 -> {
                        // The outer statusCode is the transport result. The wrapped response
                        // carries its own status, and both must be 200 for the update to count as
                        // done.
                        val response = (data.data) as APIResponseDataProduct<*>?
                        if (response?.status == 200) {
                            resetRequestBody()
                            val user = SharedPrefSettings.getPreferences.fetchUserData()
                            // LiveData delivers to observers on the main thread, so this looper
                            // exists and the reload runs there after a 300 ms delay.
                            Looper.myLooper()?.let { looper ->
                                Handler(looper).postDelayed(
                                    {
                                        mAddressViewModel.getUserDetailsWithSession(
                                            user?.id!!,
                                            user.mobile!!,
                                            false
                                        )
                                    }, 300
                                )
                            }
                            // A wrapped status other than 200 shows the server's msg, or the
                            // generic error when msg is null.
                            val responseProduct = (data.data) as APIResponseDataProduct<*>?
                            handleApiErrors(responseProduct?.msg)
                        }
                    }

                    400 -> {
                        // The first error's code picks the next step. The three listed codes show
                        // a titled dialog. HU4021 and HU4022 move verification to the other
                        // address. Any other code shows its message.
                        if (data.errors!!.isNotEmpty()) {

                            when (data.errors!![0].codeString) {
                                "HU4014" -> {

                                    handleErrorCase(data.errors, data.updateProfileRequest)
                                }

                                "HU4026" -> {

                                    handleErrorCase(data.errors, data.updateProfileRequest)
                                }


                                "HU4029" -> {

                                    handleErrorCase(data.errors, data.updateProfileRequest)
                                }


                                // Verify the account's current email next
                                "HU4021" -> {
                                    // Here the account's current email must be verified next. The
                                    // change link is hidden because that address cannot be edited
                                    // from this screen, and a fresh timer and empty code field
                                    // follow.
                                    showChangeButton = false
                                    validateEmail(user.email, false)
                                    val changedNumber =
                                        resources?.getString(R.string.otp_sent_successfully)
                                    changedNumber?.let { displayToast(it) }
                                }

                                // Verify the newly entered email next
                                "HU4022" -> {
                                    // Switches back to the newly entered email, with the change
                                    // link shown again and the timer restarted.
                                    showChangeButton = true
                                    validateEmail(enteredEmailId, true)
                                    val changedNumber =
                                        resources?.getString(R.string.otp_sent_successfully)
                                    changedNumber?.let { displayToast(it) }
                                }

                                else -> {
                                    if (data.errors != null) {
                                        handleApiErrors(data.errors!![0].displayMessage)
                                    } else {
                                        handleApiErrors(null)
                                    }

                                }
                            }
                        } else {
                            handleApiErrors(null)
                        }
                    }


                    else -> {
                        // Any other status abandons the request so the next submission starts from
                        // a clean body.
                        resetRequestBody()
                        handleApiErrors(null)
                    }
                }
            })

        mAddressViewModel.observeResendOtp().observe(this,
            { data: APIResponseData<*> ->
                when (data.statusCode) {
                    200 -> {
                        // A resend makes any typed code stale, so the field is cleared before the
                        // timer is restarted.
                        bb_otp_view.clearAll()
                        if (!TextUtils.isEmpty((data.data as APIResponseDataProduct<*>?)?.msg)) {
                            displayToast((data.data as APIResponseDataProduct<*>?)?.msg!!)
                        } else {
                            resources?.getString(R.string.otp_sent_successfully)
                                ?.let { displayToast(it) }
                        }
                        // The timer and displayed address are only refreshed when the response
                        // echoes the resend request. Its identifier becomes the shown address, and
                        // the change-link setting from showChangeButton is kept.
                        if ((data.data as APIResponseDataProduct<*>?)?.resendOtpRequest != null) {
                            validateEmail(
                                (data.data as APIResponseDataProduct<*>?)?.resendOtpRequest?.identifier,
                                showChangeButton
                            )
                        }
                    }

                    400 -> {
                        if (data.errors != null && data.errors!!.isNotEmpty()) {
                            handleApiErrors(data.errors!![0].displayMessage)
                        } else {
                            handleApiErrors(null)
                        }
                    }
                    else -> {
                        resetRequestBody()
                        handleApiErrors(null)
                    }
                }

            })
    }

    /**
     * ViewModelProviders returns the same AddressViewModel instance for this activity, so the base
     * class and this screen share one view model.
     */
    override fun onCreateViewModel(): BaseViewModel =
        ViewModelProviders.of(this).get(AddressViewModel::class.java)

    override fun onUnRegisterReceiverWhenManuallyEnterOtp() {
    }

    /**
     * Only VIEW_RESEND shows the "didn't get OTP" layout; any other value, including VIEW_TIMER,
     * shows the countdown instead.
     */
    private fun timerVisibilty(visibility: Int) {
        if (visibility == VIEW_RESEND) {
            timer_text.visibility = View.GONE
            didnt_get_otp_layout.visibility = View.VISIBLE
        } else {
            timer_text.visibility = View.VISIBLE
            didnt_get_otp_layout.visibility = View.GONE
        }
    }

    /**
     * Restarts the countdown for the given address and attaches this activity as the code
     * listener, so onOtpSubmission keeps driving the submit button after every switch.
     */
    private fun validateEmail(email: String?, shouldShowChangeButton: Boolean) {
        setCountDownTimer(email.toString(), shouldShowChangeButton)
        bb_otp_view.setOTPListener(this)
    }

    /**
     * The submit button follows the OTP view's own validity check, so a partial or invalid code
     * can never be submitted.
     */
    override fun onOtpSubmission(otp: String?, isOtpValid: Boolean) {
        if (isOtpValid) {
            changeButtonStatus(login_now, true)
        } else {
            changeButtonStatus(login_now, false)
        }
    }
}
