/*
 * Tests the basket by logging a customer in, writing products straight into the app's in-memory
 * cart table, and opening CartActivity from the home. After a click on the order button, each test
 * checks the next started intent, the server's records through AppApi and ShopFixture, and the
 * cart table. Customers 1001 and 1002 are shared with other tests. The test that changes 1002's
 * balance puts it back to 60 in a finally block, and the low-balance test relies on that 60.
 */
package com.bralefen.app.v2.cart

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.AppApi
import stubs.server.ShopFixture
import java.time.LocalDate

/** The basket from the home's cart icon: its delivery date, the checks before an order, the order placed from the wallet, the basket emptied. */
@RunWith(RobolectricTestRunner::class)
class CartTest {

    /**
     * A getter, so each use reads the same in-memory database the app writes to.
     */
    private val cartDao get() = LocalDatabase.getInMemoryDatabase.getCartDao()

    /** Opens the basket from the home and waits for its first delivery date. */
    private fun openCart(): CartActivity {
        val cart = ShopSession.fromHome(EventType.CART) as CartActivity
        // The date text stays empty until the dates arrive. ifEmpty turns that into null, so await
        // keeps polling.
        StartFlow.await { cart.findViewById<TextView>(R.id.delivery_date_text).text.toString().ifEmpty { null } }
        return cart
    }

    @Test
    fun placesTheOrderToTheThankYouScreen() {
        ShopSession.login("1001")
        // Read before ordering, so the deduction can be checked against it.
        val balance = AppApi.get().customer("1001").get("balance").asDouble
        cartDao.addProductToCart(ShopSession.product("40001", 2))
        val cart = openCart()

        click(cart.findViewById<Button>(R.id.cart_button))
        val thankYou = StartFlow.next()!!
        assertEquals(ThankYouActivity::class.java.name, thankYou.component?.className)
        // With no date chosen, the order goes for tomorrow, carried in the buy_once extra.
        assertEquals(LocalDate.now().plusDays(1).toString(), thankYou.getStringExtra("buy_once"))
        // Two of 40001 take 100 off the balance, so 50 each.
        assertEquals(balance - 100.0, AppApi.get().customer("1001").get("balance").asDouble, 0.001)
        // ShopFixture records each order as "product x quantity on date".
        assertEquals("40001 x 2 on ${LocalDate.now().plusDays(1)}", ShopFixture.topups("1001").last())
        assertTrue(cartDao.fetchCartProducts().isEmpty())

        val screen = StartFlow.launch(thankYou)
        assertEquals(screen.getString(R.string.order_placed), screen.findViewById<TextView>(R.id.status_title).text.toString())
    }

    @Test
    fun aProductsBadgeShowsWhatItSavesOnTheMrp() {
        ShopSession.login("1001")
        cartDao.addProductToCart(ShopSession.product("40003", 1))
        val cart = openCart()
        // The badge is found only once its row is bound and shown. It shows the MRP minus the
        // price.
        val badge = StartFlow.await { cart.findViewById<TextView>(R.id.txtPromoAddSavings)?.takeIf { it.isShown } }!!
        // atta at 245 on an MRP of 280
        assertEquals("₹35 OFF", badge.text.toString())
    }

    @Test
    fun theDateChosenInTheSheetIsTheOrdersDeliveryDate() {
        ShopSession.login("1001")
        cartDao.addProductToCart(ShopSession.product("40001", 1))
        val cart = openCart()

        click(cart.findViewById(R.id.address_delivery_card))
        // The sheet's view is null until the fragment has created it.
        val sheet = StartFlow.await { (cart.supportFragmentManager.findFragmentByTag("DateSelection") as DialogFragment?)?.view }!!
        // Row 1 is the second date offered, the day after tomorrow, as checked below.
        SessionTestSupport.rows(sheet.findViewById<RecyclerView>(R.id.delivery_dates_recyclerView))[1].performClick()
        click(sheet.findViewById(R.id.submit_button))
        val day = LocalDate.now().plusDays(2)
        click(cart.findViewById<Button>(R.id.cart_button))
        assertEquals(day.toString(), StartFlow.next()!!.getStringExtra("buy_once"))
        assertEquals("40001 x 1 on $day", ShopFixture.topups("1001").last())
    }

