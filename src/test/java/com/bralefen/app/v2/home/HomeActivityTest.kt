/*
 * Tests HomeActivity for customer 1001, built through its controller. Each test waits for texts or
 * rows that arrive asynchronously, acts on a view or the drawer, and checks the next started
 * intent. The controller is kept in screen so the home can be paused, stopped and destroyed after
 * each test. Tests that change server settings or SDK state set what they need first, and the
 * version test puts 7.0.0 back in a finally block. The tall screen qualifier lets the home's list
 * lay out more rows at once.
 */
package com.bralefen.app.v2.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.address.AddressSteps
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.topup.activity.TopUpActivity
import com.bralefen.app.v2.topup.model.SubCategory
import com.bralefen.app.v2.views.banner.BannerView
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.google.android.material.navigation.NavigationView
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.AppApi
import stubs.server.AppHomeApi

/** The home page of a logged-in customer, from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class HomeActivityTest {

    /**
     * Set by home(), and by the referral test directly, so leave can tear it down. It stays null
     * when no home was built.
     */
    private var screen: ActivityController<HomeActivity>? = null

    private fun home(): HomeActivity {
        StartFlow.loggedIn("1001", "9000010001", 5001)
        screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(StartFlow.app, HomeActivity::class.java)).setup()
        return screen!!.get()
    }

    /** The home left as a user leaves it, so that its answers still on the way reach no later test's screen. */
    @After
    fun leave() {
        // Does nothing when no home was built.
        screen?.pause()?.stop()?.destroy()
    }

    @Test
    fun showsTheCategoriesCarouselsDeliveryAndBalance() {
        val home = home()
        // Waits for both a product name and a delivery time, which come from separate answers.
        val texts = StartFlow.await {
            StartFlow.texts(home).takeIf { t -> t.any { "Banana - Robusta" in it } && t.any { "7 AM" in it } }
        }
        assertNotNull(texts)
        assertTrue(texts!!.contains("Dairy & Bakery"))
        val balance = AppApi.get().customer("1001")["balance"].asDouble
        // Formats the expected balance with the app's own formatter, so the check does not depend
        // on how prices are written.
        assertTrue(texts.contains("₹" + CommonUtils.getFormattedPriceText(balance)))
    }

    @Test
    fun anOutdatedVersionMustUpgrade() {
        // Raising the minimum above the app's version makes the home show an upgrade dialog with
        // an OK button.
        AppHomeApi.get().setMinimumVersion("8.0.0")
        try {
            home()
            assertNotNull(StartFlow.await {
                ShadowDialog.getShownDialogs().find { it.isShowing && it.findViewById<View>(R.id.ok_button) != null }
            })
        } finally {
            AppHomeApi.get().setMinimumVersion("7.0.0")
        }
    }

    @Test
    fun theDrawerOpensCategoriesAndReferAndEarn() {
        val home = home()
        val menu = home.findViewById<NavigationView>(R.id.navigation_view).menu
        home.onNavigationItemSelected(menu.findItem(R.id.shop_by_category))
        assertEquals(CategoriesActivity::class.java.name, StartFlow.next()?.component?.className)
        // The refer item only becomes visible after the home's data arrives.
        assertNotNull(StartFlow.await { menu.findItem(R.id.refer).takeIf { it.isVisible } })
        home.onNavigationItemSelected(menu.findItem(R.id.refer))
        assertEquals(ReferAndEarnActivity::class.java.name, StartFlow.next()?.component?.className)
    }

    @Test
    fun categoriesShowTheSdkTreeThatNoSdkScreenLoaded() {
        SdkHelper.categoryTreeResponseBB2 = null // as on a fresh start, before any SDK screen
        val home = home()
        // The home's first answers are awaited before opening the drawer.
        StartFlow.await { StartFlow.texts(home).takeIf { t -> t.any { "Banana - Robusta" in it } } }
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.shop_by_category))
        val grid = StartFlow.launch(StartFlow.next()!!).findViewById<RecyclerView>(R.id.category_recycler)
        // the tree's top categories (MenuApi), loaded for the grid
        assertNotNull(StartFlow.await { SessionTestSupport.rows(grid).flatMap { StartFlow.texts(it) }.takeIf { "Dairy & Bakery" in it } })
        assertNotNull(SdkHelper.categoryTreeResponseBB2)
    }

    @Test
    fun aSignedUpCustomerGetsAReferralCode() {
        // made by the stand-in on the first ask: no name yet, so the code is the id alone
        val id = AddressSteps.newCustomer("9000060001")
        screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(StartFlow.app, HomeActivity::class.java)).setup()
        val home = screen!!.get()
        // Waits for the page shown after the customer's details have loaded.
        StartFlow.await { StartFlow.texts(home).takeIf { "BUY ONCE" in it } } // the page that follows their details
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.refer))
        val refer = StartFlow.launch(StartFlow.next()!!)
        // With no name yet, the referral code equals the customer id.
        assertEquals(id, StartFlow.await { refer.findViewById<TextView>(R.id.referral_code).text.toString().ifEmpty { null } })
    }

    @Test
    fun buyingOnceShowsTheCartBar() {
        // Emptied first, so the bar counts exactly the one item bought.
        LocalDatabase.getInMemoryDatabase.getCartDao().clearCart()
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.home_page_recyclerView)
        val buy = StartFlow.await {
            // The first row that has a buy button.
            SessionTestSupport.rows(list).firstNotNullOfOrNull { it.findViewById<View>(R.id.bottom_action_button_layout) }
        }!!
        buy.performClick()
        val cart = home.findViewById<View>(R.id.cart)
        // The bar appears with a count of one and its price.
        assertNotNull(StartFlow.await { StartFlow.texts(cart).takeIf { "1 item" in it && "₹50" in it } })
        cart.findViewById<View>(R.id.cart_button).performClick()
        assertEquals(CartActivity::class.java.name, StartFlow.next()?.component?.className)
    }

    @Test
    fun aBannerWithoutALinkOpensItsSubCategories() {
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.home_page_recyclerView)
        // the slider turned to its third banner, the stand-in's one with a sub-category and no link, and tapped
        val slides = StartFlow.await {
            (SessionTestSupport.rows(list).firstNotNullOfOrNull { it.findViewById<BannerView>(R.id.slider) }
                ?.getChildAt(0) as ViewPager?)?.takeIf { it.adapter?.count == 3 }
        }!!
        // Jumps to the third page without scrolling, and the layout below gives the pages their
        // positions.
        slides.setCurrentItem(2, false)
        SessionTestSupport.layout(slides, 400)
        // Pager children are not kept in page order, so the shown page is the child whose left
        // edge matches the pager's scroll offset.
        SessionTestSupport.click((0 until slides.childCount).map { slides.getChildAt(it) }.first { it.left == slides.scrollX })
        val topUp = StartFlow.next()!!
        assertEquals(TopUpActivity::class.java.name, topUp.component?.className)
        // The banner's category and its single sub-category go to TopUpActivity as extras.
        assertEquals("Fruits & Vegetables", topUp.getStringExtra("Category"))
        assertEquals(listOf("Fruits & Vegetables"),
            topUp.getParcelableArrayListExtra<SubCategory>("TOPUP_SUBCATEGORY")!!.map { it.name })
    }

    @Test
    fun theBottomBarOpensTheWallet() {
        val home = home()
        // The wallet tab opens WalletActivity.
        SessionTestSupport.click(home.findViewById<View>(R.id.bottombar).findViewById<View>(R.id.wallet))
        assertEquals(WalletActivity::class.java.name, StartFlow.next()?.component?.className)
    }
}
