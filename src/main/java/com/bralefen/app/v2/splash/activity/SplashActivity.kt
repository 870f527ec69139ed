/*
 * Picks the screen the app opens at launch, after a short splash delay or straight after a new
 * visitor id is created. onCreate checks connectivity and makes sure a visitor id is stored. Both
 * paths reach checkIfSdkIsInitilised, which runs device registration and the header fetch through
 * SdkHelper. launchOperation then routes to home, login or address set-up. A Branch session
 * started in onStart can pre-empt this by opening a deep link, cancelling the pending runnable and
 * finishing. The handler and appLaunch fields are shared by onCreate, onDestroy, the long-press
 * handler and the Branch callback, and each checks handler is initialised first.
 */
package com.bralefen.app.v2.splash.activity

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders

import com.torsalix.bb2coreModule.bbd.helper.GetHeaderApiTaskBB2
import com.torsalix.bb2coreModule.bbd.helper.RegisterDeviceTask
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.model.AppRegisterDeviceResponse
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.torsalix.homemodule.views.activity.HomeActivityBB2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.utils.RootCheckCallback
import com.bralefen.app.utils.RootDetectionUtil
import com.bralefen.app.v2.address.activity.AddressWithLocationActivity
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.devconfig.activity.DeveloperPrefActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.login.model.VisitorEntryRequest
import com.bralefen.app.v2.login.model.VisitorEntryResponse
import com.bralefen.app.v2.splash.viewmodel.SplashViewModel

import io.branch.referral.Branch

import java.util.Arrays
import java.util.Calendar

import org.json.JSONException

/**
 * Carries the same event name, screen type and slug that onCreate sends through
 * trackScreenViewEventPostSplash for the splash itself.
 */
@SnowplowEventTrackingAttributes(
    EventName = "Splash_Shown",
    ScreenType = "splashscreen",
    ScreenSlug = "splashscreen"
)
/**
 * Implements RootCheckCallback so that RootDetectionUtil.isDeviceRooted(this) in onCreate can
 * report back through onRootCheckComplete.
 */
class SplashActivity : BaseActivity(), RootCheckCallback {
    /**
     * Delay in milliseconds before appLaunch runs when a visitor id is already stored; 2200 means
     * 2.2 seconds of splash.
     */
    private val SPLASH_TIME = 2200L

    /**
     * Set only in the stored-visitor branch of onCreate, just before handler, so a check that
     * handler is initialised also guarantees appLaunch is set before removeCallbacks uses it.
     */
    private lateinit var appLaunch: Runnable

    private lateinit var mSplashViewModel: SplashViewModel

    /**
     * Assigned in onStart; onNewIntent reuses it to re-initialise the Branch session, and only
     * when it has already been set.
     */
    private lateinit var branchListener: Branch.BranchReferralInitListener

    /**
     * Owns the delayed appLaunch post; it stays uninitialised on the offline and new-visitor
     * paths.
     */
    private lateinit var handler : Handler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // A long press anywhere on the content root leaves the splash for the developer
        // preferences screen.
        findViewById<View>(android.R.id.content).setOnLongClickListener(::onDeveloperPrefLongClick)
        // The check reports back asynchronously through onRootCheckComplete, so launch continues
        // meanwhile.
        RootDetectionUtil.isDeviceRooted(this)
        // ViewModelProviders returns one instance per owner and class, so this is the same
        // SplashViewModel that onCreateViewModel returns.
        mSplashViewModel = ViewModelProviders.of(this).get(SplashViewModel::class.java)
        // The observers are attached before createVisitor is called below, so the visitor response
        // drives checkIfSdkIsInitilised.
        setLiveData()
        setNetworkDetector()
        // setMoengage runs only when checkIfUserHasLoggedIn reports a logged-in user.
        if (checkIfUserHasLoggedIn())
            setMoengage()

        trackScreenViewEventPostSplash(
            "splashscreen",
            "splashscreen",
            null,
            null,
            "Splash_Shown"
        )

