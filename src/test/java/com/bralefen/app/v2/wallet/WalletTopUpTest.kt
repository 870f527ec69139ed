/*
 * Covers wallet top-ups: an amount below the minimum, payment through DortarixActivity's page
 * while unpaid and paid, the Easebuzz kit when the server names that gateway, and the thank-you
 * screen's title. The main path runs wallet(), then addMoney, which types the amount and returns
 * the intent the wallet started. payOnPage then launches that page, clicks its Pay button and
 * returns the thank-you intent. The PaidForTests and KitPaidForTests flags decide whether a
 * payment counts as paid. After each test, unpaid() resets those flags, the gateway and
 * App.orderBeforeRecharge, then calls answered(), which WalletScreensTest shares.
 */
package com.bralefen.app.v2.wallet

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.StartFlow.await
import com.bralefen.app.StartFlow.launch
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.bralefen.app.v2.wallet.activity.DortarixActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.bralefen.app.v2.wallet.model.CartRequest
import com.bralefen.app.v2.wallet.model.FundWalletResponse
import com.bralefen.app.v2.wallet.model.RechargeData
import com.bralefen.app.v2.wallet.viewmodel.WalletViewModel
import com.easebuzz.payment.kit.KitPaidForTests
import com.easebuzz.payment.kit.PWECouponsActivity
import `in`.dortarix.hypersdk.PaidForTests
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import okhttp3.OkHttpClient
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer
import stubs.server.WalletTestSetup
import java.time.LocalDate

/** What the screens asked the app's API for is answered and handled before the next test (its looper runs on). */
internal fun answered() {
    // Reads the private static field mOkHttpClient by reflection; get(null) works because the
    // field is static, and it holds a builder.
    val client = APIServiceClientAdapter::class.java.getDeclaredField("mOkHttpClient").apply { isAccessible = true }.get(null)
    // Clients built from one OkHttp builder share its dispatcher, so these counts are the app's
    // own calls; if the field is null there is nothing to wait for.
    val dispatcher = (client as OkHttpClient.Builder?)?.build()?.dispatcher() ?: return
    // takeIf turns false into null, so this await keeps polling until no call is running or
    // queued.
    await { (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0).takeIf { it } }
    // Runs the callbacks the finished calls posted, so their responses are handled in this test.
    ShadowLooper.idleMainLooper()
}

/** Topping up the wallet: the amount's limits, the gateway the server names, unpaid and paid. */
@RunWith(RobolectricTestRunner::class)
class WalletTopUpTest {
    private val customer = "1090"

    @Before
    fun logIn() {
        // Starting balance 100, which the unpaid tests expect to stay unchanged.
        WalletTestSetup.signedUp(customer, "9000010090", 100.0)
        login(customer)
    }

    @After
    fun unpaid() {
        PaidForTests.set(false)
        KitPaidForTests.set(false)
        WalletTestSetup.gateway("paymentService")
        App.orderBeforeRecharge = null
        answered()
    }

    private fun balance() = WalletTestSetup.customer(customer)["balance"].asDouble

    /** The wallet as its openers start it, once its limits are in and it has asked for a rating. */
    private fun wallet(intent: Intent = Intent(App.context, WalletActivity::class.java)): Activity {
        val wallet = launch(intent)
        // takeIf gives null until the list is visible, and this await waits for a non-null value.
        await { wallet.findViewById<View>(R.id.recharge_amount_recyclerview).takeIf { it.visibility == View.VISIBLE } }
        await { (wallet as FragmentActivity).supportFragmentManager.findFragmentByTag("rating") }
        return wallet
    }

    /** Types the amount and adds it; gives the next screen's intent. */
    private fun addMoney(wallet: Activity, amount: String): Intent {
        wallet.findViewById<EditText>(R.id.amount_edittext).setText(amount)
        click(wallet.findViewById(R.id.add_money_btn))
        // Polls until the wallet starts a screen; !! fails the test if none starts.
        return await { shadowOf(wallet).nextStartedActivity }!!
    }

    /** Pays on the payment host's page; gives the next screen's intent. */
    private fun payOnPage(intent: Intent): Intent {
        assertEquals(DortarixActivity::class.java.name, intent.component!!.className)
        val page = launch(intent)
        // The Pay button is added to the container later, so the search is repeated until it finds
        // one.
        await { findPay(page.findViewById(R.id.justPayContainer)) }!!.performClick()
        return await { shadowOf(page).nextStartedActivity }!!
    }

