/*
 * Robolectric tests on a tall screen start the app from its launcher for customer 1001, whose
 * address sends the splash to the SDK home. home() launches the launcher intent and then the
 * screen it starts; opens() taps a view and returns the class name of the activity that tap
 * started. Each test checks that one kind of home entry — drawer items, bottom tabs, the account
 * icon, the cart bar, the delivery strip, a listing's add and plus buttons — shows the app's data
 * or opens the app's screen.
 */
package com.bralefen.app.v2.views.sdk

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.help.activity.HelpActivity
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.notifications.activity.NotificationsActivity
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's views on the launcher's home (the SDK's): each entry opens the app's screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class SdkViewsTest {

    /** The launcher's home of a customer with an address. */
    private fun home(): Activity {
        // The splash is launched first and its next intent launched second, so home() relies on
        // the session already being logged in with an address.
        StartFlow.launch(StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)!!)
        return StartFlow.launch(StartFlow.next()!!)
    }

    /** The screen the tap on view starts. */
    private fun opens(view: View): String? {
        click(view)
        // Returns null if the tap started nothing.
        return StartFlow.next()?.component?.className
    }

    @Test
    fun theDrawersItemsOpenTheirScreensAndMyAccountsAddressRowTheMap() {
        ShopSession.login("1001")
        val home = home()
        val toolbar = home.findViewById<Toolbar>(R.id.toolbarMain)
        // The toolbar's first ImageButton child is tapped to open the drawer.
        click((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton })
        // opens reads each started intent without launching its screen, so every tap in the loop
        // lands on the same home.
        for ((item, screen) in listOf(R.id.my_subscriptions to MySubscriptionsActivity::class.java,
                R.id.shop_by_category to CategoriesActivity::class.java, R.id.notifications to NotificationsActivity::class.java,
                R.id.refer to ReferAndEarnActivity::class.java, R.id.help to HelpActivity::class.java)) {
            assertEquals(screen.name, opens(home.findViewById(item)))
        }
        click(home.findViewById(R.id.refer))
        // Unlike the loop above, this tap's screen is launched to read what it shows.
        val refer = StartFlow.launch(StartFlow.next()!!)
        // The referral screen must show the stub's referral code for customer 1001, which arrives
        // after the screen starts.
        assertEquals("ASHA1001", StartFlow.await { refer.findViewById<TextView>(R.id.referral_code).text.toString().ifEmpty { null } })
        click(home.findViewById(R.id.my_account))
        val account = StartFlow.launch(StartFlow.next()!!) as MyAccountActivity
        // The address row is tapped only after getFlatbedStatus returns a non-null value.
        StartFlow.await { account.getFlatbedStatus() }
        assertEquals(AddAddressMapActivity::class.java.name, opens(account.findViewById(R.id.address_layout)))
    }

    @Test
    fun theBottomBarsTabsOpenOrdersWalletAndChat() {
        ShopSession.login("1001")
        val home = home()
        // The tab with id subscriptions opens the orders screen.
        assertEquals(ViewOrdersActivity::class.java.name, opens(home.findViewById(R.id.subscriptions)))
        assertEquals(WalletActivity::class.java.name, opens(home.findViewById(R.id.wallet)))
        assertEquals(HelpActivity::class.java.name, opens(home.findViewById(R.id.chat)))
    }

    @Test
    fun theToolbarsAccountIconOpensMyAccount() {
        ShopSession.login("1001")
        assertEquals(MyAccountActivity::class.java.name, opens(home().findViewById(R.id.iv_account)))
    }

    @Test
    fun theCartBarShowsTheCartAndOpensIt() {
        ShopSession.login("1001")
        // Two units of product 40001 are put in the local cart before the home starts.
        LocalDatabase.getInMemoryDatabase.getCartDao().addProductToCart(ShopSession.product("40001", 2))
        // The bar is the cart button's parent, so all of its texts are searched together.
        val bar = home().findViewById<View>(R.id.cart_button).parent as View
        // The bar must show both the count and the total: two items, 100 rupees.
        assertNotNull(StartFlow.await { StartFlow.texts(bar).takeIf { "2 items" in it && "₹100" in it } })
        click(bar.findViewById(R.id.cart_button))
        val cart = StartFlow.launch(StartFlow.next()!!) as CartActivity
        // The cart screen loads its rows after starting, so the wait searches its texts until a
        // banana line appears.
        assertNotNull(StartFlow.await { StartFlow.texts(cart).takeIf { t -> t.any { "Banana" in it } } })
    }

    @Test
    fun theDeliveryStripShowsTheNextDelivery() {
        ShopSession.login("1001")
        val strip = home().findViewById<View>(R.id.delivery_info)
        // The delivery strip must show a time with 7 AM.
        assertNotNull(StartFlow.await { StartFlow.texts(strip).takeIf { t -> t.any { "7 AM" in it } } })
    }

    @Test
    fun aCategoryListingsAddThenPlusShowTwoOnTheRowInTheBarAndInTheAppsCart() {
        ShopSession.login("1001")
        val grid = ShopSession.fromHome(EventType.CAT).findViewById<RecyclerView>(R.id.category_recycler)
        click(StartFlow.await { SessionTestSupport.rows(grid).firstOrNull() }!!)
        val listing = StartFlow.launch(StartFlow.next()!!)
        val list = listing.findViewById<RecyclerView>(R.id.homeRecycleView)
        // A lambda, so each use searches the list again instead of holding a row view taken before
        // the last tap.
        val banana = { StartFlow.await { SessionTestSupport.rows(list).firstOrNull { "Banana - Robusta" == it.findViewById<TextView>(R.id.txtProductDesc)?.text?.toString() } }!! }
        // Add puts one unit in the cart, and the plus button on the same row raises it to two.
        click(banana().findViewById(R.id.btnAddToBasket))
        click(banana().findViewById(R.id.viewIncBasketQty))
        assertEquals("2", banana().findViewById<TextView>(R.id.txtInBasket).text.toString())
        // The listing's own basket summary shows the count and total for two bananas.
        assertEquals("2 items | Rs 100", listing.findViewById<TextView>(R.id.txtBasketSummary).text.toString())
        // The app's local cart must hold the same quantity of 2 for product 40001.
        assertEquals(2, LocalDatabase.getInMemoryDatabase.getCartDao().getQuantity(40001))
    }
}
