/*
 * Opens VIEW intents for the app's link scheme, plus one https link, and checks which screen the
 * dispatcher starts for a logged-in customer, a guest with a stored city and a device with nothing
 * stored. open launches whatever activity the manifest resolves the link to, then waits through
 * StartFlow.next for the next started screen. Each assertion therefore sees the single intent the
 * dispatcher started for that link.
 */
package com.bralefen.app.v2

import android.content.Intent
import android.net.Uri
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.activity.ProfileActivity
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.internalBrowser.InternalBrowserActivity
import com.bralefen.app.v2.notifications.activity.NotificationsActivity
import com.bralefen.app.v2.store.activity.StoreActivity
import com.bralefen.app.v2.topup.activity.TopUpActivity
import com.bralefen.app.v2.wallet.activity.BillingHistoryActivity
import com.bralefen.app.v2.wallet.activity.ReserveMoneyActivity
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's links (bbdaily://host), opened from outside the app. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkDispatcherActivityTest {

    /** Opens the link as the system would (through the manifest's filter); returns the screen started. */
    private fun open(link: String): Intent? {
        // setPackage limits resolution to this app's activities. launch resolves the activity
        // through the package manager because the intent names no component.
        StartFlow.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(StartFlow.app.packageName))
        // next returns null if nothing starts within about 10 seconds, and the safe calls then
        // pass null to assertEquals.
        return StartFlow.next()
    }

    @Test
    fun aCustomerGetsTheScreenOfEachHost() {
        // loggedIn first calls device(), which clears whatever an earlier test stored.
        StartFlow.loggedIn("1001", "9000010001", 5001)
        // All links are opened in turn within this one test, and each link is used as its
        // assertion's message. The map shows that topupactivity with main and subcat opens
        // TopUpActivity, while main alone opens HomeActivity. walletHistory and billhistory both
        // open BillingHistoryActivity, and the https recharge link opens the same screen as the
        // scheme's recharge link.
        mapOf(
            "bbdaily://shopbycategory" to CategoriesActivity::class.java,
            "bbdaily://recharge" to WalletActivity::class.java,
            "bbdaily://myaccount" to MyAccountActivity::class.java,
            "bbdaily://viewOrders" to ViewOrdersActivity::class.java,
            "bbdaily://mySubscription" to MySubscriptionsActivity::class.java,
            "bbdaily://walletHistory" to BillingHistoryActivity::class.java,
            "bbdaily://billhistory" to BillingHistoryActivity::class.java,
            "bbdaily://chat" to HelpActivity::class.java,
            "bbdaily://reserve" to ReserveMoneyActivity::class.java,
            "bbdaily://userprofile" to ProfileActivity::class.java,
            "bbdaily://notifications" to NotificationsActivity::class.java,
            "bbdaily://topupactivity?main=2&subcat=102&name=Dairy" to TopUpActivity::class.java,
            "bbdaily://topupactivity?main=2" to HomeActivity::class.java,
            "bbdaily://store?store_name=Dairy&store_id=2" to StoreActivity::class.java,
            "bbdaily://flatpage?web_title=FAQ&web_url=https://www.torsalix.com/faq" to InternalBrowserActivity::class.java,
            "bbdaily://product_list?type=pc&slug=dairy" to ProductListActivityBB2::class.java,
            "bbdaily://dynamic_page?fresh-deals" to DynamicScreenActivityBB2::class.java,
            "https://bbdaily.torsalix.com/recharge" to WalletActivity::class.java,
            "bbdaily://dashboard" to HomeActivity::class.java
        ).forEach { (link, screen) -> assertEquals(link, screen.name, open(link)?.component?.className) }
    }

    @Test
    fun aGuestBrowsesButLogsInForTheAccount() {
        StartFlow.device()
        // This guest has a visitor id and a city, and with them the category link opens
        // CategoriesActivity without a login.
        SharedPrefSettings.getPreferences.storeVisitorId("visitor-guest")
        SharedPrefSettings.getPreferences.storeVisitorCityId(1)
        SharedPrefSettings.getPreferences.storeVisitorCityName("Bengaluru")
        SharedPrefSettings.getPreferences.storeVisitorStateName("Karnataka")
        assertEquals(CategoriesActivity::class.java.name, open("bbdaily://shopbycategory")?.component?.className)
        // The account link still needs a login, even with the visitor data stored.
        val login = open("bbdaily://myaccount")!!
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The original link travels to the login screen as redirection_link.
        assertEquals("bbdaily://myaccount", login.getStringExtra("redirection_link"))
    }

    @Test
    fun someoneNewIsSentToLogin() {
        StartFlow.device()
        // After device() nothing is stored, so even recharge is sent to login.
        assertEquals(LoginActivity::class.java.name, open("bbdaily://recharge")?.component?.className)
    }
}
