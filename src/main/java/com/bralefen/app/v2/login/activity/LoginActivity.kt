/*
 * Runs the phone-number OTP sign-in screen. The user types a 10-digit number, the view model sends
 * it, and each response comes back through a LiveData observer registered in setLiveData. Each
 * successful response starts the next step: the entry response swaps the login card for the OTP
 * card and starts the 30-second countdown and the SMS retriever; a valid OTP stores the token and
 * fetches customer details; the details response routes the user onward. Fields such as
 * enteredMobileNumber, mCustomerId, refId and isActive carry state between these steps, so each
 * must be set before the request that reads it. Above the card, an intro carousel auto-advances on
 * a timer unless the screen was opened for a guest user.
 */
package com.bralefen.app.v2.login.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.moengage.core.Properties
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.BBTrackerControllerForSDK
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.help.activity.AboutUsActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.adapter.LoginIntroSlider
import com.bralefen.app.v2.login.model.TcpCustomerEntryRequest
import com.bralefen.app.v2.login.model.TcpResendOtpRequest
import com.bralefen.app.v2.login.model.ValidateOTP
import com.bralefen.app.v2.login.utils.FixedSpeedScroller
import com.bralefen.app.v2.login.viewmodel.LoginViewModel
import com.bralefen.app.v2.login.views.BBSingleLineOtpView
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.utils.UtmHandler

import kotlinx.android.synthetic.main.activity_login.*

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Implements BBSingleLineOtpView.OTPListener so the OTP view can enable or disable the login
 * button through onOtpSubmission. The annotation sets DeferredEvent to true, and sendSnowPlowEvent
 * later calls trackDeferredEvent(false) on the non-guest path.
 */
@SnowplowEventTrackingAttributes(DeferredEvent = "true")
class LoginActivity : BaseActivity(), BBSingleLineOtpView.OTPListener {

    /**
     * States passed to cardVisibility and timerVisibilty. cardVisibility only tests for
     * VIEW_LOGIN, so VIEW_OTP or any other value shows the OTP card. timerVisibilty only tests for
     * VIEW_RESEND, so any other value shows the timer.
     */
    private val VIEW_LOGIN = 1
    private val VIEW_OTP = 2
    private val VIEW_TIMER = 3
    private val VIEW_RESEND = 4
    /**
     * Replaced each time setCountDownTimer runs; cancelTimer and onDestroy stop it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the trimmed number only while the field has exactly 10 characters, and is empty
     * otherwise. Requests and the OTP header read it, so the text watcher must keep it in step
     * with the field.
     */
    private var enteredMobileNumber = ""
    /**
     * Empty until a valid OTP response sets it. login_now sends it in each ValidateOTP, and the
     * details fetch uses it.
     */
    private var mCustomerId = ""
    private var mOtpString = ""
    private lateinit var mLoginViewModel: LoginViewModel
    private lateinit var verificationCodeBroadcastReceiver: VerificationCodeBroadcastReceiver
    /**
     * The carousel timer waits 2500 ms before the first page change, then changes page every 5000
     * ms.
     */
    private val DELAY_MS: Long = 2500L
    private val PERIOD_MS: Long = 5000
    /**
     * Kept so that setIntroCarouselData and onDestroy can cancel the running carousel timer.
     */
    private var introTimer: Timer? = null
    /**
     * Page index advanced by the carousel runnable, wrapping to 0 after the last page. It is not
     * reset when the carousel is rebuilt.
     */
    private var currentPage: Int = 0
    private var previouslyLoggedInNumber: String? = null
    /**
     * Comes from the redirection_link extra. When present, it is passed through UtmHandler once
     * the OTP card shows, and it is opened as a deep link after login instead of the home page.
     */
    private var redirectionUrl: String? = null
    /**
     * Copied from the valid OTP response and forwarded to CustomerInformationActivity for users
     * who are not active.
     */
    private var firstName = ""
    private var lastName = ""
    private var email = ""
    /**
     * Set from the OTP response. False sends the user to the sign-up details screen; true leads to
     * home, a deep link, or city or address selection. It also chooses between login and sign-up
     * tracking.
     */
    private var isActive = false
    private var exist = false
    private var visitorId: String = ""
    /**
     * Reference id from the entry and resend responses. It is added to validation and resend
     * requests only when non-empty.
     */
    private var refId: String? = null


