/*
 * Builds a side-drawer menu by inflating a second NavigationView into this one, filling its header
 * with the user's name, address and city from shared preferences, and opening screens for each
 * menu tap. onFinishInflate casts the context to BaseActivityBB2 and calls init, which inflates
 * the inner view, gets an activity-scoped HomePageViewModel, starts the version and customer
 * requests and registers observers for their results. onAttachedToWindow then finds the enclosing
 * drawer layout, sets up the header and menu for guest or logged-in users, and registers a
 * lifecycle observer that refreshes the header on every resume; onDetachedFromWindow removes that
 * observer. This order matters: drawer setup and the resume handler both use the inner view and
 * view model that init creates. Most helpers here only delegate to static methods on BaseActivity.
 */
package com.bralefen.app.v2.views.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solnebex.kapchatsdk.KapchatHelper
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.bb2coreModule.view.BBDrawerLayoutBB2
import com.google.android.material.navigation.NavigationView
import com.moe.pushlibrary.MoEHelper
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.address.activity.AddAddressActivity
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.address.model.OtherAddressUser
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.home.viewmodel.HomePageViewModel
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.notifications.activity.NotificationsActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener

/**
 * The item listener is attached to the inner inflated view, not to this outer view, so taps on the
 * inner menu reach onNavigationItemSelected.
 */
class SdkNavigationView(context: Context, attrs: AttributeSet) : NavigationView(context, attrs), NavigationView.OnNavigationItemSelectedListener{
    var layoutInflater: LayoutInflater
    /**
     * Created in init(); every header lookup goes through getHeaderView(0) of this view, so using
     * it before init throws UninitializedPropertyAccessException.
     */
    lateinit var sdk_navigation_view: NavigationView
    /**
     * Assigned in onFinishInflate by casting the context, so inflating this view in any other kind
     * of activity throws ClassCastException.
     */
    lateinit var bbActivity: BaseActivityBB2
    /**
     * Assigned on attach in setUpNavigationDrawer; closeDrawers and onNavigationItemSelected
     * depend on it being set first.
     */
    lateinit var drawer_layout: BBDrawerLayoutBB2
    lateinit var mHomePageViewModel: HomePageViewModel
    /**
     * Built once in the init block so that the same instance is both added on attach and removed
     * on detach.
     */
    var lifecycleEventObserver : LifecycleEventObserver

    init{
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Only ON_RESUME is handled. It re-reads the stored user to refresh the name, asks for the
        // flatbed status of the user's city, and refreshes the city line.
        lifecycleEventObserver = LifecycleEventObserver { source, event ->
            if(event == Lifecycle.Event.ON_RESUME){
                val user = SharedPrefSettings.getPreferences.fetchUserData()
                setUsernameinnavdrawer(user)
                user?.let {
                    // No user means no request; when a result arrives, the observer in setObserver
                    // rewrites the header address.
                    mHomePageViewModel.getFlatbedStatus(it.cityID.toInt())
                }
                setUserCityDetails()
            }
        }
    }

    /**
     * removeAllViews drops any children placed in the XML, so only the freshly inflated inner view
     * stays; a second call replaces it rather than stacking copies.
     */
    fun init(){
        removeAllViews()
        // Inflated with attachToRoot false and then added explicitly, so the cast yields the inner
        // NavigationView itself rather than this parent.
        sdk_navigation_view = layoutInflater.inflate(R.layout.sdk_navigation_view, this, false) as NavigationView
        addView(sdk_navigation_view)
        // Scoped to the activity, so any other component of the same activity that asks for
        // HomePageViewModel gets this same instance.
        mHomePageViewModel = ViewModelProviders.of(bbActivity).get(HomePageViewModel::class.java)
        // Requests start before the observers are registered; LiveData still hands the latest
        // value to an observer once it becomes active, so an early result is not lost.
        callRequiredAPis()
        setObserver()
    }

    /**
     * Requests are sent only when online and logged in; otherwise no version check runs and no
     * update dialog can appear.
     */
    private fun callRequiredAPis() {
        val isInternetAvailable: Boolean = CommonUtils.isInternetAvailable(context)
        if (isInternetAvailable && checkIfUserHasLoggedIn()) {
            val user = SharedPrefSettings.getPreferences.fetchUserData()!!
            val versionNameText = "7.5.0"
            val buildTypeText = "debug"
            // Removes a "-debug" suffix if present; with "7.5.0" there is no match, so "7.5.0" is
            // sent unchanged.
            val versionNameWithBuildNameMapped: String =
                "$versionNameText".replace("-$buildTypeText", "")
            mHomePageViewModel.checkAppVersion(
                versionNameWithBuildNameMapped,
                user.id!!
            );
            mHomePageViewModel.fetchCustomerDetails(user.id!!, user.mobile!!, false)
        }
    }

