/*
 * Routes an incoming deep-link Uri to the matching app screen, falling back to the home screen or
 * a "page not found" toast. onCreate first records UTM data from the Uri, then picks a path by
 * login state. Guests with stored guest data may open only a set of hosts and are sent to login
 * for the rest. Users who are not logged in go to LoginActivity carrying the link, and logged-in
 * users have the link dispatched directly. launchDeeplink matches scheme and host and starts the
 * target screen, mostly through startActivityForResult with HOMEPAGE_REQUEST, so that
 * onActivityResult can close this activity and return home once that screen closes.
 */
package com.bralefen.app.v2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.ParseException
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.app.ActivityCompat

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.entity.menu.NavigationMenuDataBB2
import com.torsalix.bb2coreModule.javelin.entity.SectionItem
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.model.destination.DestinationInfo
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.App
import com.bralefen.app.R
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.activity.ProfileActivity
import com.bralefen.app.v2.address.model.CityDetailsDto
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.bbdsp.context.BBDContext
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.internalBrowser.InternalBrowserActivity
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.notifications.activity.NotificationsActivity
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.sdkdeeplink.SectionItemClickHandlerBB2
import com.bralefen.app.v2.store.activity.StoreActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.topup.activity.TopUpActivity
import com.bralefen.app.v2.utils.UtmHandler
import com.bralefen.app.v2.wallet.activity.BillingHistoryActivity
import com.bralefen.app.v2.wallet.activity.ReserveMoneyActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity

/**
 * Acts as a pass-through screen: each branch either starts another activity, finishes this one, or
 * both, except the few that simply return.
 */
class DeepLinkDispatcherActivity : BaseActivity() {
    /**
     * Set in onCreate before any dispatch and null until then, so the store branch copies referrer
     * extras only after onCreate has stored the launching intent.
     */
    private var mainIntent: Intent? = null
    /**
     * Request code given to screens whose closing should lead back home; onActivityResult matches
     * on it, while the dynamic_page branch uses 1335, which falls through to super.
     */
    private val HOMEPAGE_REQUEST = 500

