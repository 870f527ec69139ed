/*
 * Runs the home screen. On each resume it checks the connection and runs a header task, then asks
 * HomePageViewModel for version, customer, delivery and banner data. LiveData observers,
 * registered once in onCreate, turn each response into UI. A banner response resets
 * homePageDataList and requests the dynamic page, and renderDynamicData fills that list with
 * HomePageDetails rows tagged 1 for category grids, 2 for single image banners, 3 for banners and
 * 4 for product carousels. When HomePageAdapter asks for a grid's or carousel's contents through
 * getCategoryGridData or getProductData, the reply replaces the row at the position it carries.
 * The drawer header and bottom bar read the user cached in SharedPrefSettings, while most requests
 * use the user field loaded in onCreate.
 */
package com.bralefen.app.v2.home.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bb.refernearn.ReferAndEarn
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import com.bb.refernearn.home.callback.Callback
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.GetHeaderApiTaskBB2
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic
import com.newrelic.agent.android.instrumentation.Instrumented
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.address.activity.AddAddressActivity
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.bbdsp.annotation.SnowplowEventTrackingAttributes
import com.bralefen.app.v2.bbdsp.base.AdditionalEventAttributes
import com.bralefen.app.v2.bbdsp.context.ScreenContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.home.adapter.HomePageAdapter
import com.bralefen.app.v2.home.callbacks.HomePageListener
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.AllBanners
import com.bralefen.app.v2.home.model.AllCategories
import com.bralefen.app.v2.home.model.Banner
import com.bralefen.app.v2.home.model.BannerClickResponse
import com.bralefen.app.v2.home.model.BannerItem
import com.bralefen.app.v2.home.model.Categories
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.CompleteHomePageData
import com.bralefen.app.v2.home.model.CustomerHold
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.DeliveryInformation
import com.bralefen.app.v2.home.model.HomePageDetails
import com.bralefen.app.v2.home.model.HorizontalProductCarousel
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.Results
import com.bralefen.app.v2.home.model.SingleImageBanner
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.home.viewmodel.HomePageViewModel
import com.bralefen.app.v2.notifications.activity.NotificationsActivity
import com.bralefen.app.v2.product.activity.ProductListingActivity
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.search.activity.SearchActivity
import com.bralefen.app.v2.store.activity.StoreActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.topup.activity.TopUpActivity
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.BottomBar
import com.bralefen.app.v2.views.TooltipView
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.bralefen.app.v2.wallet.fragments.AutoRechargeDialogFragment
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory

import okhttp3.MultipartBody

/**
 * Declares the screen-view event this activity reports: event name, screen type "hp" and slug
 * "home", marked as deferred.
 */