    /**
     * The view model is fetched before setLiveData so the observers exist before any request is
     * made. setInitialViews runs before setIntentData, so its cardVisibility call sees a null
     * previous number and hides that label until setIntentData fills it. setTextWatchers runs
     * after setInitialViews, so clearing the field at start does not fire the watcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        verificationCodeBroadcastReceiver =
            VerificationCodeBroadcastReceiver()

        setProgressBar()
        setNetworkDetector()
        setLiveData()
        setStyledText()
        setInitialViews()
        setIntentData(intent)
        setTextWatchers()
        setClickables()

        // Records in preferences that the login page has been shown.
        SharedPrefSettings.getPreferences.storeLoginPageShown(true)
    }

    private fun setTextWatchers() {
        mobile_number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Runs on every edit. Exactly 10 trimmed characters enables Continue and stores the
            // number; 9 or 11 characters disables it and blanks enteredMobileNumber, so a stale
            // number is never sent.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (mobile_number.text.toString().trim().length == 10) {
                    changeButtonStatus(continue_login, true)
                    enteredMobileNumber = mobile_number.text.toString().trim()
                } else {
                    changeButtonStatus(continue_login, false)
                    enteredMobileNumber = ""
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * Registers one observer per view model stream. Each observer ignores any status other than
     * 200, leaving the screen unchanged. The chain runs entry, then validate, then customer
     * details, with each observer starting the next step.
     */
    private fun setLiveData() {

        // Final step: stores the user and routes away. It then sets the analytics unique id to the
        // returned mobile, logs a registration event dated from registeredOn, and runs
        // initMoengage, which reads back the user just stored.
        mLoginViewModel.observeCustomerDetails().observe(this, Observer {
            if (it.statusCode == 200) {
                saveInfoAndRedirectUser(it.data, it.isEditable)

                MoEAnalyticsHelper.setUniqueId(applicationContext, it.data?.mobile!!)
                logMoengageEvent(
                    this,
                    "registration",
                    Properties().addAttribute("registration_method", "OTP")
                        .addAttribute("registration_date",
                            CommonUtils.getDateFromString(it.data?.registeredOn))
                )
                initMoengage()
            }
        })

        // Does the same OTP-card setup as the tcp entry observer below, without the refId or
        // server message handling.
        mLoginViewModel.observeCustomerEntry().observe(this, Observer {
            if (it.statusCode == 200) {
                displayToast("OTP sent successfully")
                cardVisibility(VIEW_OTP)
                setCountDownTimer()
                setSMSReceivers()
                startSMSVerification()
                bb_otp_view.setOTPListener(this)
            }
        })

        // Response to Continue. It keeps refId for later validation and resend, and shows the
        // server message or a default text. It then switches to the OTP card and starts the
        // countdown. The SMS receiver is registered before the retriever starts so its broadcast
        // is caught. Finally it hooks this activity to the OTP view.
        mLoginViewModel.observeTcpCustomerEntry().observe(this, Observer {
            if (it.statusCode == 200) {
                refId = it.data?.refId
                if (!TextUtils.isEmpty(it.data?.msg)) displayToast(it.data?.msg!!)
                else displayToast(resources.getString(R.string.otp_sent_successfully))
                cardVisibility(VIEW_OTP)
                setCountDownTimer()
                setSMSReceivers()
                startSMSVerification()
                bb_otp_view.setOTPListener(this)
            }
        })

        // Resend response: clears the digits typed so far and replaces refId, so the next
        // validation uses the latest reference.
        mLoginViewModel.observeResendOtp().observe(this, Observer {
            if (it.statusCode == 200) {
                bb_otp_view.clearAll()
                refId = it.data?.refId
                if (!TextUtils.isEmpty(it.data?.msg)) displayToast(it.data?.msg!!)
                else displayToast(resources.getString(R.string.otp_sent_successfully))
            }
        })

        // OTP check response. A valid result copies the profile fields, stores the OTP-verified
        // flag and access token, and saves mid. It logs a login when isActive is true and a
        // sign-up otherwise. It then stores a User holding only the id and fetches full details
        // with the entered number; the details response overwrites that stored user.
        mLoginViewModel.observeValidateOtp().observe(this, Observer {
            if (it.statusCode == 200) {
                val data = it.data
                if (data!!.mIsValid) {
                    mCustomerId = data.customerID
                    isActive = data.isActive
                    firstName = data.fname
                    lastName = data.lname
                    email = data.email
                    val afLoginEventValues: MutableMap<String, Any> = HashMap()
                    afLoginEventValues["af_registration_method"] = "OTP"
                    trackEventAppsFlyer("af_complete_registration", afLoginEventValues)
                    SharedPrefSettings.getPreferences.storeOTPVerified(true)
                    SharedPrefSettings.getPreferences.storeAccessToken(data.token)
                    SdkHelper.saveMid(data.mid, this)
                    if (isActive) {
                        //for login user
                        BBTrackerControllerForSDK.logLoginOrSignUPSuccessEvent(data.mid, false)
                    } else {
                        //for sign up
                        BBTrackerControllerForSDK.logLoginOrSignUPSuccessEvent(data.mid, true)
                    }
                    MoEAnalyticsHelper.setUniqueId(applicationContext, enteredMobileNumber)

                    val user = User()
                    user.id = mCustomerId
                    SharedPrefSettings.getPreferences.storeUserData(user)
                    mLoginViewModel.fetchCustomerDetails(enteredMobileNumber,
                        mCustomerId,
                        false,
                        data.editable)
                } else {
                    // An invalid OTP only asks the OTP view to show its invalid state; no state in
                    // this activity changes.
                    bb_otp_view.setTxtOtpInvalidErrorMsg("")
                }
            }
        })

        // Stores the visitor id both in the field and in preferences. explore_now checks the
        // stored copy but passes the field.
        mLoginViewModel.observeCreateVisitor().observe(this, Observer { product ->
            if (product.status == 200) {
                val results = product.results
                visitorId = results?.visitorEntryResponse?.visitorId!!
                SharedPrefSettings.getPreferences.storeVisitorId(visitorId)
            }

        })
    }