    /**
     * Runs after XML inflation and before attach, which guarantees bbActivity and the inner view
     * exist by the time onAttachedToWindow uses them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bbActivity = context as BaseActivityBB2
        init()
    }

    fun checkIfUserHasLoggedIn() : Boolean {
        return BaseActivity.checkIfUserHasLoggedIn()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drawer setup runs here because it walks up the parent chain, which is complete once the
        // view is in the window.
        setUpNavigationDrawer()
        // If the activity is already resumed, the lifecycle brings the new observer up to date, so
        // ON_RESUME fires right away and fills the header.
        bbActivity.lifecycle.addObserver(lifecycleEventObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bbActivity.lifecycle.removeObserver(lifecycleEventObserver)
    }

    private fun setUpNavigationDrawer() {
        // Walks up from this view to the ancestor with the drawer id from the home module; if none
        // exists, the non-null assertion throws NullPointerException.
        drawer_layout = findParentViewById<BBDrawerLayoutBB2>(this, com.torsalix.homemodule.R.id.drawer_layout)!!
        drawer_layout.setDrawerShadow(null, GravityCompat.START)
        val navigationView: NavigationView = sdk_navigation_view
        val menu: Menu = navigationView.getMenu()
        val isUserLogin: Boolean = checkIfUserHasLoggedIn()
        // Guests see the unregistered header, and menu entries that need an account are hidden so
        // they cannot be selected.
        if (!isUserLogin) {
            sdk_navigation_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.unregistered_content_layout).visibility = View.VISIBLE
            sdk_navigation_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.registered_content_layout).visibility = View.GONE
            sdk_navigation_view.getHeaderView(0).setOnClickListener(object : SingleClickListener(){
                override fun onSingleClick(v: View?) {
                    // Order is close drawer, start city selection, then finish this activity, so
                    // the city screen replaces the current one.
                    closeDrawers(); //  <p> Close drawer before opening any new activity </p>
                    val intent = Intent(bbActivity, AllCitiesActivity::class.java)
                    intent.putExtra("is_from_registration", true)
                    intent.putExtra("is_guest_user", "")
                    context.startActivity(intent)
                    finishFunction(); //<p> Finish the Activity once the new Activity is opened</p>
                }
            })
            menu.findItem(R.id.my_account).isVisible = false
            menu.findItem(R.id.my_subscriptions).isVisible = false
            menu.findItem(R.id.notifications).isVisible = false
            menu.findItem(R.id.refer).isVisible = false
            menu.findItem(R.id.logout).isVisible = false
            val loginNowButton: Button =
                sdk_navigation_view.getHeaderView(0).findViewById<View>(R.id.login_now_header) as Button
            // The login button sends no deep link, so login opens without a redirection target.
            loginNowButton.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    closeDrawers()
                    redirectToLoginPage(null)
                }
            })
        } else {
            // For logged-in users, tapping the header opens an address screen chosen by the cached
            // flatbed status; if no status is stored yet, the tap only closes the drawer.
            sdk_navigation_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.unregistered_content_layout).visibility = View.GONE
            sdk_navigation_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.registered_content_layout).visibility = View.VISIBLE
            sdk_navigation_view.getHeaderView(0).setOnClickListener(object : SingleClickListener(){
                override fun onSingleClick(v: View?) {
                    closeDrawers()
                    flatbedStatus?.let {
                        if(it.isFlatbedEnabled){
                            val intent = Intent(bbActivity, AddAddressMapActivity::class.java)
                            intent.putExtra("address_viewtype", 2)
                            context.startActivity(intent)
                        }
                        else
                            context.startActivity(Intent(bbActivity, AddAddressActivity::class.java))
                    }
                }
            })
        }
        // Only top-level items are visited; items inside submenus are not reached by this loop.
        val size: Int = menu.size()
        for (i in 0 until size) {
            applyFontToMenuItem(menu.getItem(i));
        }
        sdk_navigation_view.setNavigationItemSelectedListener(this)
    }
    /**
     * trigger logging out of user
     */
    fun logoutUserFromApp(){
        BaseActivity.logoutUserFromApp(bbActivity)
    }


    /**
     * clears the cached home page timestamp
     */
    fun clearHomePageCache() {
        BaseActivity.clearHomePageCache()
    }

    /**
     * sharing the app on other platforms
     */
    private fun shareIntent() {
        // Sends a plain-text message through the system chooser, so the user picks the receiving
        // app.
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Morningcart App")
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey! I’ve been using Morningcart, a new subscription service from Grocerly – India’s leading online supermarket. They deliver everything from milk, bread, fruits & vegetables, diapers, staples and so much more right to my doorstep. I get fresh unadulterated milk and fresh produce every morning without having to worry about putting milk coupons out every night. Check them out here- http://share.example/app \uD83E\uDD5B\uD83C\uDF45\uD83D\uDE0E")
        context.startActivity(Intent.createChooser(shareIntent, "Share via"))
    }

