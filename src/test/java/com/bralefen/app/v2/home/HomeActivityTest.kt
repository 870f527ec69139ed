package com.bralefen.app.v2.home

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bb.refernearn.home.activity.ReferAndEarnActivity
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.google.android.material.navigation.NavigationView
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

    private var screen: ActivityController<HomeActivity>? = null

    private fun home(): HomeActivity {
        StartFlow.loggedIn("1001", "9000010001", 5001)
        screen = Robolectric.buildActivity(HomeActivity::class.java, Intent(StartFlow.app, HomeActivity::class.java)).setup()
        return screen!!.get()
    }

    /** The home left as a user leaves it, so that its answers still on the way reach no later test's screen. */
    @After
    fun leave() {
        screen?.pause()?.stop()?.destroy()
    }

    @Test
    fun showsTheCategoriesCarouselsDeliveryAndBalance() {
        val home = home()
        val texts = StartFlow.await {
            StartFlow.texts(home).takeIf { t -> t.any { "Banana - Robusta" in it } && t.any { "7 AM" in it } }
        }
        assertNotNull(texts)
        assertTrue(texts!!.contains("Dairy & Bakery"))
        val balance = AppApi.get().customer("1001")["balance"].asDouble
        assertTrue(texts.contains("₹" + CommonUtils.getFormattedPriceText(balance)))
    }

    @Test
    fun anOutdatedVersionMustUpgrade() {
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
        assertNotNull(StartFlow.await { menu.findItem(R.id.refer).takeIf { it.isVisible } })
        home.onNavigationItemSelected(menu.findItem(R.id.refer))
        assertEquals(ReferAndEarnActivity::class.java.name, StartFlow.next()?.component?.className)
    }

    @Test
    fun buyingOnceShowsTheCartBar() {
        LocalDatabase.getInMemoryDatabase.getCartDao().clearCart()
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.home_page_recyclerView)
        val buy = StartFlow.await {
            SessionTestSupport.rows(list).firstNotNullOfOrNull { it.findViewById<View>(R.id.bottom_action_button_layout) }
        }!!
        buy.performClick()
        val cart = home.findViewById<View>(R.id.cart)
        assertNotNull(StartFlow.await { StartFlow.texts(cart).takeIf { "1 item" in it && "₹50" in it } })
        cart.findViewById<View>(R.id.cart_button).performClick()
        assertEquals(CartActivity::class.java.name, StartFlow.next()?.component?.className)
    }

    @Test
    fun theBottomBarOpensTheWallet() {
        val home = home()
        SessionTestSupport.click(home.findViewById<View>(R.id.bottombar).findViewById<View>(R.id.wallet))
        assertEquals(WalletActivity::class.java.name, StartFlow.next()?.component?.className)
    }
}