        // With no connection, a one-button dialog is shown and onCreate returns early. No visitor,
        // SDK, BBDContext or shortcut work happens, and the activity closes when OK is tapped.
        if (!CommonUtils.isInternetAvailable(App.getsContext())) {
            val dialog = getCommonDialogWithoutImage(
                this,
                resources.getString(R.string.no_internet_connection),
                resources.getString(R.string.server_error),
                true, true
            )
            // Hiding cancel leaves OK as the only button, and OK both dismisses the dialog and
            // finishes the activity.
            dialog.findViewById<AppCompatButton>(R.id.dialog_button_cancel).visibility = View.GONE

            dialog.findViewById<Button>(R.id.dialog_button_confirm).text = resources.getString(R.string.ok)
            dialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener {
                dialog.dismiss()
                finish()
            }
            dialog.show()
            return
        } else {
            // A null or empty stored id means a visitor must be created first, and the observer in
            // setLiveData continues from there with no splash delay. Otherwise the SDK check is
            // posted to run after SPLASH_TIME.
            var visitorId = SharedPrefSettings.getPreferences.fetchVisitorId()
            if (visitorId.isNullOrEmpty()){
                // ANDROID_ID is the platform's per-device identifier, sent as the visitor's
                // deviceId.
                val deviceId = Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)
                val visitorEntryRequest = VisitorEntryRequest()
                visitorEntryRequest.deviceId = deviceId
                RemoteLogger.logPositiveFlow("Creating visitor Request from Splash")
                mSplashViewModel.createVisitor(visitorEntryRequest)
            } else {
                appLaunch = Runnable {
                    checkIfSdkIsInitilised()
                }
                // The no-argument Handler binds to the calling thread's Looper, here the main
                // thread that runs onCreate.
                handler = Handler()
                handler.postDelayed(appLaunch, SPLASH_TIME)
            }
        }
        // Runs on both online paths right after the visitor request or delayed post is issued; it
        // is skipped offline because of the early return.
        BBDContext.setUserData(this@SplashActivity)
        // Dynamic shortcuts are published here at most once, guarded by a stored flag.
        shortcuts()
    }

    /**
     * setIntent makes later getIntent calls see the new intent, and the Branch session is
     * re-initialised so a link arriving while the activity exists is still handled.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (::branchListener.isInitialized) {
            (Branch.sessionBuilder(this).withCallback(branchListener)).reInit()
        }
    }

    /**
     * When isRooted is true a toast is shown and the process is ended with System.exit; when false
     * nothing happens and launch carries on.
     */
    override fun onRootCheckComplete(isRooted: Boolean) {
        if (isRooted) {

            Toast.makeText(this, "Device rooted. Closing the app", Toast.LENGTH_SHORT).show()
            System.exit(1000)
        }
    }

    // Long-press handler that opens the developer preferences screen
    private fun onDeveloperPrefLongClick(view: View?): Boolean {
        // Cancels the pending delayed launch so it cannot open another screen after developer
        // preferences; the check on handler also covers appLaunch, which is set alongside it.
        if (::handler.isInitialized) {
            handler.removeCallbacks(appLaunch)
        }
        finish()
        val intent = Intent(this@SplashActivity, DeveloperPrefActivity::class.java)
        startActivity(intent)
        // Returning false reports the long click as not consumed.
        return false
    }

    /**
     * Routes a user whose OTP is verified. shouldRefreshUserDetailsOnHomePage defaults to true and
     * is sent only to HomeActivity; the customer-details observer passes false because it has just
     * stored fresh data.
     */
    private fun processSplashTasks(
        user: User,
        shouldRefreshUserDetailsOnHomePage: Boolean = true
    ) {
        // When the login page flag is off, a logged-in user is logged out
        if (!SharedPrefSettings.getPreferences.fetchIsLoginPageShown()) {
            if (checkIfUserHasLoggedIn()) {
                logoutUserFromApp()
                return
            }
        }
        // A non-null customerAddressId means the address is set up, so the user goes home;
        // otherwise onboarding opens the city list or the map address screen, depending on
        // shouldShowCityPage.
        when (user.customerAddressId != null) {
            true -> {
                trackScreenViewEventPostSplash(
                    "hp",
                    "home",
                    "splashscreen",
                    "splashscreen",
                    "Hp_Shown"
                )
                // isListingEnabled picks between HomeActivityBB2 and the in-app HomeActivity. Only
                // HomeActivity receives the refresh extra.
                if (SdkHelper.isListingEnabled(this@SplashActivity)) {
                    initReferAndEarn(user.id!!) // the SDK's home has no set-up of its own for the drawer's Refer & Earn
                    val intent = Intent(this@SplashActivity, HomeActivityBB2::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java).putExtra(
                        "should_refresh_cache_at_home", shouldRefreshUserDetailsOnHomePage
                    )
                    startActivity(intent)
                }
            }
            else -> {
                if (user.shouldShowCityPage) {
                    val intent = Intent(this@SplashActivity, AllCitiesActivity::class.java)
                        .putExtra("is_from_registration", true)
                    startActivity(intent)
                } else {
                    // Gets the same is_from_registration flag as the city list, plus an
                    // address_viewtype extra.
                    val intent = Intent(this@SplashActivity, AddAddressMapActivity::class.java)
                        .putExtra("address_viewtype", 1)
                        .putExtra("is_from_registration", true)
                    startActivity(intent)
                }
            }
        }
        // Reached on every path except logout, so the splash leaves the back stack once a
        // destination is started.
        finish()
    }

    /**
     * Routes by stored state. With no user but guest data, it opens home as a visitor. With no
     * user at all, or a user whose OTP is not verified, it opens login. A verified user with no
     * address first has customer details fetched. A verified user with an address goes to
     * processSplashTasks. Any exception is recorded to Crashlytics and falls back to login.
     */
    private fun launchOperation() {
        RemoteLogger.logPositiveFlow("Launching operation from Splash")
        val user = SharedPrefSettings.getPreferences.fetchUserData()
        try {
            if (user == null && isGuestDataAvailable()) {
                // The visitor's city id, name and state come from preferences, and only
                // HomeActivity receives them as visitor_city_details; HomeActivityBB2 is started
                // without them.
                val cityDetailsDto = CityDetailsDto()
                cityDetailsDto.cityID = SharedPrefSettings.getPreferences.fetchVisitorCityId()
                cityDetailsDto.cityName = SharedPrefSettings.getPreferences.fetchVisitorCityName()
                cityDetailsDto.statename = SharedPrefSettings.getPreferences.fetchVisitorStateName()
                if (SdkHelper.isListingEnabled(this@SplashActivity)) {
                    val intent = Intent(this@SplashActivity, HomeActivityBB2::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java).apply {
                        putExtra("visitor_city_details", cityDetailsDto)
                    }
                    startActivity(intent)
                }
                trackScreenViewEventPostSplash(
                    "hp",
                    "home",
                    "splashscreen",
                    "splashscreen",
                    "Hp_Shown"
                )
                finish()
            } else if (user == null) {
                trackScreenViewEventPostSplash(
                    "login",
                    "login",
                    "splashscreen",
                    "splashscreen",
                    "login_Shown"
                )
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            } else if (SharedPrefSettings.getPreferences.isOtpVerified()) {
                if (user.customerAddressId == null) {
                    // The result comes through observeCustomerDetails. On status 200 the user is
                    // stored and processSplashTasks runs with false; any other status starts no
                    // screen from here.
                    mSplashViewModel.fetchCustomerDetails(
                        user.id.toString(),
                        user.mobile.toString(),
                        true
                    )
                } else {
                    processSplashTasks(user)
                }
            } else {
                trackScreenViewEventPostSplash(
                    "login",
                    "login",
                    "splashscreen",
                    "splashscreen",
                    "login_Shown"
                )
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }

        } catch (ex: Exception) {
            // Any exception in the routing above lands here, so a failure still leaves the splash
            // by opening login.
            FirebaseCrashlytics.getInstance().recordException(ex)
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Branch is initialised on every start, reading the deep-link URI from the current intent.
     */
    override fun onStart() {
        super.onStart()
        setBranchListener()
    }

    override fun onDestroy() {
        // Removes the pending appLaunch so checkIfSdkIsInitilised cannot run against a destroyed
        // activity.
        if (::handler.isInitialized) {
            handler.removeCallbacks(appLaunch)
        }
        super.onDestroy()
    }

    private fun setBranchListener() {
        branchListener = Branch.BranchReferralInitListener { referringParams, error ->
            if (error == null) {
                try {
                    if (referringParams != null) {
                        // The backslash escapes Kotlin's string template, so the key looked up is
                        // the literal text $deeplink_path.
                        if (referringParams.has("\$deeplink_path")) {
                            if (!TextUtils.isEmpty(referringParams.getString("\$deeplink_path"))) {
                                val link = referringParams.getString("\$deeplink_path")!!
                                if (link.startsWith("bbdaily://")) {
                                    initiateDeeplink(referringParams.getString("\$deeplink_path")!!)
                                } else {
                                    initiateDeeplink("bbdaily://" + referringParams.getString("\$deeplink_path")!!)
                                }
                                if (::handler.isInitialized) {
                                    handler.removeCallbacks(appLaunch)
                                }
                                finish()
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                FirebaseCrashlytics.getInstance().log(error.message)
            }
        }
        // withData passes the launching intent's URI, which is null when the app is opened from
        // the launcher.
        Branch.sessionBuilder(this).withCallback(branchListener).withData(intent?.data).init()
    }

    /**
     * Registers both observers with this activity as lifecycle owner, so callbacks arrive only
     * while it is at least started.
     */
    private fun setLiveData() {
        mSplashViewModel.observeCreateVisitor()
            .observe(this) { apiResponseData ->
                if (apiResponseData.status == 200) {
                    var visitorDataResponse: VisitorDataResponse?
                    visitorDataResponse = apiResponseData.results

                    var visitorEntryResponse: VisitorEntryResponse? = null
                    visitorEntryResponse = visitorDataResponse?.visitorEntryResponse
                    SharedPrefSettings.getPreferences.storeVisitorId((visitorEntryResponse?.visitorId!!))
                    // Records the fetch time in epoch milliseconds next to the new visitor id.
                    SharedPrefSettings.getPreferences.storeLastVisitorIdFetch(
                        Calendar.getInstance().timeInMillis
                    )
                    // Proceeds at once, without SPLASH_TIME. handler is never created on this
                    // path, so onDestroy and the Branch callback skip removeCallbacks.
                    checkIfSdkIsInitilised()
                }
            }

        mSplashViewModel.observeCustomerDetails().observe(this) { apiResponseDataProduct ->
            if (apiResponseDataProduct.statusCode == 200) {
                // The refreshed user is stored before routing, so later fetchUserData calls see
                // its customerAddressId.
                SharedPrefSettings.getPreferences.storeUserData(apiResponseDataProduct.data!!)
                processSplashTasks(apiResponseDataProduct.data!!, false)
            }
        }
    }

    /**
     * ShortcutManager exists only from API 25 (N_MR1), so older devices get no shortcuts. The
     * stored flag is set only after publishing, so this body runs once per stored state.
     */
    private fun shortcuts() {
        if (!SharedPrefSettings.getPreferences.fetchShortcutStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = getSystemService(
                ShortcutManager::class.java
            )

            val shortcutSubscriptionInfo = ShortcutInfo.Builder(this, "Subscription")
                .setShortLabel(resources.getString(R.string.title_my_subscription))
                .setLongLabel(resources.getString(R.string.title_my_subscription))
                .setIcon(
                    Icon.createWithResource(
                        App.context,
                        R.drawable.ui_revamp_my_sub_shortcut
                    )
                )
                .setIntent(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("bbdaily://mySubscription")
                    )
                )
                .build()

            val shortcutOrdersInfo = ShortcutInfo.Builder(this, "Orders")
                .setShortLabel(resources.getString(R.string.title_my_orders))
                .setLongLabel(resources.getString(R.string.title_my_orders))
                .setIcon(
                    Icon.createWithResource(
                        App.context,
                        R.drawable.ui_revamp_my_odr_shortcut
                    )
                )
                .setIntent(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("bbdaily://viewOrders")
                    )
                )
                .build()

            val shortcutWalletInfo = ShortcutInfo.Builder(this, "Wallet")
                .setShortLabel(resources.getString(R.string.title_wallet))
                .setLongLabel(resources.getString(R.string.title_wallet))
                .setIcon(
                    Icon.createWithResource(
                        App.context,
                        R.drawable.ui_revamp_my_wallet_shortcut
                    )
                )
                .setIntent(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("bbdaily://recharge")
                    )
                )
                .build()
            // Setting dynamicShortcuts replaces all existing dynamic shortcuts with these three,
            // in the order Orders, Subscription, Wallet.
            shortcutManager.dynamicShortcuts = Arrays.asList(
                shortcutOrdersInfo,
                shortcutSubscriptionInfo,
                shortcutWalletInfo
            )
            SharedPrefSettings.getPreferences.storeShortcutStatus(true)
        }

    }

    /**
     * Returns the same instance held in mSplashViewModel, because provider lookups are keyed by
     * owner and class.
     */
    override fun onCreateViewModel(): BaseViewModel {
        return ViewModelProviders.of(this).get(SplashViewModel::class.java)
    }

    /**
     * Starts SdkHelper's splash operation with two listeners. If device registration succeeds, the
     * operation runs again with only the header listener. If registration fails, routing starts
     * directly. A header success routes too. A header failure still routes when the SDK is
     * initialised; otherwise it hides the progress bar and shows an error. An unauthorized header
     * response logs the user out.
     */
    private fun checkIfSdkIsInitilised() {

        val listener = object : GetHeaderApiTaskBB2() {
            override fun getAppDataDynamicListenerFailed(errorData: ErrorData?) {
                if (SdkHelper.isBB2Initialised(App.context)) {
                    launchOperation()
                } else if (!isActivityFinishing()) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    val msg = BBUtilsBB2.getTrackerMsgForBBD(errorData)
                    showAlertDialog(this@SplashActivity, msg)
                }
            }

            override fun getAppDataDynamicUNauthorized() {
                displayToast("Your session has been timed out, please login to continue")
                logoutUserFromApp()
            }

            override fun getAppDataDynamicListenerSuccess() {
                launchOperation()
            }

        }
        val registerDeviceTaskListener = object : RegisterDeviceTask() {
            override fun registerDeviceTaskListenerFailed(errorData: ErrorData?) {
                launchOperation()

            }

            override fun registerDeviceTaskListenerSuccess(appRegisterDeviceResponse: AppRegisterDeviceResponse?) {
                SdkHelper.launchSplashOperation(App.context, null, listener)
            }
        }
        SdkHelper.launchSplashOperation(this, registerDeviceTaskListener, listener)
    }

    /**
     * Builds the default screen-view map with a null last argument and sends it under eventName.
     * The splash itself passes null referrers, while screens reached from it pass splashscreen as
     * referrer type and slug.
     */
    private fun trackScreenViewEventPostSplash(
        screenType: String,
        screenSlug: String,
        referrerType: String?,
        referrerSlug: String?,
        eventName: String
    ) {
        val customScreenParams = SPUtils.buildDefaultScreenViewEventMap(
            screenType,
            screenSlug,
            referrerType,
            referrerSlug,
            null
        )
        SPUtils.trackScreenViewEventWithCustomAttrs(
            this,
            customScreenParams,
            eventName
        )
    }

    private fun showAddressPage(flatbedRespone: FlatbedStatus?) {
        if (flatbedRespone?.isFlatbedEnabled!!) {
            val cityDetailsDto = CityDetailsDto()
            cityDetailsDto.cityID =
                SharedPrefSettings.getPreferences.fetchVisitorCityId()
            cityDetailsDto.lat =
                (flatbedRespone.lat)
            cityDetailsDto.long =
                (flatbedRespone.long)
            val intent = Intent(this, AddAddressMapActivity::class.java)
                .putExtra(
                    "address_viewtype",
                    1
                )
                .putExtra("city_details_item", cityDetailsDto)
                .putExtra("is_from_registration", true)
            startActivity(intent)
            finish()
        } else {
            val cityDetailsDto = CityDetailsDto()
            cityDetailsDto.cityID =
                SharedPrefSettings.getPreferences.fetchVisitorCityId()
            val intent = Intent(this, AddressWithLocationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            intent.putExtra("city_details_item", cityDetailsDto)
            intent.putExtra("is_back_press_needed", "")
            intent.putExtra("is_from_registration", true)
            startActivity(intent)
            finish()
        }
    }

}