    @Test
    fun theDateSheetClosesWhenTheBasketIsRecreated() {
        ShopSession.login("1001")
        cartDao.addProductToCart(ShopSession.product("40001", 1))
        // Built by its controller rather than from the home, so recreate can be called on it.
        val cart = Robolectric.buildActivity(CartActivity::class.java).setup()
        StartFlow.await { cart.get().findViewById<TextView>(R.id.delivery_date_text).text.toString().ifEmpty { null } }!!
        click(cart.get().findViewById(R.id.address_delivery_card))
        StartFlow.await { (cart.get().supportFragmentManager.findFragmentByTag("DateSelection") as DialogFragment?)?.view }!!
        // After the rebuild and the looper run, the new fragment manager must hold no date sheet.
        cart.recreate()
        ShadowLooper.idleMainLooper()
        assertNull(cart.get().supportFragmentManager.findFragmentByTag("DateSelection"))
    }

    @Test
    fun aCustomerPutOnHoldSinceTheBasketOpenedIsSentToAddMoneyWithNoOrder() {
        ShopSession.login("1002")
        // 500 lets the basket open without a warning.
        ShopFixture.setCustomer("1002", "balance", "500")
        try {
            cartDao.addProductToCart(ShopSession.product("40001", 1))
            val cart = openCart()
            // Waits until the app's cached user data shows 500. The server then drops to -20, so
            // the hold can only be found by a fresh check at order time.
            StartFlow.await { SharedPrefSettings.getPreferences.fetchUserData()!!.balance.takeIf { it == 500.0 } }!!
            ShopFixture.setCustomer("1002", "balance", "-20")

            click(cart.findViewById<Button>(R.id.cart_button))
            val hold = StartFlow.await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.dialog_title) != null } }!!
            assertEquals("Service is on Hold!", hold.findViewById<TextView>(R.id.dialog_title).text.toString())
            click(hold.findViewById<TextView>(R.id.dialog_button_ok))
            assertEquals(WalletActivity::class.java.name, StartFlow.next()!!.component?.className)
            // No order was recorded for the customer on hold.
            assertTrue(ShopFixture.topups("1002").isEmpty())
        } finally {
            ShopFixture.setCustomer("1002", "balance", "60")
        }
    }

    @Test
    fun aBalanceTooLowGoesToTheWalletWithTheOrderPending() {
        ShopSession.login("1002")
        // 40003 costs 245, more than the 60 that 1002 holds.
        cartDao.addProductToCart(ShopSession.product("40003", 1))
        val cart = openCart()

        click(cart.findViewById<Button>(R.id.cart_button))
        // The low-balance dialog is told apart by its OK button.
        val low = StartFlow.await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.dialog_button_ok) != null } }!!
        click(low.findViewById<TextView>(R.id.dialog_button_ok))
        assertEquals(WalletActivity::class.java.name, StartFlow.next()!!.component?.className)
        // The pending order keeps its products and delivery date for after the recharge.
        assertEquals(listOf(40003L), App.orderBeforeRecharge!!.productList!!.map { it.id })
        assertEquals(LocalDate.now().plusDays(1).toString(), App.orderBeforeRecharge!!.deliveryDate)
    }

    @Test
    fun moreThanTheStoreHasIsBroughtDownToItsStockAndWhatItLacksGoes() {
        ShopSession.login("1001")
        cartDao.addProductToCart(ShopSession.product("40001", 1))
        cartDao.addProductToCart(ShopSession.product("40007", 3))
        cartDao.addProductToCart(ShopSession.product("40012", 1))
        val cart = openCart()

        // The sheet opens by itself when stock falls short. 40012 is missing entirely and goes,
        // and 40007 drops from 3 to 2.
        val sheet = StartFlow.await { cart.supportFragmentManager.findFragmentByTag("BasketOosClearCartBottomSheet") as DialogFragment? }!!
        click(sheet.requireView().findViewById<Button>(R.id.bt_remove_these_item))
        assertEquals(listOf(40001L to 1, 40007L to 2), cartDao.fetchCartProducts().map { it.id to it.quantity })
        // 648 is 50 for 40001 plus two of 40007, which makes 299 each.
        assertEquals("₹648", cart.findViewById<TextView>(R.id.total_amount_tv).text.toString())
    }

    @Test
    fun clearsTheBasket() {
        ShopSession.login("1001")
        cartDao.addProductToCart(ShopSession.product("40001", 1))
        cartDao.addProductToCart(ShopSession.product("40004", 3))
        val cart = openCart()

        // Emptying from the menu opens the same sheet with a different button.
        shadowOf(cart).clickMenuItem(R.id.action_empty_basket)
        val sheet = StartFlow.await { cart.supportFragmentManager.findFragmentByTag("BasketOosClearCartBottomSheet") as DialogFragment? }!!
        click(sheet.requireView().findViewById<Button>(R.id.button_remove))
        assertTrue(cartDao.fetchCartProducts().isEmpty())
    }
}