@SnowplowEventTrackingAttributes(
    EventName = "Hp_Shown",
    DeferredEvent = "true",
    ScreenType = "hp",
    ScreenSlug = "home"
)
@Instrumented
class HomeActivity : BaseActivity(), HomePageListener,
    NavigationView.OnNavigationItemSelectedListener,
    AutoRechargeDialogFragment.OnDialogButtonListener {

    /**
     * Null until initRecyclerView runs in onCreate, so every later use goes through a safe call or
     * a null check.
     */
    private var homePageAdapter: HomePageAdapter? = null
    /**
     * Set in initRecyclerView and replaced with a fresh list on every banner response
     * (setTopHomePageData). Row indexes in it are the positions that category and carousel replies
     * use to find their row.
     */
    private lateinit var homePageDataList: ArrayList<HomePageDetails>
    /**
     * Read from the "is_from_login" extra. Once the WhatsApp nudge is shown it is cleared, so the
     * nudge appears at most once for each login launch.
     */
    private var isFromLogin = false
    private var isFloorPopupShown = false
    private lateinit var homePageViewModel: HomePageViewModel
    /**
     * Last cart contents reported through cartProducts or updateCartUI. onResume uses it to ask
     * for fresh cart data.
     */
    private var mCartProducts: List<Product>? = null
    /**
     * Set by the delivery information response. The scroll listener reads it to decide whether the
     * delivery strip may reappear when the list is back at the top.
     */
    private var shouldShowSlotInfo = false
    /**
     * Created in setUpNavigationDrawer. onPostCreate and onConfigurationChanged use it, so the
     * drawer must be set up in onCreate first.
     */
    private lateinit var toggle: ActionBarDrawerToggle
    /**
     * Loaded once in onCreate: the stored user when logged in, otherwise the visitor data. Its id
     * is force-unwrapped in many requests, so it must hold an id before those calls run.
     */
    private lateinit var user: User
    /**
     * From the "should_refresh_cache_at_home" extra, defaulting to true. When false, the next home
     * load uses the cached user instead of fetching customer details, and the flag is then set
     * back to true.
     */
    private var shouldRefreshUserDetails = true

    /**
     * Called from the header task's success callback. Logged-in users get customer details (or the
     * cached user) plus delivery info, and banner data follows from
     * doNecessaryOperationsAfterCustomerDetails. Guests go straight to the banner request.
     */
    private fun callHomeScreenAPI() {
        // The same literal is compared with the server's latest version in the version observer.
        // Both places must change together.
        val versionName = "7.5.0".replace("-debug", "")

        homePageViewModel.checkAppVersion(versionName, user.id!!)
        if (checkIfUserHasLoggedIn()) {
            if (shouldRefreshUserDetails) {
                homePageViewModel.fetchCustomerDetails(
                    user.id!!,
                    user.mobile!!, false
                )
            } else {
                // Uses the stored user without a network call and passes false, so the
                // auto-recharge mandate popup is not offered on this path.
                doNecessaryOperationsAfterCustomerDetails(SharedPrefSettings.getPreferences.fetchUserData()!!, false)
                // Resetting the flag means only the first load after launch skips the refresh.
                // Later resumes fetch customer details again.
                shouldRefreshUserDetails = true
            }
            // The argument 1 is also what getDeliveryInformationData passes when the adapter asks
            // for delivery info.
            homePageViewModel.fetchDeliveryInformationData(1)
        } else {
            homePageViewModel.fetchBannerAndHomePageData(user.id!!)
        }
        // Rebinds the first row, if any, so it reflects the refresh just started.
        if (homePageAdapter != null) {
            if (homePageDataList.size > 0) {
                homePageAdapter!!.notifyItemChanged(0)
            }
        }
    }

    /**
     * Handles the customer-hold response. A hold value of "1" shows a blocking dialog whose button
     * opens WalletActivity. Otherwise, a low-balance value of "1" shows a balance tooltip over the
     * bottom bar. Both values are compared without regard to case.
     */
    private fun checkBalance(customerData: CustomerHold) {
        if (customerData.customerHold.equals("1", ignoreCase = true)) {
            val dialog = getCommonDialog(
                this,
                R.drawable.ui_revamp_service_on_hold,
                "Service is on Hold!",
                "Your wallet is low on balance. Morningbox service is put on hold. Kindly recharge to resume all services.",
                true
            )
            // The shared dialog's OK button is relabelled and restyled here, and its click
            // listener is attached after show(), using the same view id.
            dialog.findViewById<TextView>(R.id.dialog_button_ok).text = "ADD MONEY"
            (dialog.findViewById<View>(R.id.dialog_button_ok) as TextView).setBackgroundResource(R.drawable.ui_revamp_update_subscription_btn_pink_background)
            dialog.show()
            dialog.findViewById<View>(R.id.dialog_button_ok)
                .setOnClickListener {
                    dialog.dismiss()
                    startActivity(Intent(this@HomeActivity, WalletActivity::class.java))
                }
        } else if (customerData.lowBalanceAlert.equals("1", ignoreCase = true)) {
            try {
                // The tooltip is skipped while the cart is active or the left drawer is open, so
                // it does not cover either.
                if (!homePageViewModel.isCartActive() && !findViewById<DrawerLayout>(R.id.drawer_layout)
                        .isDrawerOpen(Gravity.LEFT)
                ) {
                    val tooltipView = TooltipView(
                        this@HomeActivity,
                        resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText(
                            customerData.balance.toDouble()
                        )
                    )
                    // Setting App.isLowBalanceShowed stops the dynamic-page observer from
                    // requesting the balance again while the app process lives.
                    if (!tooltipView.isTooltipShown && !isFinishing) {
                        tooltipView.showToolTip(findViewById<BottomBar>(R.id.bottombar))
                        App.isLowBalanceShowed = true
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a missing view or a bad balance, is logged remotely as
                // JSON and otherwise ignored.
                RemoteLogger.logNegativeFlow("Exception in check balance at home page: " + Gson().toJson(e))
            }
        }
    }

    /**
     * When offline, the no-internet layout is shown and the delivery strip is hidden. When online,
     * the header task runs: success loads the home page (callHomeScreenAPI), an unauthorized
     * response logs the user out, and a failure shows the error state.
     */
    private fun checkInternet() {
        try {
            if (CommonUtils.isInternetAvailable(this)) {
                findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.GONE
                // The header task reports one of three outcomes. Only success continues to the
                // home page requests.
                object : GetHeaderApiTaskBB2() {
                    override fun getAppDataDynamicListenerSuccess() {
                        callHomeScreenAPI()
                    }

                    override fun getAppDataDynamicUNauthorized() {
                        displayToast("Your session has been timed out, please login to continue")
                        logoutUserFromApp()
                    }

                    override fun getAppDataDynamicListenerFailed(errorData: ErrorData?) {
                        // The failure callback can arrive after the activity has begun finishing,
                        // and the views and dialog below are touched only when it has not.
                        if (!isActivityFinishing()) {
                            // The error state reuses the no-internet layout with a generic
                            // message. Its retry button calls checkInternet again.
                            findViewById<TextView>(R.id.textView12).text = resources.getString(R.string.something_went_wrong)
                            findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.GONE
                            showErrorDialog(this@HomeActivity, BBUtilsBB2.getTrackerMsgForBBD(errorData))
                        }
                    }
                }.getAppDataDynamicTask(this, false)
            } else {
                findViewById<ConstraintLayout>(R.id.no_internet_layout).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.GONE
            }
        } catch (e: Exception) {
            // An exception while checking the connection or starting the task is logged, and the
            // screen stays as it was.
            RemoteLogger.logNegativeFlow("Exception in check internet at home page: " + Gson().toJson(e))
        }
    }

    /**
     * Closes the drawers only when the left drawer is open.
     */
    private fun closeDrawers() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(Gravity.LEFT)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawers()
        }
    }

    /**
     * Runs after customer details arrive (shouldShowAlert true) or when the cached user is reused
     * (false). The parameter user shadows the field user. The stored banner request at the end
     * runs for every caller, so the home list is rebuilt each time this runs.
     */
    private fun doNecessaryOperationsAfterCustomerDetails(user: User, shouldShowAlert: Boolean) {
        setNavAndBottomBarData()
        // The mandate popup appears only on the network path and only when the user record asks
        // for it. This activity listens to its buttons through the OnDialogButtonListener methods
        // below.
        if (shouldShowAlert && user.mandatePopup) {
            val autoRechargeDialogFragment =
                AutoRechargeDialogFragment.newInstance(
                    true,
                    null,
                    user.mandatePopupTitle,
                    user.mandatePopupDescription
                )
            autoRechargeDialogFragment.setListener(this)
            autoRechargeDialogFragment.show(
                supportFragmentManager,
                "AutoRechargeDialogFragment"
            )
        }
        if (checkIfUserHasLoggedIn()) {
            setMoengage()
            // Re-registers the WhatsApp nudge observer on every call. setLiveDataWhatsAppNudge
            // removes old observers first, so repeated calls do not stack them.
            setLiveDataWhatsAppNudge(user.hasActiveSubsciption)
            initReferAndEarn(user.id!!)
            checkReferAndEarnCampaigns()
            // cityID is converted with toInt(), so a value that is not numeric would throw here.
            homePageViewModel.getFlatbedStatus(
                user.cityID.toInt()
            )
        }
        homePageViewModel.fetchBannerAndHomePageData(user.id!!)
    }

    /**
     * The adapter keeps the list passed here. Later rebuilds replace the field and hand the new
     * list to the adapter through updateList.
     */
    private fun initRecyclerView() {
        homePageDataList = ArrayList()
        homePageAdapter = HomePageAdapter(this, homePageDataList, this)
        findViewById<RecyclerView>(R.id.home_page_recyclerView)!!.adapter = homePageAdapter
    }

    private fun openGooglePlaystore() {
        val uri = Uri.parse("market://details?id=com.bralefen.android.hybrid")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.bralefen.android.hybrid")
                )
            )
        }
    }

    /**
     * Opens the store page in the Play Store app, restricted to the com.android.vending package.
     * If that app cannot handle the intent, ActivityNotFoundException leads to the web page
     * instead. A null context does nothing.
     */
    private fun openPlayStoreLink(context: Context?) {
        if (context == null) {
            return
        }
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + "com.bralefen.android.hybrid")
                ).setPackage("com.android.vending")
            )
        } catch (anfe: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + "com.bralefen.android.hybrid")
                )
            )
        }
    }

    /**
     * Appends rows to homePageDataList, which setTopHomePageData has just emptied. Both branches
     * start with the same top section: a banner row if bannerContents is non-empty, a carousel row
     * if mCarouselId is not 0, then one category grid. With a bottom list, one row per entry
     * follows. For example, top banners present, carousel id 0, and a bottom list of banners,
     * product_carousel (subcat 12), single_image_banner with two items and grid give types
     * 3,1,3,4,2,2,1.
     */
    private fun renderDynamicData(bottomHomePageData: CompleteHomePageData) {

        // With no bottom list, only the top section is built, and no success message is logged.
        if (bottomHomePageData.bottomList == null) {

            if (bottomHomePageData.topHomePageData.bannerContents.size > 0) {
                val allBanners = AllBanners()
                allBanners.bannerContents =
                    bottomHomePageData.topHomePageData.bannerContents
                val homePageDetails = HomePageDetails(3, allBanners)
                homePageDataList.add(homePageDetails)
            }

            if (bottomHomePageData.topHomePageData.mCarouselId != 0) {
                val horizontalProductCarousel = HorizontalProductCarousel()
                horizontalProductCarousel.subCatID = bottomHomePageData.topHomePageData.mCarouselId
                horizontalProductCarousel.subCatName =
                    bottomHomePageData.topHomePageData.mCarouselName
                val homePageDetails = HomePageDetails(
                    4,
                    horizontalProductCarousel
                )
                homePageDataList.add(homePageDetails)
            }

            val allCategories = AllCategories()
            val homePageDetails = HomePageDetails(1, allCategories)
            homePageDataList.add(homePageDetails)

            // The adapter receives the rebuilt list. Grid and carousel rows start without contents
            // until the adapter's callbacks fetch them.
            homePageAdapter?.updateList(homePageDataList)

        } else {

            if (bottomHomePageData.topHomePageData.bannerContents.size > 0) {
                val allBanners = AllBanners()
                allBanners.bannerContents =
                    bottomHomePageData.topHomePageData.bannerContents
                val homePageDetails = HomePageDetails(3, allBanners)
                homePageDataList.add(homePageDetails)
            }

            if (bottomHomePageData.topHomePageData.mCarouselId != 0) {
                val horizontalProductCarousel = HorizontalProductCarousel()
                horizontalProductCarousel.subCatID = bottomHomePageData.topHomePageData.mCarouselId
                horizontalProductCarousel.subCatName =
                    bottomHomePageData.topHomePageData.mCarouselName
                val homePageDetails = HomePageDetails(
                    4,
                    horizontalProductCarousel
                )
                homePageDataList.add(homePageDetails)
            }

            val allCategories = AllCategories()
            val homePageDetails = HomePageDetails(1, allCategories)
            homePageDataList.add(homePageDetails)

            // Entries are matched on viewType without regard to case. An unknown viewType adds
            // nothing.
            for (i in bottomHomePageData.bottomList.indices) {
                if (bottomHomePageData.bottomList[i].viewType.equals("banners", ignoreCase = true)
                ) {
                    val allBanners = AllBanners()
                    allBanners.bannerContents = bottomHomePageData.bottomList[i].data
                    val homePageDetails1 =
                        HomePageDetails(3, allBanners)
                    homePageDataList.add(homePageDetails1)
                } else if (bottomHomePageData.bottomList[i].viewType.equals(
                        "product_carousel",
                        ignoreCase = true
                    )
                ) {
                    // Only the first data item defines the carousel. A subcatID of 0 drops the
                    // entry.
                    if (bottomHomePageData.bottomList[i].data[0].subcatID != 0) {
                        val horizontalProductCarousel2 = HorizontalProductCarousel()
                        horizontalProductCarousel2.subCatID =
                            bottomHomePageData.bottomList[i].data[0].subcatID
                        horizontalProductCarousel2.subCatName =
                            bottomHomePageData.bottomList[i].data[0].mCatName
                        val homePageDetails2 = HomePageDetails(
                            4,
                            horizontalProductCarousel2
                        )
                        homePageDataList.add(homePageDetails2)
                    }
                } else if (bottomHomePageData.bottomList[i].viewType.equals(
                        "single_image_banner",
                        ignoreCase = true
                    )
                ) {
                    // Each item of a single_image_banner entry becomes its own type-2 row,
                    // carrying the store id in subcatID. imgUrl is force-unwrapped, so an item
                    // without one throws.
                    for (dto in bottomHomePageData.bottomList[i].data) {
                        val singleImageBanner = SingleImageBanner()
                        singleImageBanner.subcatID = dto.storeID
                        singleImageBanner.storeName = dto.storeName
                        singleImageBanner.imgUrl = dto.imgUrl!!
                        val homePageDetails =
                            HomePageDetails(2, singleImageBanner)
                        homePageDataList.add(homePageDetails)
                    }
                } else if (bottomHomePageData.bottomList[i].viewType
                        .equals("grid", ignoreCase = true)
                ) {
                    // A grid entry adds an empty category grid. Its categories are fetched when
                    // the adapter calls getCategoryGridData.
                    val allcat = AllCategories()
                    val homePageDetails =
                        HomePageDetails(1, allcat)
                    homePageDataList.add(homePageDetails)
                }
            }

            homePageAdapter?.updateList(homePageDataList)

            RemoteLogger.logPositiveFlow("Rendered dynamic data at home page")
        }

        // The search hint follows the label saved from the last banner response, and an empty
        // label leaves the current hint.
        if (!TextUtils.isEmpty(SharedPrefSettings.getPreferences.fetchSearchLabel())) {
            (findViewById<View>(R.id.editText_search) as EditText).hint =
                SharedPrefSettings.getPreferences.fetchSearchLabel()
        }
    }

    /**
     * Fills a category grid row in place. category.position must be the index the adapter sent to
     * getCategoryGridData. If the list has been rebuilt since then, that index may point at a
     * different or missing row, and the resulting exception is logged by the catch.
     */
    private fun setCategoryGridData(category: Categories) {
        try {
            if (category.response != null) {
                if (homePageDataList.size > 0) {
                    val allCategories =
                        homePageDataList[category.position].allCategories
                    allCategories.categoryList = category.response
                    // Clearing isApiInitiated marks the grid's request as finished.
                    allCategories.isApiInitiated = false
                    val homePageDetails =
                        HomePageDetails(1, allCategories)
                    // The row is replaced with a new HomePageDetails of type 1 that wraps the same
                    // AllCategories object, now holding the categories.
                    homePageDataList[category.position] = homePageDetails
                    homePageAdapter?.updateList(homePageDataList)

                    RemoteLogger.logPositiveFlow("Showing category grid at home page")
                }
            }
        } catch (e: Exception) {
            RemoteLogger.logNegativeFlow("Exception in setting category grid at home page: " + Gson().toJson(e))
        }
    }

    /**
     * Registers every observer once, in onCreate and before onResume triggers the first requests,
     * with the activity as lifecycle owner. Most observers act only when statusCode is 200 and
     * ignore other responses.
     */
    private fun setLiveData() {
        homePageViewModel.observeCustomerDetails()
            .observe(this, Observer { response ->
                if (response.statusCode == 200) {
                    // The fresh customer record is cached before use, because
                    // setNavAndBottomBarData reads it back from preferences.
                    SharedPrefSettings.getPreferences.storeUserData(response.data!!)
                    doNecessaryOperationsAfterCustomerDetails(
                        response.data!!,
                        true
                    )
                }
            })

        homePageViewModel.observeBanners()
            .observe(
                this,
                Observer { bannerData ->
                    if (bannerData.statusCode == 200) {
                        // mSearchLabel is stored first, so renderDynamicData can use it as the
                        // search hint once the dynamic page arrives.
                        SharedPrefSettings.getPreferences.storeSearchLabel(bannerData.data!!.mSearchLabel)
                        setTopHomePageData(bannerData)
                    }
                })

        homePageViewModel.observeCheckVersion()
            .observe(this, Observer { response ->
                if (response.statusCode == 200) {
                    // Zero or null intervals are ignored, so the stored cache interval keeps its
                    // previous value.
                    val interval = response.data!!.results!!.timeInterval
                    if (interval != null && interval != 0) {
                        SharedPrefSettings.getPreferences.storeHomePageCacheTimeInterval(interval)
                    }
                    // The payload's own status (not the HTTP statusCode) chooses the case. A
                    // status of 400 shows a mandatory upgrade dialog, whose cancel button finishes
                    // the activity.
                    if (response.data!!.status == 400) {

                        val dialog = getAppVersionPopup(
                            this@HomeActivity,
                            "It seems you are running on old version of Morningbox APP. You must upgrade to latest version  to continue using the APP. Please contact us for any issue",
                            false
                        )
                        dialog.show()
                        val btnOk =
                            dialog.findViewById<Button>(R.id.ok_button)
                        btnOk.setOnClickListener {
                            openPlayStoreLink(this@HomeActivity)
                            dialog.dismiss()
                        }
                        val btnCancel =
                            dialog.findViewById<Button>(R.id.cancel_button)
                        btnCancel.setOnClickListener {
                            dialog.dismiss()
                            finish()
                        }
                    } else {
                        // Any other status shows an optional update prompt when latestVersion
                        // differs from the app's version string, compared without regard to case.
                        // results is force-unwrapped here.
                        if (!response.data?.results!!.latestVersion.equals(
                                "7.5.0".replace(
                                    "-debug",
                                    ""
                                ), true
                            )
                        ) {
                            val builder =
                                AlertDialog.Builder(this@HomeActivity)
                            builder.setMessage("It seems you are running on old version, would you like to update?")
                            builder.setPositiveButton(
                                "UPDATE"
                            ) { dialog, which -> openPlayStoreLink(this@HomeActivity) }
                            builder.setNegativeButton(
                                "NO"
                            ) { dialog, which -> }
                            val dialog = builder.create()
                            dialog.show()
                        }
                    }
                }
            })

        homePageViewModel.observeCustomerOnHold()
            .observe(this, Observer { customerData ->
                if (customerData.statusCode == 200) {
                    checkBalance(customerData.data!!)
                }
            })

        // Each dynamic page response rebuilds the list. For logged-in users who have not yet seen
        // the low-balance tooltip, the balance is requested one second later, and the
        // customer-hold observer then runs checkBalance.
        homePageViewModel.observeDynamicHomePage()
            .observe(this, Observer { page ->
                renderDynamicData(page)
                if (checkIfUserHasLoggedIn() && !App.isLowBalanceShowed) {
                    Handler().postDelayed({
                        homePageViewModel.fetchCustomerBalance(user.id!!)
                    }, 1000)
                }
            })

        homePageViewModel.observeCarouselProducts()
            .observe(this, Observer { response ->
                if (response.statusCode == 200) {
                    setProductCarouselData(response)
                }
            })

        homePageViewModel.observeMainCategories()
            .observe(this, Observer { categories -> setCategoryGridData(categories) })

        // A subcategory banner lookup sets the referrer context to "banner" before opening
        // TopUpActivity with request code 500. The referrer must be set before the activity starts
        // so the next event picks it up.
        homePageViewModel.observeBannersSubcategories()
            .observe(
                this,
                Observer { response ->
                    if (response.statusCode == 200) {
                        val referrerContextBilder =
                            ScreenContext.referrerBuilder()
                                .referrerType("hp")
                                .referrerSlug("home")
                        SPUtils.setReferrerInPageContext("banner")
                        SPUtils.setReferrerContextForTheNextEvent(referrerContextBilder.build())
                        val bannerClickResponse =
                            response.data as BannerClickResponse
                        val intent =
                            Intent(this@HomeActivity, TopUpActivity::class.java)
                        intent.putExtra(
                            "Category",
                            bannerClickResponse.categoryName
                        )
                        intent.putParcelableArrayListExtra(
                            "TOPUP_SUBCATEGORY",
                            bannerClickResponse.subcategoryList
                        )
                        startActivityForResult(intent, 500)
                    }
                }
            )

        homePageViewModel.observeDeliveryInformation()
            .observe(
                this,
                Observer { response ->
                    if (response.statusCode == 200) {
                        // Both the HTTP status and the payload status must be 200. A failed
                        // request at the HTTP level hides nothing but clears shouldShowSlotInfo,
                        // so scrolling will not bring the strip back.
                        if (response.data?.status == 200) {
                            setUpDeliveryInformation(response.data as APIResponseDataProduct<DeliveryInfoData>?)
                        }
                    } else {
                        shouldShowSlotInfo = false
                    }
                })

        homePageViewModel.observeNotificationPrefs()
            .observe(
                this,
                Observer { response -> if (response.statusCode == 200) {} })


    }

    /**
     * Stores the WhatsApp keys from each response, then reads them back from preferences. The
     * dialog is shown only when the user has an active subscription, came from login and has no
     * WhatsApp alert set on the user field (not the latest customer record), and a
     * "whatsapp_home_nudge" key has status 1.
     */
    private fun setLiveDataWhatsAppNudge(isActiveSubs: Boolean) {
        // Removing earlier observers first matters because
        // doNecessaryOperationsAfterCustomerDetails can run on every resume.
        homePageViewModel.observeWhatsAppNudgeKey().removeObservers(this)
        homePageViewModel.observeWhatsAppNudgeKey()
            .observe(
                this,
                Observer { responseDta ->

                    SharedPrefSettings.getPreferences.storeWhatsAppKeys(responseDta.data as APIResponseDataProduct<ArrayList<Results>>?)
                    val whatsAppKeys =
                        SharedPrefSettings.getPreferences.fetchWhatsAppKeys()
                    if (whatsAppKeys != null && whatsAppKeys.results != null) {
                        val resuts = whatsAppKeys.results
                        if (resuts != null) {
                            if (isActiveSubs) {
                                if (isFromLogin) {
                                    if (!user.whatsAppAlert) {
                                        for (key in resuts) {
                                            if (key.key_name_name.equals("whatsapp_home_nudge") && key.status == 1) {
                                                isFromLogin = false
                                                showWhatsAppDialog()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Fills the drawer header name and address and the bottom bar from the cached user, or passes
     * the field user to the bottom bar when nothing is cached. Exceptions are swallowed.
     */
    private fun setNavAndBottomBarData() {
        try {
            if (SharedPrefSettings.getPreferences.fetchUserData() != null) {
                val user =
                    SharedPrefSettings.getPreferences.fetchUserData()!!
                val navHeader: View? = findViewById<NavigationView>(R.id.navigation_view).getHeaderView(0)
                navHeader!!.findViewById<TextView>(R.id.name_text_view)
                    .text = user.name
                // The header address is written only when the flatbed status and its flag are
                // known: getUserAddressV2 when enabled, getUserAddress otherwise. If not, the
                // previous text stays.
                if (null != getFlatbedStatus() && null != getFlatbedStatus()?.isFlatbedEnabled) {
                    if (getFlatbedStatus()?.isFlatbedEnabled == true) {
                        (navHeader.findViewById<View>(R.id.address) as TextView).text =
                            getUserAddressV2()
                    } else {
                        (navHeader.findViewById<View>(R.id.address) as TextView).text =
                            getUserAddress()
                    }
                }

                setBottombarData(this, findViewById<BottomBar>(R.id.bottombar), user)
            } else {
                setBottombarData(this, findViewById<BottomBar>(R.id.bottombar), user)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Turns off network request monitoring before starting the agent, then tags the agent and the
     * crash reporter with the user. A null id is sent as an empty string.
     */
    private fun setNewRelic() {
        NewRelic.disableFeature(FeatureFlag.NetworkRequests)
        NewRelic.withApplicationToken(resources.getString(R.string.new_relic_application_token))
            .start(this)

        try {
            NewRelic.setUserId(if (null != user.id) user.id else "")
            FirebaseCrashlytics.getInstance().setUserId(user.id ?: "")
            FirebaseCrashlytics.getInstance().setUserId(user.mobile ?: "")

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Fills a carousel row in place at data.position, which is the position getProductData sent
     * with the request. limit and totalCount come from results, which is force-unwrapped, so a
     * reply without results throws and the exception is logged.
     */
    private fun setProductCarouselData(carouselData: APIResponseData<APIResponseDataProduct<ProductAPIResults>>) {
        try {
            val data = carouselData.data
            if (data != null) {
                if (homePageDataList.size > 0) {
                    val horizontalProductCarousel =
                        homePageDataList[data.position].horizontalProductCarousel
                    horizontalProductCarousel.products =
                        data.results?.products
                    horizontalProductCarousel.limit = data.results!!.limit
                    horizontalProductCarousel.totalProductCount =
                        data.results!!.totalCount
                    horizontalProductCarousel.isApiInitiated = false
                    val homePageDetails =
                        HomePageDetails(
                            4,
                            horizontalProductCarousel
                        )
                    homePageDataList[data.position] = homePageDetails
                    // The adapter update is posted to the RecyclerView's queue, so it runs after
                    // the current callback returns instead of inside it.
                    findViewById<RecyclerView>(R.id.home_page_recyclerView).post(
                        Runnable {
                            homePageAdapter?.updateList(homePageDataList)
                        })

                    RemoteLogger.logPositiveFlow("Showing product carousels at home page")
                }
            }
        } catch (e: Exception) {
            RemoteLogger.logNegativeFlow("Exception in showing product carousels at home page: " + Gson().toJson(e))
        }
    }

    /**
     * Logged-in users only. Once scrolling settles, the delivery strip shows only when slot info
     * is enabled and the list cannot scroll further up, that is, when it sits at the top.
     */
    private fun setRecyclerViewScrollListener() {
        val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (checkIfUserHasLoggedIn()) {
                    if (shouldShowSlotInfo) {
                        if (findViewById<RecyclerView>(R.id.home_page_recyclerView).canScrollVertically(-1)) {
                            findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.VISIBLE
                        }

                    } else {
                        findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.GONE
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.home_page_recyclerView).addOnScrollListener(onScrollListener)
    }

    /**
     * Starting a new list here means the dynamic page response appends to an empty list instead of
     * doubling the previous rows.
     */
    private fun setTopHomePageData(bannerData: APIResponseData<Banner>) {
        homePageDataList = ArrayList()
        homePageViewModel.fetchDynamicHomePageData(bannerData.data!!, user.id!!)
    }

    /**
     * Shows the delivery strip from the first slot entry and the alert bar from alertData. A null
     * response does nothing. An exception in the slot part is logged, and the alert part still
     * runs.
     */
    private fun setUpDeliveryInformation(deliveryInfoData: APIResponseDataProduct<DeliveryInfoData>?) {
        if (deliveryInfoData != null) {
            val info = deliveryInfoData.results

            try {
                if (info!!.shouldShowSlotInfo) {
                    shouldShowSlotInfo = true
                    // An empty slot list hides the strip but leaves shouldShowSlotInfo true, so
                    // scrolling to the top can show it again.
                    if (info.slotInfoData.size > 0 && info.slotInfoData[0] != null) {
                        findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.VISIBLE

                        val slotInfoData = info.slotInfoData[0]
                        Glide.with(this).load(slotInfoData.imageUrl).dontAnimate()
                            .placeholder(R.drawable.ic_delivery_bike).into(findViewById<ImageView>(R.id.bike_icon))

                        var fontBold: Typeface? = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
                        var fontNormal: Typeface? = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)

                        val jsonVariableString = slotInfoData.variables.toString()
                        // The variables are turned into a string and parsed back with Gson as an
                        // untyped map. In such a map Gson reads JSON numbers as Double, so a value
                        // of 2 would print as 2.0.
                        val map: HashMap<String, Any?>? = Gson().fromJson(jsonVariableString, HashMap::class.java) as HashMap<String, Any?>?

                        // Words starting with "$" are placeholders filled from the variables map and shown in bold
                        val descriptionList = slotInfoData.description.split(" ").toMutableList()
                        val text = arrayOfNulls<CharSequence>(descriptionList.size)
                        for (index in descriptionList.indices) {
                            if (descriptionList[index].contains("$")) {
                                var key = descriptionList[index].replace("$", "")
                                val spannableStr = (map?.get(key)?.toString() ?: "")
                                val span = SpannableString("$spannableStr ")
                                // The span covers the value only, not the space appended after it.
                                span.setSpan(CustomTypefaceSpan("", fontBold), 0, spannableStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                text[index] = span
                            } else {
                                val span = SpannableString(descriptionList[index] + " ")
                                span.setSpan(CustomTypefaceSpan("", fontNormal), 0, descriptionList[index].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                text[index] = span
                            }
                        }
                        val builder = SpannableStringBuilder()
                        for (i in descriptionList.indices) {
                            builder.append(text[i])
                        }
                        findViewById<TextView>(R.id.delivery_info_text).text = builder
                    } else {
                        findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.GONE
                    }

                    RemoteLogger.logPositiveFlow("Showing delivery info at home page")
                } else {
                    shouldShowSlotInfo = false
                    findViewById<RelativeLayout>(R.id.delivery_info).visibility = View.GONE
                }
            } catch (e: Exception) {
                RemoteLogger.logNegativeFlow("Exception in showing delivery information at home page: " + Gson().toJson(e))
                e.printStackTrace()
            }

            // Runs outside the try, and alertData is force-unwrapped. The alert bar shows only
            // when the flag is set and the message is non-empty.
            if (info?.alertData!!.shouldShowAlert && !TextUtils.isEmpty(info!!.alertData.alertMessage)) {
                findViewById<RelativeLayout>(R.id.alert_layout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.alert_message).text = info.alertData.alertMessage
            } else {
                findViewById<RelativeLayout>(R.id.alert_layout).visibility = View.GONE
            }
        }
    }

    /**
     * Needs the content view and toolbar already set. The toggle's own indicator is turned off and
     * replaced with the hamburger drawable, which opens the start drawer on click. Guests get the
     * city header with login and account items hidden. Logged-in users get an address header whose
     * click opens an address screen.
     */
    private fun setUpNavigationDrawer() {
        toggle = ActionBarDrawerToggle(
            this, findViewById<DrawerLayout>(R.id.drawer_layout), findViewById<Toolbar>(R.id.toolbar), 0, 0
        )
        toggle.toolbarNavigationClickListener = View.OnClickListener { findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START) }
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        // The drawable is set and syncState is called only after the drawer indicator is turned
        // off, so the custom icon shows instead of the default.
        toggle.setDrawerIndicatorEnabled(false)
        toggle.setHomeAsUpIndicator(R.drawable.ui_revamp_hamburger_icon_selector)
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.navigation_view)
        val menu = navigationView.menu
        val navigationHeader = navigationView.getHeaderView(0)
        if (!checkIfUserHasLoggedIn()) {
            navigationHeader.findViewById<RelativeLayout>(R.id.unregistered_content_layout).visibility = View.VISIBLE
            navigationHeader.findViewById<RelativeLayout>(R.id.registered_content_layout).visibility = View.GONE
            navigationHeader.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    closeDrawers()
                    startActivity(
                        Intent(this@HomeActivity, AllCitiesActivity::class.java)
                            .putExtra("is_from_registration", true)
                            .putExtra("is_guest_user", "")
                    )
                    // The guest header finishes this activity after opening the city picker, and
                    // the screen-view event is tracked afterwards.
                    finish()

                    val sourceReferrerMap = SPUtils.buildDefaultScreenViewEventMapWithReferrerInPageContext(
                        "SelectCity",
                        "SelectCity",
                        "hp",
                        "home",
                        "menu",
                        null
                    )

                    SPUtils.trackScreenViewEventWithCustomAttrs(
                        this@HomeActivity,
                        sourceReferrerMap,
                        "Scity_Shown"
                    )
                }
            })
            menu.findItem(R.id.my_account).isVisible = false
            menu.findItem(R.id.my_subscriptions).isVisible = false
            menu.findItem(R.id.notifications).isVisible = false
            menu.findItem(R.id.refer).isVisible = false
            menu.findItem(R.id.logout).isVisible = false
            // The guest city comes first from the "visitor_city_details" extra, then from the
            // saved visitor data, and otherwise falls back to an empty city with "India".
            val offerCityData = intent.getParcelableExtra<CityDetailsDto>("visitor_city_details")
            if (offerCityData != null) {
                navigationHeader.findViewById<TextView>(R.id.city_name_tv).text =
                    if (!TextUtils.isEmpty(offerCityData.cityName)) offerCityData.cityName?.trim().toString() else ""
                navigationHeader.findViewById<TextView>(R.id.state_country_tv).text =
                    offerCityData.statename.toString() + ", India"
            } else if (isGuestDataAvailable()) {
                val cityDetailsDto = CityDetailsDto()
                cityDetailsDto.cityID = SharedPrefSettings.getPreferences.fetchVisitorCityId()
                cityDetailsDto.cityName = SharedPrefSettings.getPreferences.fetchVisitorCityName()
                cityDetailsDto.statename = SharedPrefSettings.getPreferences.fetchVisitorStateName()
                navigationHeader.findViewById<TextView>(R.id.city_name_tv).text = if (!TextUtils.isEmpty(cityDetailsDto.cityName)) cityDetailsDto.cityName?.trim().toString() else ""
                navigationHeader.findViewById<TextView>(R.id.state_country_tv).text =
                    cityDetailsDto.statename.toString() + ", India"
            } else {
                navigationHeader.findViewById<TextView>(R.id.city_name_tv).text = ""
                navigationHeader.findViewById<TextView>(R.id.state_country_tv).text = "India"
            }
            navigationHeader.findViewById<Button>(R.id.login_now_header)
                .setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        closeDrawers()
                        redirectToLoginPage()
                    }
                })
        } else {
            navigationHeader.findViewById<RelativeLayout>(R.id.unregistered_content_layout).visibility = View.GONE
            navigationHeader.findViewById<RelativeLayout>(R.id.registered_content_layout).visibility = View.VISIBLE
            navigationHeader.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    closeDrawers()
                    // When the flatbed status or its flag is unknown, a click on the logged-in
                    // header only closes the drawer.
                    if (null != getFlatbedStatus() && null != getFlatbedStatus()?.isFlatbedEnabled) {

                        if (getFlatbedStatus()?.isFlatbedEnabled == true) {
                            val composeIntent =
                                Intent(this@HomeActivity, AddAddressMapActivity::class.java)
                            composeIntent.putExtra("address_viewtype", 2)
                            startActivity(composeIntent)
                        } else {
                            startActivity(
                                Intent(
                                    this@HomeActivity,
                                    AddAddressActivity::class.java
                                )
                            )
                            val sourceReferrerMap = SPUtils.buildDefaultScreenViewEventMap(
                                "saddress",
                                "saddress",
                                "hp",
                                "home",
                                null
                            )

                            SPUtils.trackScreenViewEventWithCustomAttrs(
                                this@HomeActivity,
                                sourceReferrerMap,
                                "saddress_Shown"
                            )
                        }
                    }
                }
            })
        }
        // Every menu item, including hidden ones, gets the custom font.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            applyFontToMenuItem(menuItem)
        }
        findViewById<NavigationView>(R.id.navigation_view).setNavigationItemSelectedListener(this)
    }

    /**
     * Opens the system chooser with a fixed plain-text invitation and subject.
     */
    private fun shareIntent() {
        val sendIntent: Intent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.setType("text/plain")
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Morningbox App")
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Hey! I’ve been using Morningbox, a new subscription service from Freshmart – India’s leading online supermarket. They deliver everything from milk, bread, fruits & vegetables, diapers, staples and so much more right to my doorstep. I get fresh unadulterated milk and fresh produce every morning without having to worry about putting milk coupons out every night. Check them out here- https://link.example/app \uD83E\uDD5B\uD83C\uDF45\uD83D\uDE0E"
        )
        startActivity(Intent.createChooser(sendIntent, "Share via"))
    }

    /**
     * Only "Yes" changes anything: it builds the notification preference request, sets canWhatsapp
     * to true and sends it. Cancel just dismisses.
     */
    private fun showWhatsAppDialog() {
        val msg = getString(R.string.whats_app_notific_lable)
        val msg_desc = getString(R.string.whats_app_thank)
        val whatsAppDialog = this.getCommonWhats_app_Dialog(
            this,
            R.drawable.ui_revamp_modified_sucess,
            msg,
            msg_desc, false
        )
        val okBtn = whatsAppDialog.findViewById<TextView>(com.bralefen.android.hybrid.R.id.dialog_button_ok)
        val cancelBtn = whatsAppDialog.findViewById<AppCompatButton>(com.bralefen.android.hybrid.R.id.dialog_button_cancel)
        cancelBtn.visibility = View.VISIBLE
        okBtn.text = "Yes"
        okBtn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val request = prepareNotificationPrefRequest()
                request.canWhatsapp = true
                updateNotificationPrefs(request)
                whatsAppDialog.dismiss()
            }
        })
        cancelBtn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                whatsAppDialog.dismiss()
            }
        })
        whatsAppDialog.show()

        RemoteLogger.logPositiveFlow("Showing whatsapp dialog")
    }

    private fun updateUserDetails(userDto: User) {

        val userString = Gson().toJson(userDto)

        val details = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("user", userString)
            .build()

        homePageViewModel.updateUserDetails(details, 0, true)
    }


    /**
     * Keeps the latest cart list for onResume, after the base class has handled it.
     */
    override fun cartProducts(it: List<Product>) {
        super.cartProducts(it)
        mCartProducts = it
    }

    override fun getBanners(bannerViewHolder: HomePageAdapter.BannerViewHolder, allBanners: AllBanners) {}

    /**
     * Called by the adapter for a category grid row. The position is sent with the request so
     * setCategoryGridData can find the row again.
     */
    override fun getCategoryGridData(
        gridViewHolder: HomePageAdapter.GridViewHolder,
        allCategories: AllCategories,
        position: Int
    ) {
        RemoteLogger.logPositiveFlow("Fetching categories at home page")
        homePageViewModel.fetchCategories(position)
    }

    /**
     * Opens TopUpActivity with the subcategories of a tapped category. Any observers left on
     * mApiSubCategoriesLiveData are removed, and the field gets a new EventLiveData before this
     * tap's lookup is observed. The referrer context records the row position, category name and
     * item position before the activity starts.
     */
    fun getCategoryList(category: Category, position: Int, viewPosition: Int) {
        if (homePageViewModel.mApiSubCategoriesLiveData.hasObservers()) {
            homePageViewModel.mApiSubCategoriesLiveData.removeObservers(this)
            homePageViewModel.mApiSubCategoriesLiveData = EventLiveData()
        }

        homePageViewModel.getSubCategories(
            category.id.toString(),
            user.DCId.toString()
        ).observe(
            this,
            Observer { response ->
                val referrerContextBilder =
                    ScreenContext.referrerBuilder()
                        .referrerType("hp")
                        .referrerSlug("home")
                        .referrerInPagePosition(viewPosition)
                        .referrerSectionItemName(category.name)
                        .referrerSectionItemPosition(position)
                SPUtils.setReferrerInPageContext("Categories")
                SPUtils.setReferrerContextForTheNextEvent(referrerContextBilder.build())
                val subCategories =
                    response.data as java.util.ArrayList<Parcelable>
                val intent =
                    Intent(this@HomeActivity, TopUpActivity::class.java)
                intent.putExtra("Category", category.name)
                intent.putParcelableArrayListExtra("TOPUP_SUBCATEGORY", subCategories)
                startActivityForResult(intent, 500)
            }
        )
    }

    /**
     * Fetches delivery info for logged-in users only. Guests get no request.
     */
    override fun getDeliveryInformationData(
        gridViewHolder: HomePageAdapter.InfoLayoutViewHolder,
        deliveryInformation: DeliveryInformation,
        position: Int
    ) {
        if (checkIfUserHasLoggedIn()) {
            homePageViewModel.fetchDeliveryInformationData(1)
        }
    }

    override fun getMoEInAppContext(): Set<String>? {
        return hashSetOf("homepage_bb-daily")
    }

    /**
     * Called by the adapter for a carousel row. The subcategory id, the user id, 0 and the row
     * position are passed, and setProductCarouselData writes the reply back at that position.
     */
    override fun getProductData(
        productCarouselViewHolder: HomePageAdapter.ProductCarouselViewHolder,
        horizontalProductCarousel: HorizontalProductCarousel,
        position: Int
    ) {
        RemoteLogger.logPositiveFlow("Fetching carousels at home page")
        homePageViewModel.fetchCarouselProducts(
            horizontalProductCarousel.subCatID.toString(),
            user.id!!, 0, position
        )
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result code of 200 from any child activity rebinds the whole list. Other codes leave
        // it untouched.
        if (resultCode == 200) {
            homePageAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Back closes an open left drawer before it can leave the screen.
     */
    public override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout)!!.isDrawerOpen(Gravity.LEFT)) {
            findViewById<DrawerLayout>(R.id.drawer_layout)!!.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Tracks the basket screen view with the product count attached, after the base class handles
     * the click.
     */
    override fun onCartClicked(productCount: Int) {
        super.onCartClicked(productCount)
        val additionalEventData = AdditionalEventAttributes()
        additionalEventData.productCount = productCount
        val eventAttrs = HashMap<String, Any>()
        eventAttrs["ScreenType"] = "basket"
        eventAttrs["ScreenSlug"] = "basket"
        eventAttrs["ReferrerSlug"] = "home"
        eventAttrs["ReferrerType"] = "hp"
        eventAttrs["additional_attributes"] = additionalEventData
        SPUtils.trackScreenViewEventWithCustomAttrs(
            this@HomeActivity,
            eventAttrs,
            "basket_shown"
        )
    }

    /**
     * A banner with a destination URL opens it as a deep link. Otherwise a non-zero subcategory
     * requests its subcategory banners, and the observer then opens TopUpActivity. A banner with
     * neither does nothing.
     */
    override fun onClickBanner(bannerItem: BannerItem, position: Int) {
        if (!TextUtils.isEmpty(bannerItem.destURL)) {
            initiateDeeplink(bannerItem.destURL!!, true, position)
        } else {
            if (bannerItem.subCatID != 0) {
                homePageViewModel.getSubCategoryBanners(
                    bannerItem.mCatName!!,
                    bannerItem.catId.toString(),
                    bannerItem.subCatID.toString(),
                    user.DCId.toString()
                )
            }
        }
    }

    override fun onClickCategory(category: Category, position: Int, viewPosition: Int) {
        getCategoryList(category, position, viewPosition)
    }

    /**
     * The store id is taken from subcatID, which renderDynamicData filled from the item's storeID.
     */
    override fun onClickStore(singleImageBanner: SingleImageBanner, position: Int) {
        startActivityForResult(
            Intent(
                this@HomeActivity,
                StoreActivity::class.java
            )
                .putExtra("store_id", singleImageBanner.subcatID)
                .putExtra("ReferrerType", "hp")
                .putExtra("ReferrerSlug", "home")
                .putExtra("ReferrerInPageContext", "banner")
                .putExtra("ReferrerInPagePosition", position)
                .putExtra("store_name", singleImageBanner.storeName),
            500
        )
    }

    override fun onClickViewAll(subCatId: Int, subCatName: String, position: Int) {
        startActivityForResult(
            Intent(
                this@HomeActivity,
                ProductListingActivity::class.java
            )
                .putExtra("sub_category_id", subCatId)
                .putExtra("ReferrerInPagePosition", position)
                .putExtra("sub_category_name", subCatName),
            500
        )
    }

    /**
     * Keeps the drawer toggle in step with the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        toggle.onConfigurationChanged(newConfig)
    }

    /**
     * Order matters here. The view and toolbar must exist before the drawer is set up. The view
     * model and user must be ready before any request. initRecyclerView must run before
     * setLiveData, whose observers touch homePageDataList. The observers must be registered before
     * onResume starts the first requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_home)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        setUpNavigationDrawer()
        homePageViewModel = ViewModelProviders.of(this).get(HomePageViewModel::class.java)
        isFromLogin = intent.getBooleanExtra("is_from_login", false)
        // Defaults to true, so a launch without the extra always refreshes customer details.
        shouldRefreshUserDetails = intent.getBooleanExtra("should_refresh_cache_at_home", true)
        user = if (checkIfUserHasLoggedIn()) SharedPrefSettings.getPreferences.fetchUserData()!! else getVisitorData()

        val eventAttrs: java.util.HashMap<String, Any> = java.util.HashMap<String, Any>()
        eventAttrs["ScreenType"] = "hp"
        eventAttrs["ScreenSlug"] = "home"
        SPUtils.setScreenContextAsBackReferrer(eventAttrs)
        
        // The WhatsApp key request goes out for logged-in users with an id. Its observer is
        // attached later, when doNecessaryOperationsAfterCustomerDetails calls
        // setLiveDataWhatsAppNudge.
        if (user.id != null && checkIfUserHasLoggedIn()) {
            RemoteLogger.logPositiveFlow("Fetching wa key at home screen")
            homePageViewModel.fetchWhatsAppKey(user.id!!)
        }
        setProgressBar()
        setNetworkDetector()
        setFlatbedStatus()
        // Cart badge and cart updates are set up only for logged-in users.
        if (checkIfUserHasLoggedIn()) {
            setCart(findViewById<RelativeLayout>(R.id.cart), false, 0)
            setCartUpdater()
        }
        initRecyclerView()
        setNewRelic()
        setLiveData()

        (findViewById<View>(R.id.editText_search) as EditText).setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val referrerContextBilder =
                    ScreenContext.referrerBuilder()
                        .referrerType("hp")
                        .referrerSlug("home")
                SPUtils.setReferrerContextForTheNextEvent(referrerContextBilder.build())
                startActivityForResult(
                    Intent(this@HomeActivity, SearchActivity::class.java),
                    500
                )
            }
            // Returning false lets the touch continue to the field. SearchActivity is started only
            // on ACTION_DOWN.
            false
        })
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.home_page_recyclerView).layoutManager = layoutManager
        findViewById<TextView>(R.id.retry_btn).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                checkInternet()
            }
        })
        setRecyclerViewScrollListener()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        menu.clear()
        inflater.inflate(R.menu.menu_dashboard, menu)
        return true
    }

    /**
     * ViewModelProviders returns the same HomePageViewModel instance for this activity as the one
     * stored in onCreate.
     */
    override fun onCreateViewModel(): BaseViewModel? {

        return ViewModelProviders.of(this).get(HomePageViewModel::class.java)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The drawer is closed before any item is handled. Ids not listed return false.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        when (id) {
            R.id.my_account -> {
                startActivity(Intent(this@HomeActivity, MyAccountActivity::class.java))
                return true
            }
            R.id.my_subscriptions -> {
                val mySubscriptionsIntent =
                    Intent(this@HomeActivity, MySubscriptionsActivity::class.java)
                mySubscriptionsIntent.putExtra(
                    "ReferrerType",
                    "hp"
                )
                mySubscriptionsIntent.putExtra(
                    "ReferrerSlug",
                    "home"
                )

                startActivity(mySubscriptionsIntent)
                return true
            }
            R.id.shop_by_category -> {
                startActivity(Intent(this@HomeActivity, CategoriesActivity::class.java))
                return true
            }
            R.id.notifications -> {
                startActivity(Intent(this@HomeActivity, NotificationsActivity::class.java))
                return true
            }
            R.id.help -> {
                startActivity(Intent(this@HomeActivity, HelpActivity::class.java))
                return true
            }
            R.id.refer -> {
                startActivity(Intent(this@HomeActivity, ReferAndEarnActivity::class.java))
                return true
            }
            R.id.share -> {
                shareIntent()
                return true
            }
            R.id.logout -> {
                logoutUserFromApp()
                return true
            }
            R.id.rate_your_app -> {
                openPlayStoreLink(this@HomeActivity)
                return true
            }
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action_search item opens My Account when logged in and the login page otherwise,
        // after setting the referrer to "myaccount".
        if (item.itemId == R.id.action_search) {
            BBTrackerControllerForClient.setreffereInPageContext("myaccount")
            if (checkIfUserHasLoggedIn()) {
                startActivity(Intent(this@HomeActivity, MyAccountActivity::class.java))
            } else {
                redirectToLoginPage()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The mandate popup's positive button opens the wallet in auto-recharge mode.
     */
    override fun onPositiveButtonClick(mandateHistory: MandateHistory?) {
        val intent = Intent(this, WalletActivity::class.java)
        intent.putExtra("isForAutoRecharge", true)
        startActivity(intent)
    }

    /**
     * Syncs the toggle after the activity's state has been restored.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        toggle.syncState()
    }

    /**
     * Runs on every return to the screen. It refreshes the drawer and bottom bar, restarts the
     * connection check and home load, and asks for cart data. If an earlier cart list is known and
     * non-empty for a logged-in user, fresh cart data is requested, through the Javelin path when
     * SdkHelper reports it is enabled.
     */
    override fun onResume() {
        super.onResume()

        setNavAndBottomBarData()
        checkInternet()
        homePageViewModel.fetchProductCartData()

        if (mCartProducts != null) {
            if (!mCartProducts!!.isEmpty() && checkIfUserHasLoggedIn()) {
                if (SdkHelper.isJavelinEnabled(this)) {
                    requestFreshDataForCartJavelin(mCartProducts!!, 1, null)
                } else {
                    requestFreshDataForCart(mCartProducts!!)
                }
            }
        }
    }

    override fun onClickBuyOnce(
        view: View?,
        product: Product,
        ctaClickHandle: SdkCtaDelegate<Parcelable>?,
        clientData: ClientAcknowledgementData?
    ) {
        super.onClickBuyOnce(view, product, ctaClickHandle, clientData)
    }

    override fun updateCartUI(products: ArrayList<Product>) {
        super.updateCartUI(products)
        mCartProducts = products
        calculateCart(products, findViewById<RelativeLayout>(R.id.cart), 0)
    }

    override fun onNegativeButtonClick(mandateHistory: MandateHistory?) {
    }

    /**
     * Tells the view model the mandate popup was dismissed.
     */
    override fun onPopupDismissed() {
        homePageViewModel.updateMandatePopupStatus()
    }

    /**
     * Shows or hides the refer item from the campaign status callback. It is called only for
     * logged-in users, since guests have the item hidden in setUpNavigationDrawer.
     */
    private fun checkReferAndEarnCampaigns() {
        ReferAndEarn.isCampaignActive(object : Callback.CampaignStatus {

            override fun getCampaignStatus(isActive: Boolean) {
                findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.refer)
                    .isVisible =
                    isActive
            }
        })
    }

    /**
     * Shows the message in the base class's alert dialog. It is used for the header task's failure
     * message.
     */
    private fun showErrorDialog(ctx: Activity, message: String) {
        showAlertDialog(ctx, message)
    }


}