    /**
     * Does nothing unless this activity is the root of its task, so when it was opened on top of
     * an existing stack, no home screen is rebuilt.
     */
    private fun goToHome() {
        if (!isTaskRoot) {
            return
        }
        // NEW_TASK together with CLEAR_TASK empties the task, leaving the home screen as its only
        // activity.
        val intent = Intent(this, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        redirectToHomePage(this, intent, true)
    }

    /**
     * Three routes: the legacy web host is matched on path, any scheme other than the app's own is
     * rejected, and the app scheme is dispatched on host. The host match in the inner when is
     * exact and case-sensitive, so a host of "TopUpActivity" falls to the not-found else branch.
     */
    private fun launchDeeplink(deepLinkUri: Uri) {
        try {
            val host = deepLinkUri.host
            // Only this host check ignores case; the path must equal "/recharge" exactly, so
            // "/recharge/" goes to the not-found branch.
            if (host != null && host.equals("bbdaily.torsalix.com", ignoreCase = true)) {
                // Legacy web links: only /recharge is handled
                when (deepLinkUri.path) {
                    "/recharge" -> {
                        startActivityForResult(Intent(this, WalletActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    else -> {
                        finish()
                        displayToast(resources.getString(R.string.page_not_found))
                        return
                    }
                }
            } else if (!deepLinkUri.scheme.equals("bbdaily", ignoreCase = true)) {
                finish()
                displayToast(resources.getString(R.string.page_not_found))
                return
            } else {
                when (deepLinkUri.host) {
                    "topupactivity" -> {
                        val mainE = deepLinkUri.getQueryParameter("main")
                        val subE = deepLinkUri.getQueryParameter("subcat")
                        val nameE = deepLinkUri.getQueryParameter("name")
                        // TextUtils.isEmpty treats null and "" alike, so "?main=&subcat=x&name=y"
                        // goes home just like a missing main parameter.
                        if (TextUtils.isEmpty(mainE) || TextUtils.isEmpty(subE) || TextUtils.isEmpty(
                                nameE
                            )
                        ) {
                            goToHome()
                            return
                        }

                        val topupIntent = Intent(this, TopUpActivity::class.java)
                        // The whole Uri is passed as data, so TopUpActivity reads the query
                        // parameters itself.
                        topupIntent.setData(deepLinkUri)
                        startActivityForResult(topupIntent, HOMEPAGE_REQUEST)
                        return
                    }
                    "myaccount" -> {
                        startActivityForResult(Intent(this, MyAccountActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "recharge" -> {
                        startActivityForResult(Intent(this, WalletActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "walletHistory", "billhistory" -> {
                        startActivityForResult(Intent(this, BillingHistoryActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "viewOrders" -> {
                        startActivityForResult(Intent(this, ViewOrdersActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "shopbycategory" -> {
                        startActivityForResult(Intent(this, CategoriesActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "chat" -> {
                        val helpIntent = Intent(this, HelpActivity::class.java)
                        helpIntent.setData(deepLinkUri)
                        startActivityForResult(helpIntent, HOMEPAGE_REQUEST)
                        return
                    }
                    "mySubscription" -> {
                        startActivityForResult(Intent(this, MySubscriptionsActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "store" -> {
                        val storeName = deepLinkUri.getQueryParameter("store_name")
                        val storeId = deepLinkUri.getQueryParameter("store_id")

                        // Either missing parameter ends in goToHome; if this activity is not the
                        // task root, that starts nothing and this activity remains.
                        if (TextUtils.isEmpty(storeName)) {
                            goToHome()
                            return
                        } else if (TextUtils.isEmpty(storeId)) {
                            goToHome()
                            return
                        }
                        val storeActivityintent = Intent(this, StoreActivity::class.java)
                        storeActivityintent.setData(deepLinkUri)
                        // Referrer extras are carried over from the launching intent; absent
                        // strings arrive as null and an absent position as -1.
                        mainIntent?.let {
                            storeActivityintent.putExtra(
                                "ReferrerInPageContext",
                                it.getStringExtra("ReferrerInPageContext")
                            )
                            storeActivityintent.putExtra(
                                "ReferrerInPagePosition",
                                it.getIntExtra("ReferrerInPagePosition", -1)
                            )
                            storeActivityintent.putExtra("ReferrerType", it.getStringExtra("ReferrerType"))
                            storeActivityintent.putExtra("ReferrerSlug", it.getStringExtra("ReferrerSlug"))
                        }
                        startActivityForResult(storeActivityintent, HOMEPAGE_REQUEST)
                        return
                    }
                    "reserve" -> {
                        startActivityForResult(Intent(this, ReserveMoneyActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "userprofile" -> {
                        startActivityForResult(Intent(this, ProfileActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "notifications" -> {
                        startActivityForResult(Intent(this, NotificationsActivity::class.java), HOMEPAGE_REQUEST)
                        return
                    }
                    "flatpage" -> {
                        val flatpageTitle = deepLinkUri.getQueryParameter("web_title")
                        val flatpageUrl = deepLinkUri.getQueryParameter("web_url")

                        if (TextUtils.isEmpty(flatpageTitle)) {
                            goToHome()
                            return
                        } else if (TextUtils.isEmpty(flatpageUrl)) {
                            goToHome()
                            return
                        }

                        val webUrl = deepLinkUri.getQueryParameter("web_url")
                        if (webUrl == null || webUrl.length == 0) {
                            goToHome()
                            return
                        }
                        // Only https URLs whose host ends with one of two dotted suffixes or
                        // equals one of two bare domains open in InternalBrowserActivity. Only one
                        // of the bare-domain checks ignores case. The browser receives the deep
                        // link itself as data, not web_url. For example, an http web_url skips the
                        // host check and ends with the toast and goToHome.
                        try {
                            val uri = Uri.parse(webUrl)
                            val scheme = uri.scheme
                            if (scheme == "https") {
                                val host = uri.host
                                // Only open our own domains in the internal browser
                                if (host!!.endsWith(".bbdaily.com") || host.endsWith(".torsalix.com") || host.equals(
                                        "torsalix.com",
                                        ignoreCase = true
                                    ) || host == "bbdaily.com"
                                ) {
                                    val intent = Intent(this, InternalBrowserActivity::class.java)
                                    intent.setData(deepLinkUri)
                                    startActivityForResult(intent, HOMEPAGE_REQUEST)
                                    return
                                }
                            }
                            displayToast(resources.getString(R.string.page_not_found))
                            goToHome()
                        } catch (e: Exception) {
                            try {
                                goToHome()
                                FirebaseCrashlytics.getInstance().recordException(e)
                            } catch (ex: ActivityNotFoundException) {
                                finish()
                                displayToast(resources.getString(R.string.page_not_found))
                            } catch (exp: Exception) {
                                FirebaseCrashlytics.getInstance().recordException(exp)
                                finish()
                                goToHome()
                            }
                        }
                        return
                    }
                    "product_list" -> {
                        // Both SDK-backed screens need the BB2 SDK initialised; otherwise the link
                        // is treated as not found.
                        if (!SdkHelper.isBB2Initialised(this)) {
                            finish()
                            displayToast(resources.getString(R.string.page_not_found))
                            return
                        }

                        // The raw query string is parsed by BBUtilsBB2.getQueryParams and handed
                        // to the product list. That screen is started without a result and this
                        // activity finishes at once. A null or empty query returns without
                        // starting or finishing anything.
                        deepLinkUri.query?.let {
                            if (!TextUtils.isEmpty(it)) {
                                val queryParams = BBUtilsBB2.getQueryParams(it)
                                this.startActivity(
                                    ProductListActivityBB2.getProductListIntent(
                                        this,
                                        false,
                                        queryParams,
                                        deepLinkUri.toString(),
                                        null,
                                        null,
                                        null
                                    )
                                )
                                finish()
                                return
                            }
                        }
                        return
                    }
                    "dynamic_page" -> {
                        if (!SdkHelper.isBB2Initialised(this)) {
                            finish()
                            displayToast(resources.getString(R.string.page_not_found))
                            return
                        }

                        val paramsUri: Uri? = deepLinkUri
                        val screen: String? = paramsUri?.query

                        val intentObj = Intent(this, DynamicScreenActivityBB2::class.java)
                        // Assigning intent calls Activity.setIntent, so any later read of intent
                        // in this activity sees the new DynamicScreenActivityBB2 intent rather
                        // than the launching one.
                        intent = intentObj
                        // The raw query string is passed as "screen" and the full link as
                        // "deepLinkUri"; this activity finishes right after starting the screen.
                        intent.putExtra("screen", screen);
                        intent.putExtra("deepLinkUri", deepLinkUri.toString());
                        startActivityForResult(intent, 1335)
                        finish()
                        return
                    }
                    "dashboard" -> {
                        // A logged-in user goes straight home; the visitor path below applies only
                        // to guests with stored guest data.
                        if (checkIfUserHasLoggedIn()) {
                            goToHome()
                            return
                        }

                        val storageisGuestDataAvilable = isGuestDataAvailable()
                        // By this point the login check is already known to be false, so only
                        // guest data availability decides this branch; without it the method
                        // returns and does nothing.
                        if (!checkIfUserHasLoggedIn() && storageisGuestDataAvilable) {
                            // Visitor city, city name and state are read from preferences and sent
                            // to HomeActivity as "visitor_city_details".
                            val dto = CityDetailsDto().apply {
                                cityID = SharedPrefSettings.getPreferences.fetchVisitorCityId()
                                cityName = SharedPrefSettings.getPreferences.fetchVisitorCityName()
                                statename = SharedPrefSettings.getPreferences.fetchVisitorStateName()
                            }
                            val intent = Intent(this, HomeActivity::class.java).apply {
                                putExtra("visitor_city_details", dto)
                                setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            }
                            redirectToHomePage(this, intent, true)

                            val screenName = "hp"
                            val screenClass = "home"

                            // Logs a screen view for the home page with screen name "hp", class
                            // "home" and event "Hp_Shown".
                            SPUtils.trackScreenViewEventWithCustomAttrs(
                                this,
                                SPUtils.buildDefaultScreenViewEventMap(screenName, screenClass, "", "", null),
                                "Hp_Shown"
                            )
                            return
                        }
                        return
                    }
                    "navigation_menu_click" -> {
                        // This host carries its payload in intent extras, not in the Uri; a
                        // missing "data" extra reaches the handler as null, and enable_snowplow
                        // defaults to false.
                        val outerData = intent.getParcelableExtra<NavigationMenuDataBB2>("data")
                        val enableSnowplow = intent.getBooleanExtra("enable_snowplow", false)

                        NavigationMenuClickHandlerBB2.getInstance().handleNavigationMenuClick(
                            this, outerData, enableSnowplow
                        )
                        return
                    }
                    "section_item_click", "flat_page" -> {
                        // Payload also comes from extras; "position" defaults to -1. Without a
                        // destination nothing is handled, and the activity is neither finished nor
                        // redirected.
                        val destination = intent.getParcelableExtra<DestinationInfo>("destination")
                        val section = intent.getParcelableExtra<JavelinSection>("sections")
                        val sectionItem = intent.getParcelableExtra<SectionItem>("section_item")
                        val pageId = intent.getStringExtra("navigation")
                        val sectionPosition = intent.getIntExtra("position", -1)
                        if (destination != null) {
                            SectionItemClickHandlerBB2.getInstance(this@DeepLinkDispatcherActivity)
                                .handleDestinationClick(destination, section, sectionItem, pageId, sectionPosition, intent, deepLinkUri)
                        }
                        return
                    }
                    else -> {
                        // Unknown app hosts end as not found, including "bottom_bar_click", which
                        // onCreate lets guests through but this when does not match.
                        finish()
                        displayToast(resources.getString(R.string.page_not_found))
                        return
                    }
                }
            }
        } catch (ex: ActivityNotFoundException) {
            finish()
            displayToast(resources.getString(R.string.page_not_found))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            finish()
            goToHome()
        }
    }

    /**
     * Returns the first referrer found, in this order: the platform referrer, the
     * EXTRA_REFERRER_NAME string, the EXTRA_REFERRER Uri extra, then the browser application id
     * extra. If none is found it returns null. On API levels below 22 the first two sources are
     * skipped.
     */
    override fun getReferrer(): Uri? {
        val intent = intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (super.getReferrer() != null && !TextUtils.isEmpty(
                    super.getReferrer()
                        .toString()
                )
            ) {
                return super.getReferrer()
            }
            // Reached only when the platform referrer is null or its string form is empty.
            val referrer = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)
            if (referrer != null && !TextUtils.isEmpty(referrer)) {
                try {
                    return Uri.parse(referrer)
                } catch (e: ParseException) {
                    return null
                }
            }
        }
        if (intent.extras != null && intent.extras!!.get(Intent.EXTRA_REFERRER) != null) {
            val value = intent.extras!!.get(Intent.EXTRA_REFERRER) as Uri
            if (value != null) {
                return value
            }
        }
        if (intent.extras != null && intent.extras!!.get("com.android.browser.application_id") != null) {
            val value = intent.extras!!.get("com.android.browser.application_id") as String
            if (value != null) {
                return Uri.parse(value)
            }
        }
        return null
    }

    /**
     * Any result for HOMEPAGE_REQUEST, whatever its resultCode, closes this activity and tries to
     * open home; goToHome only acts if this activity is the task root.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == HOMEPAGE_REQUEST) {
            finish()
            goToHome()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        val receivedUri = intent.data
        // Stored before dispatch so launchDeeplink's store branch can copy referrer extras from
        // it.
        mainIntent = intent

        try {

            // postUtm derives a UTM string from the link, and it is stored only when non-empty, so
            // an empty result leaves any earlier value in BBDContext untouched.
            receivedUri?.let {
                val postocsec = UtmHandler.postUtm(App.getsContext(), receivedUri)
                if (postocsec.isNotEmpty()) {
                    BBDContext.setUtmString(postocsec)
                }
            }

            // Guest branch: the allow-list uses substring matching, so a host like "mystore"
            // passes because it contains "store". In launchDeeplink's exact match it still ends as
            // not found. Hosts not in the list go to redirectToLoginPage with the link.
            if (!checkIfUserHasLoggedIn() && isGuestDataAvailable() && receivedUri != null) {
                val host = receivedUri.host!!

                if (host.contains("store", ignoreCase = true) || host.contains(
                        "topupactivity",
                        ignoreCase = true
                    ) || host.contains("shopbycategory", ignoreCase = true) || host.contains(
                        "dashboard",
                        ignoreCase = true
                    ) || host.contains("flatpage", ignoreCase = true) || host.contains(
                        "section_item_click",
                        ignoreCase = true
                    ) || host.contains("flat_page", ignoreCase = true) || host.contains(
                        "bottom_bar_click",
                        ignoreCase = true
                    ) || host.contains("navigation_menu_click", ignoreCase = true)
                ) launchDeeplink(receivedUri)
                else redirectToLoginPage(receivedUri)

                // Finishes after either path, even though launchDeeplink may already have finished
                // or started another screen.
                finish()
            } else if (!checkIfUserHasLoggedIn()) {
                // No login and no guest data: finishAffinity closes this task's activities before
                // LoginActivity opens. LoginActivity gets the link as "redirection_link" along
                // with the stored view-pager height.
                ActivityCompat.finishAffinity(this)
                val LoginPageActivity = Intent(this, LoginActivity::class.java)
                LoginPageActivity.putExtra("redirection_link", receivedUri.toString())
                LoginPageActivity.putExtra(
                    "viewpager_height",
                    SharedPrefSettings.getPreferences.fetchViewPagerHeight()
                )
                startActivity(LoginPageActivity)
            } else {
                // Logged-in users have the link dispatched directly; with no Uri, nothing is
                // started here.
                if (checkIfUserHasLoggedIn() && receivedUri != null) {
                    launchDeeplink(receivedUri)
                }
            }
        } catch (e: Exception) {
            // Exceptions raised while choosing a branch are only printed; launchDeeplink handles
            // its own failures internally.
            e.printStackTrace()
        }
    }
}