    private fun setUiAsPerDeviceAvailableSpace() {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val height = outMetrics.heightPixels

        if (!TextUtils.isEmpty(intent.getStringExtra("viewpager_height"))) {

            intro_viewpager.layoutParams.height =
                intent.getStringExtra("viewpager_height")!!.toInt()
        } else {
            login_card_layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (findViewById<RelativeLayout>(R.id.login_card_layout).viewTreeObserver.isAlive) {
                        val listener = intro_viewpager.layoutParams
                        listener.height = height -
                                findViewById<RelativeLayout>(R.id.login_card_layout).measuredHeight -
                                findViewById<RelativeLayout>(R.id.login_card_layout).measuredHeight / 3
                        SharedPrefSettings.getPreferences.storeViewPagerHeight(listener.height.toString())
                        findViewById<RelativeLayout>(R.id.login_card_layout).viewTreeObserver.removeOnGlobalLayoutListener(
                            this)
                    } else {
                        findViewById<RelativeLayout>(R.id.login_card_layout).viewTreeObserver.removeOnGlobalLayoutListener(
                            this)
                    }
                }
            });
        }
    }

    /**
     * Called from onCreate and from onNewIntent, so the views it sets follow the extras of
     * whichever intent is passed in.
     */
    private fun setIntentData(intent: Intent?) {
        previouslyLoggedInNumber = intent?.getStringExtra("previously_logged_in_number")
        redirectionUrl = intent?.getStringExtra("redirection_link")

        if (!TextUtils.isEmpty(previouslyLoggedInNumber)) {
            previously_logged_in_number.visibility = View.VISIBLE
            previously_logged_in_number.text =
                "Previous logged in no. $previouslyLoggedInNumber"
        } else {
            previously_logged_in_number.visibility = View.GONE
        }

        // Only the presence of is_guest_user matters, not its value. Guests get the close icon and
        // the static carousel. Others get Explore, the auto-scrolling carousel and the login
        // screen view event.
        if (intent!!.hasExtra("is_guest_user")) {
            close_icon.visibility = View.VISIBLE
            explore_now.visibility = View.INVISIBLE
            setIntroCarouselData(true)

        } else {
            close_icon.visibility = View.GONE
            explore_now.visibility = View.VISIBLE
            setIntroCarouselData(false)

            sendSnowPlowEvent()

        }

        // The view pager height comes from the viewpager_height extra when one is given. Otherwise
        // it is computed on the first layout pass and saved to preferences.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val height = outMetrics.heightPixels

        if (!TextUtils.isEmpty(intent.getStringExtra("viewpager_height"))) {

            // toInt throws NumberFormatException if the extra is not an integer string.
            intro_viewpager.layoutParams.height =
                intent.getStringExtra("viewpager_height")!!.toInt()
        } else {
            login_card_layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (findViewById<RelativeLayout>(R.id.login_card_layout).viewTreeObserver.isAlive) {
                        val listener = intro_viewpager.layoutParams
                        // Screen height minus the login card and a third of it. For example, a
                        // 2000 px screen with a 600 px card gives 2000 - 600 - 200 = 1200.
                        // measuredHeight is only known after layout, hence the global-layout
                        // listener.
                        listener.height = height -
                                findViewById<RelativeLayout>(R.id.login_card_layout).measuredHeight -
                                findViewById<RelativeLayout>(R.id.login_card_layout).measuredHeight / 3
                        SharedPrefSettings.getPreferences.storeViewPagerHeight(listener.height.toString())
                        // Removing the listener in both branches makes it run at most once per
                        // registration.
                        findViewById<RelativeLayout>(R.id.login_card_layout).viewTreeObserver.removeOnGlobalLayoutListener(
                            this)
                    } else {
                        findViewById<RelativeLayout>(R.id.login_card_layout).viewTreeObserver.removeOnGlobalLayoutListener(
                            this)
                    }
                }
            })
        }
    }

    private fun setIntroCarouselData(it: Boolean) {
        // Cancelling first keeps a second timer from running when onNewIntent rebuilds the
        // carousel.
        introTimer?.cancel()
        introTimer = null

        if (!it) {

            val interpolator = AccelerateDecelerateInterpolator()
            // FixedSpeedScroller, built with the interpolator and 500, replaces ViewPager's
            // private mScroller field by reflection, so smooth scrolls on intro_viewpager go
            // through it. getDeclaredField throws if that field is absent.
            val scroller = FixedSpeedScroller(this, interpolator, 500)
            val viewPager =
                ViewPager::class.java.getDeclaredField("mScroller") //NoSuchFieldException
            viewPager.isAccessible = true

            val loginIntroSlider = LoginIntroSlider(supportFragmentManager, false)
            intro_viewpager.adapter = loginIntroSlider
            tab_layout.setupWithViewPager(intro_viewpager, true)

            viewPager.set(intro_viewpager, scroller)

            // Daemon timer, so it never keeps the process alive. It runs on its own thread, so
            // page changes are posted to a main-looper handler, because views may only be changed
            // on the main thread.
            val timer = Timer("intro", true)
            introTimer = timer

            val handler = Handler(Looper.getMainLooper())
            val runnable = Runnable {
                // Wraps at the last page: with 3 pages the index goes 0, 1, 2, 0.
                if (currentPage == loginIntroSlider.count - 1) {
                    currentPage = 0
                } else {
                    currentPage++
                }
                intro_viewpager.setCurrentItem(currentPage, true)
            }

            // The first run comes after DELAY_MS and later runs every PERIOD_MS. At fixed rate, a
            // late run is followed by quicker ones to catch up rather than shifting the schedule.
            timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    handler.post(runnable)
                }
            }, DELAY_MS, PERIOD_MS)

        } else {

            // Guest path: the card is hidden, then after 250 ms it is shown and slid up from its
            // own height into place over 200 ms. fillAfter keeps it at the end position.
            login_card_layout.visibility = View.INVISIBLE
            Handler().postDelayed({

                login_card_layout.visibility = View.VISIBLE
                val animation =
                    TranslateAnimation(0.0f, 0.0f, login_card_layout.height.toFloat(), 0.0f)
                animation.duration = 200
                animation.fillAfter = true
                login_card_layout.startAnimation(animation)

            }, 250)


            // The guest carousel has no timer, and its tab indicator is hidden.
            val loginIntroSlider = LoginIntroSlider(supportFragmentManager, true)
            intro_viewpager.adapter = loginIntroSlider
            tab_layout.setupWithViewPager(intro_viewpager, true)

            tab_layout.visibility = View.GONE
        }

    }

    /**
     * Builds the consent line from three spannable parts joined by TextUtils.concat, which keeps
     * their spans, plus a plain " and ".
     */
    private fun setStyledText() {
        val proximaNovaFont: Typeface? =
            ResourcesCompat.getFont(this, com.bralefen.app.R.font.proxima_nova_reg)
        val agreeText = SpannableStringBuilder("By continuing, you agree to our ")
        val termsAndConditiond =
            SpannableStringBuilder("Terms and Conditions")
        val privacyPolicy = SpannableStringBuilder("Privacy Policy.")
        agreeText.setSpan(ForegroundColorSpan(ContextCompat.getColor(this,
            com.bralefen.app.R.color.color_afb5)), 0, agreeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // This URLSpan only carries the URL and marks the range. A ClickableSpan is later laid
        // over the same start, end and flags and the URLSpan is removed, so a tap opens
        // AboutUsActivity with that URL instead of a browser.
        val urlSpan: URLSpan =
            object : URLSpan("https://shop.example/terms") {}

        termsAndConditiond.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(
                this, com.bralefen.app.R.color.black2d383c)),
            0,
            termsAndConditiond.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        termsAndConditiond.setSpan(CustomTypefaceSpan("", proximaNovaFont),
            0,
            termsAndConditiond.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        termsAndConditiond.setSpan(urlSpan,
            0,
            termsAndConditiond.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val i = Intent(this@LoginActivity, AboutUsActivity::class.java)
                i.putExtra("help_to", "terms")
                i.putExtra("web_url", urlSpan.url)
                startActivity(i)
            }

            // super sets the link colour and underline; the colour is then replaced, so the link
            // stays underlined in color_747e.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginActivity,
                    com.bralefen.app.R.color.color_747e)
            }
        }
        termsAndConditiond.setSpan(clickableSpan,
            termsAndConditiond.getSpanStart(urlSpan),
            termsAndConditiond.getSpanEnd(urlSpan),
            termsAndConditiond.getSpanFlags(urlSpan))
        termsAndConditiond.removeSpan(urlSpan)

        val urlSpan2: URLSpan =
            object : URLSpan("https://www.shop.example/policy.html") {}
        privacyPolicy.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(
                this, com.bralefen.app.R.color.black2d383c)),
            0,
            privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPolicy.setSpan(CustomTypefaceSpan("", proximaNovaFont),
            0,
            privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacyPolicy.setSpan(urlSpan2,
            0,
            privacyPolicy.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val i = Intent(this@LoginActivity, AboutUsActivity::class.java)
                i.putExtra("help_to", "privacy")
                i.putExtra("web_url", urlSpan2.url)
                startActivity(i)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@LoginActivity,
                    com.bralefen.app.R.color.color_747e)
            }
        }
        privacyPolicy.setSpan(clickableSpan2,
            privacyPolicy.getSpanStart(urlSpan2),
            privacyPolicy.getSpanEnd(urlSpan2),
            privacyPolicy.getSpanFlags(urlSpan2))
        privacyPolicy.removeSpan(urlSpan2)
        // LinkMovementMethod is needed for taps to reach the ClickableSpan onClick handlers.
        terms_and_conditions_textview.movementMethod = LinkMovementMethod.getInstance()
        terms_and_conditions_textview.text = TextUtils.concat(agreeText,
            termsAndConditiond,
            " and ",
            privacyPolicy)
    }

    /**
     * VIEW_LOGIN shows the number card, restores the previous-number label and sends the login
     * screen view. Any other value shows the OTP card, hides that label and sends the OTP screen
     * views.
     */
    private fun cardVisibility(view: Int) {
        if (view == VIEW_LOGIN) {
            login_card_layout.visibility = View.VISIBLE
            otp_card_layout.visibility = View.GONE
            if (!TextUtils.isEmpty(previouslyLoggedInNumber)) {
                previously_logged_in_number.visibility = View.VISIBLE
                previously_logged_in_number.text =
                    "Previous logged in no. $previouslyLoggedInNumber"
            } else {
                previously_logged_in_number.visibility = View.GONE
            }

            BBTrackerControllerForSDK.senduLoginScreenViewEvent()

        } else {
            login_card_layout.visibility = View.GONE
            otp_card_layout.visibility = View.VISIBLE
            previously_logged_in_number.visibility = View.GONE
            // Passes redirectionUrl through UtmHandler and keeps a non-empty result as the UTM
            // string in BBDContext.
            if (!TextUtils.isEmpty(redirectionUrl)) {
                val posted: String =
                    UtmHandler.postUtm(App.getsContext(), Uri.parse(redirectionUrl))
                if (posted.isNotEmpty()) {
                    BBDContext.setUtmString(posted)
                }
            }
            SPUtils.trackScreenViewEventWithCustomAttrs(
                this@LoginActivity,
                SPUtils.buildDefaultScreenViewEventMap("mobile_OTP_verification",
                    "mobile_OTP_verification",
                    "login",
                    "login",
                    null), "mobile_OTP_verification_Shown"
            )

            BBTrackerControllerForSDK.sendMobileOTPVerificationScreenViewEvent()

        }
    }

    private fun setClickables() {
        continue_login.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                inititateRegistration()
            }
        })

        // Sends the typed OTP with mCustomerId (empty before the first validation), the entered
        // number, the fixed referrer, and refId when one exists. The OTP listener enables this
        // button only while the OTP view reports a valid entry.
        login_now.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val validateOTP = ValidateOTP()
                validateOTP.customerID = mCustomerId
                val otp: String = bb_otp_view.otp
                validateOTP.mOtp = otp
                validateOTP.mobile = enteredMobileNumber
                validateOTP.referrer="unified_login"
                if(!TextUtils.isEmpty(refId))
                    validateOTP.refId = refId!!
                mLoginViewModel.validateOtp(validateOTP)
            }

        })

        // Returns to number entry: stops the countdown, drops the SMS receiver and clears both
        // inputs.
        change_number.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                cancelTimer()
                removeReceivers()
                setInitialViews()
            }
        })

        // Resend reuses enteredMobileNumber and the current refId. It restarts the 30-second
        // countdown at once, without waiting for the response, and registers the receiver and
        // retriever again for the new SMS.
        resend_otp_text.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val tcpResendOtpRequest = TcpResendOtpRequest()
                tcpResendOtpRequest.identifier = enteredMobileNumber
                tcpResendOtpRequest.referrer="unified_login"
                if(!TextUtils.isEmpty(refId))
                     tcpResendOtpRequest.refId = refId!!
                mLoginViewModel.resendOtp(tcpResendOtpRequest)
                setCountDownTimer()
                setSMSReceivers()
                startSMSVerification()
                BBTrackerControllerForSDK.logResendOTPEvent()

            }
        })

        // Guests go to city selection only once a visitor id has been stored; otherwise the tap
        // does nothing.
        explore_now.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                if (!TextUtils.isEmpty(SharedPrefSettings.getPreferences.fetchVisitorId())) {
                    startActivity(Intent(this@LoginActivity, AllCitiesActivity::class.java)
                        .putExtra("visitor_id", visitorId)
                        .putExtra("is_from_registration", true)
                        .putExtra("is_guest_user", ""))
                    this@LoginActivity.finish()

                    SPUtils.trackScreenViewEventWithCustomAttrs(
                        this@LoginActivity,
                        SPUtils.buildDefaultScreenViewEventMapWithReferrerInPageContext("SelectCity",
                            "SelectCity",
                            "login",
                            "login",
                            "explore", null), "Scity_Shown")
                }
            }
        })

        // Close finishes the screen and sets the referrer and back-press flags for the next
        // analytics event.
        close_icon.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                this@LoginActivity.finish()
                SPUtils.setBackPressEventNeeded(true)
                SPUtils.setReferrerContextForTheNextEvent(getReferrerData())
                SPUtils.setReferrerInPageContext("close")
            }
        })
    }

    /**
     * Resets to a blank number card with both buttons disabled; used at creation and by
     * change_number. Once the watcher is attached, clearing mobile_number fires it, which blanks
     * enteredMobileNumber too.
     */
    private fun setInitialViews() {
        cardVisibility(VIEW_LOGIN)
        mobile_number.setText("")
        bb_otp_view.clearAll()
        changeButtonStatus(continue_login, false)
        changeButtonStatus(login_now, false)

        // Done on the keyboard starts registration. Returning false leaves the action unconsumed,
        // so the default Done handling still runs.
        mobile_number.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                inititateRegistration()
            }
            false
        }

    }

    private fun inititateRegistration() {
        // Re-checks the 10-character rule because the keyboard Done path bypasses the disabled
        // button. The request uses enteredMobileNumber, which the watcher set from the same text.
        if (mobile_number.text.toString().trim().length == 10) {

            val tcpCustomerEntryRequest = TcpCustomerEntryRequest()
            tcpCustomerEntryRequest.identifier = enteredMobileNumber
            tcpCustomerEntryRequest.referrer="unified_login"
            mLoginViewModel.tcpRegisterUser(tcpCustomerEntryRequest)
            val afLoginEventValues: MutableMap<String, Any> = HashMap()
            afLoginEventValues["af_registration_method"] = "OTP"
            trackEventAppsFlyer("af_registration", afLoginEventValues)
        }
    }

    private fun setSMSReceivers() {

        // Listens for SmsRetriever.SMS_RETRIEVED_ACTION and requires the sender to hold
        // SmsRetriever.SEND_PERMISSION. It is exported because the broadcast comes from Google
        // Play services, outside this app.
        ContextCompat.registerReceiver(this,
            verificationCodeBroadcastReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED);
    }

    private fun setCountDownTimer() {
        // A 30 s countdown that ticks each second. onTick shows the whole seconds left as 00:SS;
        // for example, 12400 ms left truncates to 12 and shows 00:12. onFinish swaps the timer for
        // the didnt_get_otp_layout.
        countDownTimer = object : CountDownTimer(30000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                timerVisibilty(VIEW_TIMER)
                timer_text.text =
                    "00" + ":" + String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))
            }

            override fun onFinish() {
                timerVisibilty(VIEW_RESEND)
            }
        }.start()
        // Shows the entered number on the OTP card with a +91 prefix.
        mobile_number_textview.text = "+91 " + enteredMobileNumber
    }

    /**
     * Stops the countdown so onFinish cannot show the resend layout later.
     */
    private fun cancelTimer() {
        countDownTimer?.cancel()
        timer_text.visibility = View.GONE
    }

    /**
     * VIEW_RESEND shows the resend layout and hides the timer; any other value does the reverse.
     */
    private fun timerVisibilty(isCountdownVisible: Int) {
        if (isCountdownVisible == VIEW_RESEND) {
            timer_text.visibility = View.GONE
            didnt_get_otp_layout.visibility = View.VISIBLE
        } else {
            timer_text.visibility = View.VISIBLE
            didnt_get_otp_layout.visibility = View.GONE
        }
    }

    /**
     * Stores the fetched user, then picks one destination using isActive and customerAddressId.
     * Inactive users go to CustomerInformationActivity with the profile from the OTP response.
     * Active users with an address go to the deep link or a fresh home task. Active users without
     * one go to city or address selection, as the stored shouldShowCityPage decides.
     */
    private fun saveInfoAndRedirectUser(userData: User?, isEditable: Boolean = true) {

        SharedPrefSettings.getPreferences.storeUserData(userData!!)

        if (!isActive) {
            startActivity(Intent(this, CustomerInformationActivity::class.java)
                .putExtra("first_name", firstName)
                .putExtra("last_name", lastName)
                .putExtra("is_editable", isEditable)
                .putExtra("email", email)
                .putExtra("exist", exist))
            this.finish()
            SPUtils.trackScreenViewEventWithCustomAttrs(this,
                SPUtils.buildDefaultScreenViewEventMap("signup_details_screen",
                    "signup_details_screen",
                    "mobile_OTP_verification",
                    "mobile_OTP_verification", null), "signup_details_screen_Shown")

        } else if (isActive && userData?.customerAddressId != null) {

            if (redirectionUrl != null) {
                initiateDeeplink(redirectionUrl!!)
            } else {
                // NEW_TASK with CLEAR_TASK removes the login screen and everything beneath it from
                // the back stack.
                redirectToHomePage(this,
                    Intent(this, HomeActivity::class.java).putExtra("is_from_login", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
                    true)
            }
            clearHomePageCache()

        } else {

            // Reads shouldShowCityPage from the user stored at the top of this method. True opens
            // AllCitiesActivity; false opens the address map with viewtype 1.
            if (SharedPrefSettings.getPreferences.fetchUserData()?.shouldShowCityPage!!) {

                SPUtils.trackScreenViewEventWithCustomAttrs(this,
                    SPUtils.buildDefaultScreenViewEventMap("SelectCity",
                        "SelectCity",
                        "mobile_OTP_verification",
                        "mobile_OTP_verification", null), "Scity_Shown")

                startActivity(Intent(this, AllCitiesActivity::class.java)
                    .putExtra("is_from_registration", true))
                this.finish()
            } else {

                startActivity(Intent(this, AddAddressMapActivity::class.java)
                    .putExtra("address_viewtype", 1)
                    .putExtra("is_from_registration", true))
                this.finish()
            }

        }
    }

    /**
     * Called by the OTP view; its validity flag alone enables or disables login_now.
     */
    override fun onOtpSubmission(otp: String?, isOtpValid: Boolean) {
        if (isOtpValid) {
            changeButtonStatus(login_now, true)
        } else {
            changeButtonStatus(login_now, false)
        }
    }

    /**
     * Starts the SMS retriever; its result arrives as the broadcast handled by
     * VerificationCodeBroadcastReceiver. The listeners are empty, so a failed start is silent and
     * the user must type the code.
     */
    private fun startSMSVerification() {
        val task: Task<Void> =
            SmsRetriever.getClient(this).startSmsRetriever()
        task.addOnSuccessListener { }

        task.addOnFailureListener { }
    }

    /**
     * An inner class, so it can fill bb_otp_view and show toasts. Only the SUCCESS status is
     * handled; every other status code is ignored.
     */
    inner class VerificationCodeBroadcastReceiver :
        BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val bundle = intent.extras
                val status = bundle!!.get(SmsRetriever.EXTRA_STATUS) as Status
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val message = bundle.get(SmsRetriever.EXTRA_SMS_MESSAGE)
                        if (message != null) {
                            // A six-digit run is tried before a four-digit one. "code 482913"
                            // gives 482913, "code 1234" gives 1234, and "12345678" gives its first
                            // six digits, 123456.
                            val pattern = Pattern.compile("(\\d{6})")
                            val patternForSix = Pattern.compile("(\\d{4})")
                            val matcher: Matcher = pattern.matcher(message as String)
                            val matcher4: Matcher = patternForSix.matcher(message)

                            val value = if (matcher.find()) matcher.group(1) else if (matcher4.find()) matcher4.group(1) else ""

                            // Any exception while filling the OTP view is printed and recorded
                            // with FirebaseCrashlytics instead of escaping onReceive.
                            try {
                                if (!TextUtils.isEmpty(value) && (value!!.trim().length == 6 || value.trim().length == 4)) {
                                    bb_otp_view.setOtpText(value)
                                    displayToast("OTP Detected")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * unregisterReceiver throws when the receiver is not registered. Catching that lets
     * change_number, manual OTP entry and onDestroy call this in any state.
     */
    private fun removeReceivers() {
        try {
            unregisterReceiver(verificationCodeBroadcastReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The referrer context and back-press flag are set before super, so the next screen's event
     * can pick them up.
     */
    override fun onBackPressed() {
        SPUtils.setReferrerContextForTheNextEvent(getReferrerData())
        SPUtils.setBackPressEventNeeded(true)
        super.onBackPressed()
    }

    /**
     * Returns the same LoginViewModel instance as mLoginViewModel, since ViewModelProviders keeps
     * one instance per activity and class.
     */
    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    /**
     * Once the code is typed by hand, the SMS receiver is no longer needed.
     */
    override fun onUnRegisterReceiverWhenManuallyEnterOtp() {
        removeReceivers()
    }

    /**
     * Uses the user just stored by saveInfoAndRedirectUser. setMoengage only runs when
     * checkIfUserHasLoggedIn returns true.
     */
    private fun initMoengage() {
        val userData: User? = SharedPrefSettings.getPreferences.fetchUserData()
        MoEAnalyticsHelper.setUniqueId(this, userData!!.mobile!!)
        if (checkIfUserHasLoggedIn()) {
            setMoengage()

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Re-applies the extras of the new intent to this existing instance.
        setIntentData(intent)
    }

    /**
     * Sends the login screen view, then calls trackDeferredEvent(false); only the non-guest path
     * calls this.
     */
    private fun sendSnowPlowEvent() {
        trackCurrentScreenViewEvent(ScreenContext.screenBuilder()
            .screenSlug("login")
            .screenType("login")
            .build(), "login_Shown", null)
        trackDeferredEvent(false)
    }

    /**
     * Stops the carousel timer so it no longer posts page changes, then the countdown, then
     * unregisters the SMS receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        introTimer?.cancel()
        countDownTimer?.cancel()
        removeReceivers()

    }

    /**
     * Referrer context with slug and type "login", used by the back and close paths.
     */
    private fun getReferrerData(): ScreenContext {
        return ScreenContext.referrerBuilder()
            .referrerSlug("login")
            .referrerType("login")
            .build()
    }
}
