/*
 * Checks how SdkHelper.handleCtaClick turns the SDK's call-to-action events into the app's screens
 * and basket changes, under Robolectric. Each click goes through the one delegate, whose callback
 * records every acknowledgement in acks, and the test then reads which activity the host screen
 * started. setUp has to run first: it resets the app's statics, logs a customer in, empties the
 * SDK's static basket and builds a BaseActivityBB2 host. One test follows the screen routing,
 * including the login screen once the stored user is gone; the other follows quantities in both
 * the app's cart table and the SDK's sku counts.
 */
package com.bralefen.app.v2

import android.app.Activity
import android.os.Parcelable
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.search.activity.SearchActivity
import com.bralefen.app.v2.subscribe.activity.SubscribeActivity
import com.google.gson.Gson
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.Catalog

/** The SDK's CTAs, handed to the app as the SDK's screens hand them (SdkHelper.handleCtaClick). */
@RunWith(RobolectricTestRunner::class)
class SdkClickHandlerTest {

    /**
     * Acknowledgements in arrival order, so single() and last() in the tests refer to the clicks
     * just made.
     */
    private val acks = ArrayList<ClientAcknowledgementData>()
    private lateinit var screen: Activity
    private val delegate = object : SdkCtaDelegate<Parcelable> {
        override fun callback(data: ClientAcknowledgementData) {
            acks.add(data)
        }
    }

    // a product as the SDK's lists carry it: the coffee, two at most to a basket (its stock)
    private val product = Gson().fromJson(Catalog.productJson("40007", null), ProductBB2::class.java)

    /**
     * The order matters: freshApp clears the singletons before loggedIn stores the session, and
     * clearCart drops sku counts that SdkHelper's static state kept from an earlier test.
     */
    @Before
    fun setUp() {
        SessionTestSupport.freshApp()
        StartFlow.loggedIn("1001", "9000010001", 5001)
        SdkHelper.clearCart()
        screen = Robolectric.buildActivity(BaseActivityBB2::class.java).setup().get()
    }

    /**
     * Passes the product's skuId, or null without a product. nextStartedActivity removes the
     * intent it returns, so each call sees only what its own click started, or null if nothing
     * started.
     */
    private fun click(type: EventType, product: ProductBB2? = null): String? {
        SdkHelper.handleCtaClick(delegate, CtaBaseData(type, product?.skuId, product), screen)
        return shadowOf(screen).nextStartedActivity?.component?.className
    }

    @Test
    fun ctasOpenTheAppsScreens() {
        assertEquals(CartActivity::class.java.name, click(EventType.CART))
        // single() also proves that exactly one acknowledgement has arrived so far.
        assertTrue(acks.single().isSuccess)
        assertEquals(SearchActivity::class.java.name, click(EventType.SEARCH))
        assertEquals(CategoriesActivity::class.java.name, click(EventType.CAT))
        assertEquals(SubscribeActivity::class.java.name, click(EventType.SUBSCRIBE, product))

        // a visitor is asked to log in first
        SharedPrefSettings.getPreferences.removeKey("user")
        // With the "user" key removed, the same CART click that opened the cart now leads to
        // login, and so does a basket event.
        assertEquals(LoginActivity::class.java.name, click(EventType.CART))
        assertEquals(LoginActivity::class.java.name, click(EventType.BUY_ONCE, product))
    }

    @Test
    fun basketCtasKeepTheAppsCart() {
        val cart = LocalDatabase.getInMemoryDatabase.getCartDao()
        click(EventType.BUY_ONCE, product)
        // One BUY_ONCE puts quantity 1 both in the app's cart row for 40007 and in the SDK's count
        // for "40007".
        assertEquals(1, cart.getQuantity(40007))
        assertEquals(1, SdkHelper.totalQuantityInBasket("40007"))
        assertTrue(acks.last().isSuccess)

        // the most a basket takes: kept, and refused with the SDK's error
        click(EventType.PlUS, product)
        // 1 + 1 = 2, the product's limit: the cart keeps 2, yet the acknowledgement reports
        // failure with error code 184.
        assertEquals(2, cart.getQuantity(40007))
        assertFalse(acks.last().isSuccess)
        assertEquals(184, acks.last().errorData!!.errorCode)

        click(EventType.MINUS, product)
        click(EventType.MINUS, product)
        // Two MINUS steps take 2 to 1 and then to 0. At zero the cart row is deleted and the sku
        // key is removed from the map, not left at zero.
        assertNull(cart.getProduct(40007))
        assertFalse(SdkHelper.skuCountMap.containsKey("40007"))
        assertTrue(acks.last().isSuccess)
    }
}