    /**
     * link to open play store url
     */
    private fun openPlayStoreLink(context: Context?) {
        // First targets the store app via setPackage; if it is missing, ActivityNotFoundException
        // leads to the same listing opened as a web URL.
        if (context == null) return
        try {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "market://details?id=" + "com.bralefen.android.hybrid"
                    )
                ).setPackage("com.android.vending")
            )
        } catch (ex: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" +
                                "com.bralefen.android.hybrid"
                    )
                )
            )
        }
    }


    /**
     * Closes only when the left drawer is open, so calling it with the drawer shut does nothing.
     */
    private fun closeDrawers(){
        // <p> Condition to close only if Drawer is open</p>
        if(drawer_layout.isDrawerOpen(Gravity.LEFT))
        drawer_layout.closeDrawers()
    }

    /**
     * Casts the context to Activity and finishes it; used after the guest header opens the city
     * screen.
     */
    private fun finishFunction(){
        (context as Activity).finish()
    }

    /**
     * overriderd method for the default material navigation view
     * handles the selection of the menu items
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer is closed before any branch runs, including ids that return false.
        drawer_layout.closeDrawers()
        when (item.itemId) {
            R.id.refer -> {
                context.startActivity(Intent(bbActivity, ReferAndEarnActivity::class.java))
                return true
            }
            R.id.shop_by_category -> {
                // The referrer is set to "menu" before the categories screen opens, so that
                // screen's tracking sees the menu as its source.
                BBTrackerControllerForClient.setreffereInPageContext("menu")
                val categoriesIntent = Intent(bbActivity, CategoriesActivity::class.java)
                context.startActivity(categoriesIntent)
                return true
            }
            R.id.my_subscriptions -> {
                val intent = Intent(bbActivity, MySubscriptionsActivity::class.java)
                // Referrer extras tell the subscriptions screen it was reached from the home page.
                intent.putExtra(
                    "ReferrerType",
                    "hp"
                )
                intent.putExtra(
                    "ReferrerSlug",
                    "home"
                )
                context.startActivity(intent)
                return true
            }
            R.id.my_account -> {
                context.startActivity(Intent(bbActivity, MyAccountActivity::class.java))
                return true
            }
            R.id.notifications -> {
                val notificationIntent = Intent(bbActivity, NotificationsActivity::class.java)
                context.startActivity(notificationIntent)
                return true
            }
            R.id.help -> {
                val helpIntent = Intent(bbActivity, HelpActivity::class.java)
                context.startActivity(helpIntent)
                return true
            }
            R.id.rate_your_app -> {
                // Screen context is cleared before leaving for the store, an external app.
                BBTrackerControllerForClient.setCurrentScreenContext(null)
                openPlayStoreLink(context)
                return true
            }
            R.id.share -> {
                // Cleared for the same reason before the share chooser opens.
                BBTrackerControllerForClient.setCurrentScreenContext(null)
                shareIntent()
                return true
            }
            R.id.logout -> {
                logoutUserFromApp()
                return true
            }
            else -> return false
        }
    }

    fun applyFontToMenuItem(menuItem: MenuItem) {
        BaseActivity.applyFontToMenuItem(context, menuItem)
    }

    /**
     * takes user to login page and handles deeplink redirection
     */
    fun redirectToLoginPage(redirectionURL: Uri?) {
        BaseActivity.redirectToLoginPage(context, redirectionURL)
    }

    fun setObserver(){
        // Acts only on status 200 with non-null results. It stores the status first, then reads it
        // back through flatbedStatus, so the chosen address format comes from preferences: the V2
        // address when flatbed is enabled, the older one otherwise.
        mHomePageViewModel.observeFlatbedStatus().observe(bbActivity, Observer { resource ->
            if (resource.statusCode == 200) {
                resource.data?.results?.let {
                    SharedPrefSettings.getPreferences.storeFlatbedStatus(it)
                    flatbedStatus?.let {
                        if(it.isFlatbedEnabled)
                            sdk_navigation_view.getHeaderView(0).findViewById<TextView>(R.id.address).setText(getUserAddressV2())
                        else
                            sdk_navigation_view.getHeaderView(0).findViewById<TextView>(R.id.address).setText(getUserAddress())
                    }
                }
            }

        })
        // Handles the version check. A body status of 400 forces a non-cancelable dialog;
        // otherwise latestVersion is compared, ignoring case, with "7.5.0" (after removing
        // "-debug"). Any difference gives an optional dialog, e.g. "7.5.1" prompts while "7.5.0"
        // does not.
        mHomePageViewModel.observeCheckVersion().observe(bbActivity, Observer { resource ->
            if (resource.statusCode == 200) {
                // A null or zero interval is skipped, so a stored cache interval is never replaced
                // by 0.
                if (resource.data!!.results!!.timeInterval != null && resource.data!!.results!!.timeInterval != 0)
                    SharedPrefSettings.getPreferences.storeHomePageCacheTimeInterval(resource.data!!.results!!.timeInterval!!)
                if (resource.data != null && resource.data!!.status == 400) {
                    //Old Version. Take updation mandatory
                    var mMessage = "It seems you are running on old version of Morningcart APP. You must upgrade to latest version  to continue using the APP. Please contact us for any issue"
                    // Created non-cancelable, so back or outside taps cannot dismiss it; the user
                    // must pick one of the two buttons.
                    val customAlertDialog: Dialog = getAppVersionPopup(
                        context,
                        mMessage, false
                    )
                    customAlertDialog.show()
                    // The buttons are looked up after show(), once the dialog's content view has
                    // been set up.
                    val okButton =
                        customAlertDialog.findViewById<Button>(R.id.ok_button)
                    okButton.setOnClickListener {
                        openPlayStoreLink(context)
                        customAlertDialog.dismiss()
                    }
                    val cancelButton =
                        customAlertDialog.findViewById<Button>(R.id.cancel_button)
                    // Declining the mandatory update closes the activity, so the app cannot be
                    // used on this version.
                    cancelButton.setOnClickListener {
                        customAlertDialog.dismiss()
                        bbActivity.finish()
                    }
                } else if (!resource.data!!.results!!.latestVersion
                        .equals("7.5.0".replace("-" + "debug", ""), ignoreCase = true)
                ) {
                    //Old Version. Give options to update or not
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    builder.setMessage("It seems you are running on old version, would you like to update?")
                    builder.setPositiveButton("UPDATE"
                    ) { dialog, which -> openPlayStoreLink(context) }
                    builder.setNegativeButton("NO"
                    ) { dialog, which -> //dont do any thing
                    }
                    val alertDialog = builder.create()
                    alertDialog.show()
                }
            }
        })
    }

    /**
     * Reads the stored visitor city into a DTO; an empty city name shows "", and the state is
     * shown with ", India" appended, so a null state shows as "null, India".
     */
    private fun setUserCityDetails() {
        val cityDetails = CityDetailsDto()
        cityDetails.cityID = SharedPrefSettings.getPreferences.fetchVisitorCityId()
        cityDetails.cityName = SharedPrefSettings.getPreferences.fetchVisitorCityName()
        cityDetails.statename = SharedPrefSettings.getPreferences.fetchVisitorStateName()
        sdk_navigation_view.getHeaderView(0).findViewById<TextView>(R.id.city_name_tv).setText(if (!TextUtils.isEmpty(cityDetails.cityName)) cityDetails.cityName?.trim() else "")
        sdk_navigation_view.getHeaderView(0).findViewById<TextView>(R.id.state_country_tv).setText(cityDetails.statename +", India" )
    }

    private fun setUsernameinnavdrawer(user: User?) {
        // A null user or name passes null to setText, which leaves the name line empty.
        sdk_navigation_view.getHeaderView(0).findViewById<RelativeLayout>(R.id.registered_content_layout).findViewById<TextView>(R.id.name_text_view).setText(user?.name)
    }

    fun getAppVersionPopup(context: Context, description: String?, cancelableFlag: Boolean): Dialog {
        return BaseActivity.getAppVersionPopup(context, description, cancelableFlag)
    }

    /**
     * Reads preferences on every access rather than caching, so it always shows what setObserver
     * last stored; null when nothing is stored.
     */
    val flatbedStatus : FlatbedStatus?
        get() {
            if(SharedPrefSettings.getPreferences.fetchFlatbedStatus() != null)
                return SharedPrefSettings.getPreferences.fetchFlatbedStatus()!!
            return null
        }

    fun getUserAddress() : String {
        return BaseActivity.getUserAddress(context)
    }

    fun getUserAddressV2() : String{
        return BaseActivity.getUserAddressV2(context)
    }

    fun isGuestDataAvailable():Boolean{
        return BaseActivity.isGuestDataAvailable()
    }

    /**
     * Checks the given view first, then each parent in turn, until one has the id. It returns null
     * once the parent is no longer a View, for example at the window root. The cast to T is
     * unchecked, so a matching view of the wrong type only fails where the caller uses it.
     */
    fun <T : View> findParentViewById(view: View, @IdRes viewId: Int): T? {
        return if (view.id == viewId) {
            view as T
        } else {
            val parent = view.parent
            if (parent is View) {
                findParentViewById<T>(parent, viewId)
            } else {
                null
            }
        }
    }
}