    /**
     * Searches depth-first in child order and returns the first button labeled "Pay", or null if
     * there is none.
     */
    private fun findPay(view: View): Button? = when {
        view is Button && view.text == "Pay" -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPay(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun anAmountUnderTheMinimumIsRefused() {
        val wallet = wallet()
        // Fifty is below the minimum; the error and the disabled button follow from typing alone,
        // with no click.
        wallet.findViewById<EditText>(R.id.amount_edittext).setText("50")
        assertEquals(View.VISIBLE, wallet.findViewById<TextView>(R.id.amount_error_text).visibility)
        assertFalse(wallet.findViewById<Button>(R.id.add_money_btn).isEnabled)
    }

    @Test
    fun anUnpaidPaymentAddsNothing() {
        val thanks = payOnPage(addMoney(wallet(), "600"))
        assertEquals(ThankYouActivity::class.java.name, thanks.component!!.className)
        // rechargeStatus 0 marks the unpaid result, and the balance stays at 100.
        assertEquals(0, thanks.getParcelableExtra<FundWalletResponse>("wallet_data")!!.rechargeStatus)
        assertEquals(100.0, balance(), 0.001)
    }

    @Test
    fun aPaidTopUpIsTitledARecharge() {
        PaidForTests.set(true)
        val thanks = launch(payOnPage(addMoney(wallet(), "560")))
        assertEquals("Wallet recharged", thanks.findViewById<TextView>(R.id.status_title).text.toString())
    }

    @Test
    fun aPaidPaymentGrowsTheBalanceAndPlacesThePendingCartOrder() {
        PaidForTests.set(true)
        // what the basket keeps when the balance is too low, and the wallet it opens
        val tomatoes = Product().apply { id = 40006; name = "Tomato - Hybrid"; quantity = 2; mrp = 30.0; discountedPrice = 24.0 }
        App.orderBeforeRecharge = CartRequest().apply {
            productList = arrayListOf(tomatoes); deliveryDate = LocalDate.now().plusDays(1).toString(); timeSlotId = 1
        }
        // The wallet is opened as if from the cart with no service charge, so a paid recharge
        // places the order kept in App.orderBeforeRecharge.
        val wallet = wallet(Intent(App.context, WalletActivity::class.java).putExtra("service_charge", 0).putExtra("path", "cart"))
        val thanks = payOnPage(addMoney(wallet, "600"))
        assertEquals(1, thanks.getParcelableExtra<FundWalletResponse>("wallet_data")!!.rechargeStatus)
        // the order placed: the thank-you page names it, and its price came off the recharged balance
        assertNotNull(thanks.extras!!.get("order_id"))
        // 100 + 600 − 2 × 24 = 652.
        assertEquals(100.0 + 600 - 2 * 24, balance(), 0.001)
    }

    @Test
    fun theEasebuzzKitUnpaidReportsTheFailure() {
        // With this gateway named, the wallet starts the Easebuzz kit instead of the Dortarix
        // page.
        WalletTestSetup.gateway("easebuzz")
        val wallet = wallet()
        val kitIntent = addMoney(wallet, "600")
        assertEquals(PWECouponsActivity::class.java.name, kitIntent.component!!.className)
        val kit = launch(kitIntent)
        // Hands the kit's result back to the wallet as an activity result, since the two are
        // launched separately.
        shadowOf(wallet).receiveResult(kitIntent, shadowOf(kit).resultCode, shadowOf(kit).resultIntent)
        val thanks = await { shadowOf(wallet).nextStartedActivity }!!
        assertTrue(StubServer.ensureStarted().calls.contains("POST /api/payment/v1_0_0/failure"))
        // the thank-you page says what the answer says, not that the wallet was recharged
        assertEquals("Payment failed", launch(thanks).findViewById<TextView>(R.id.status_title).text.toString())
        assertEquals(100.0, balance(), 0.001)
    }

    @Test
    fun aPendingOrderPlacedOfflineAfterThePaymentTakesTheProgressDown() {
        // Opens the payment page without paying, only to reach its view model.
        val page = launch(addMoney(wallet(), "600")) as DortarixActivity
        val model = page.onCreateViewModel() as WalletViewModel
        // A null active network makes the page look offline.
        shadowOf(page.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Placing the order while offline must still hide the progress dialog.
        model.placeTopupOrderJavelin(Topup())
        assertFalse(model.observeProgressDialogLiveData().value!!.isShow)
    }

    @Test
    fun theEasebuzzKitUnpaidWithNoDetailsInTheAnswerIsTitledAFailure() {
        // Launches the thank-you page directly, with an unpaid flag and empty recharge data.
        val thanks = launch(Intent(App.context, ThankYouActivity::class.java)
            .putExtra("wallet_recharge_amt", "600").putExtra("wallet_data", RechargeData()).putExtra("wallet_paid", false))
        assertEquals("Payment failed", thanks.findViewById<TextView>(R.id.status_title).text.toString())
    }
}
