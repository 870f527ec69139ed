/*
 * Opens each secondary wallet screen from a launched WalletActivity, drives it through its views,
 * bottom sheets and dialogs, and checks the rows it shows or what the test server recorded. Before
 * each test, logIn registers the customer with a balance of 800 and logs them in. After each test,
 * answered() waits out pending API calls. wallet() returns only once the amount list is visible
 * and the rating sheet is added, so later clicks land on a loaded screen. fromWallet taps an entry
 * and launches the intent the wallet started. texts and sheet read list rows by view id and bottom
 * sheets by fragment tag.
 */
package com.bralefen.app.v2.wallet

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.StartFlow.launch
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.SessionTestSupport.await
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.layout
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import com.bralefen.app.v2.SessionTestSupport.rows
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.wallet.activity.AutoRechargeFlatPageActivity
import com.bralefen.app.v2.wallet.activity.ReserveMoneyActivity
import com.bralefen.app.v2.wallet.activity.WalletActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import stubs.server.WalletApi
import stubs.server.WalletTestSetup
import java.time.LocalDate

/** The wallet's other screens, each opened from the wallet: histories, reserve, cash pickup, auto recharge. */
@RunWith(RobolectricTestRunner::class)
class WalletScreensTest {
    /**
     * Customer code that logIn registers and that the later checks on the server record use.
     */
    private val customer = "1091"

    @Before
    fun logIn() {
        // Starts the customer at a balance of 800, which the reserve test counts from.
        WalletTestSetup.signedUp(customer, "9000010091", 800.0)
        login(customer)
    }

    /**
     * Runs answered() so requests left by one test are handled before the next test starts.
     */
    @After
    fun settle() = answered()

    /** The wallet as its openers start it, once its limits are in and it has asked for a rating. */
    private fun wallet(): Activity {
        val wallet = launch(Intent(App.context, WalletActivity::class.java))
        // The amount list becomes visible only once the wallet's data has arrived, so waiting on
        // it keeps the following clicks off a half-filled screen.
        await { wallet.findViewById<View>(R.id.recharge_amount_recyclerview).visibility == View.VISIBLE }
        // Waiting for the rating fragment also guarantees that theRatingSheetSendsTheRating can
        // find it by its tag.
        await { (wallet as FragmentActivity).supportFragmentManager.findFragmentByTag("rating") != null }
        return wallet
    }

    /** Taps the wallet's entry and starts the screen it opens. */
    private fun fromWallet(entry: Int): Activity {
        val wallet = wallet()
        click(wallet.findViewById(entry))
        // nextStarted gives the intent the wallet fired on the click, and launch runs that intent
        // to get the opened screen.
        return launch(nextStarted(wallet))
    }

    /**
     * Reads only the rows laid out now and skips rows without the view, such as headers, so counts
     * cover matching rows only.
     */
    private fun texts(list: RecyclerView, id: Int) = rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /**
     * The !! and requireView throw if the tagged fragment is not added or has no view, which fails
     * the test at that point.
     */
    private fun sheet(activity: Activity, tag: String): View =
        (activity as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)!!.requireView()

    @Test
    fun walletHistoryPagesAndFiltersByKind() {
        // Twelve recharges, so the list needs a second page to show them all.
        WalletTestSetup.recharges(customer, 12)
        val history = fromWallet(R.id.recharge_history)
        val list = history.findViewById<RecyclerView>(R.id.wallet_history_recyclerview)
        // the month's header, then its recharges: the first page, then the rest as the list ends
        val shown = { list.adapter?.itemCount ?: 0 }
        await { shown() > 0 }
        // The month header plus the ten rows of the first page.
        assertEquals(1 + 10, shown())
        // Gives the list a 400 px height so rows are laid out; the 5000 px scroll then reaches the
        // end and loads the remaining two rows, making 1 + 12 items.
        layout(list, 400)
        list.scrollBy(0, 5000)
        await { shown() == 1 + 12 }

        click(history.findViewById(R.id.filterIcon))
        val filter = sheet(history, "RechargeFilterBottomSheet")
        val kinds = filter.findViewById<RadioGroup>(R.id.filterSelectionRg)
        (0 until kinds.childCount).map { kinds.getChildAt(it) as CheckBox }.first { it.text == "Cash Recharge" }.isChecked = true
        click(filter.findViewById(R.id.showResultsButton))
        // Polls until the filtered list holds six rows, then checks that every one of them is a
        // cash recharge.
        await { texts(list, R.id.payment_mode).size == 6 }
        assertEquals(setOf("Transaction type: Cash Recharge"), texts(list, R.id.payment_mode).toSet())
    }

    @Test
    fun billingHistoryOfTheWeekWithItsDetailsAndTheBillByEmail() {
        // Asha, the stand-in's customer with a past month: an order delivered and a recharge
        WalletTestSetup.customer("1001").addProperty("email", "asha@example.com")
        try {
            login("1001")
            val billing = fromWallet(R.id.billing_history)
            // Asks for the history with the default date range.
            click(billing.findViewById(R.id.get_bill_btn))
            val list = billing.findViewById<RecyclerView>(R.id.transactions_recyclerview)
            // her past month's two first (orders other tests place for her today follow them)
            await { rows(list).size >= 3 }
            // each row's balance is hers after it: the order left her 50 short, the recharge at the 450 the stand-in starts her with;
            // the newest row's is what she has now
            val balances = texts(list, R.id.balance_text)
            // Only the two oldest rows are fixed; rows after them depend on orders other tests
            // place the same day.
            assertEquals(listOf("₹-50", "₹450"), balances.take(2))
            // The newest row must match the record's current balance, formatted by
            // getFormattedPriceText and prefixed with the rupee sign.
            assertEquals("₹" + CommonUtils.getFormattedPriceText(WalletTestSetup.customer("1001")["balance"].asDouble), balances.last())

            click(rows(list)[1])
            await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.orders_recyclerview) != null }
            val order = ShadowDialog.getLatestDialog()
            assertEquals(listOf("Toned Milk", "Brown Bread"),
                texts(order.findViewById(R.id.orders_recyclerview), R.id.productName).map { it.substringBefore(" x") })
            // Row 2 is the recharge, and its dialog shows remarks rather than an order list.
            click(rows(list)[2])
            await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.remarks_text) != null }
            assertEquals(": Recharge via UPI", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.remarks_text).text.toString())

            click(billing.findViewById(R.id.send_bill_btn))
            // Polls the bills the server recorded until one is for 1001, then checks the email of
            // the last one.
            await { WalletApi.get().billsSent.any { it["customer_id"].asString == "1001" } }
            assertEquals("asha@example.com", WalletApi.get().billsSent.last()["email"].asString)
        } finally {
            WalletTestSetup.customer("1001").remove("email")
        }
    }

    @Test
    fun billingHistoryFromTodayIsAccepted() {
        val billing = fromWallet(R.id.billing_history)
        click(billing.findViewById(R.id.input_start_date))
        val today = LocalDate.now()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from 0, so March (monthValue 3) is passed as 2.
        picker.updateDate(today.year, today.monthValue - 1, today.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(billing.findViewById(R.id.get_bill_btn))
        // Start and end both fall on today, and this equal pair must not raise the date-order
        // toast.
        assertFalse(ShadowToast.showedToast("Start date should not be greater than end date"))
    }

    @Test
    fun reserveMoneyThenRevertIt() {
        val reserve = fromWallet(R.id.reserve_money)
        reserve.findViewById<EditText>(R.id.amount_edittext).setText("300")
        click(reserve.findViewById(R.id.reserve_money_btn))
        // The screen finishes once the reserve succeeds.
        await { reserve.isFinishing }
        // 800 − 300 = 500 stays in the balance and 300 moves to the reserve.
        assertEquals(500.0, WalletTestSetup.customer(customer)["balance"].asDouble, 0.001)
        assertEquals(300.0, WalletTestSetup.customer(customer)["reserve"].asDouble, 0.001)

        // A fresh launch reads the reserve back from the server before it can be reverted.
        val again = launch(Intent(App.context, ReserveMoneyActivity::class.java))
        await { again.findViewById<TextView>(R.id.reserve_balance_value).text.contains("300") }
        // Selects the revert menu item directly, then confirms in the dialog it opens.
        again.onOptionsItemSelected(RoboMenuItem(R.id.revert))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes_btn))
        await { again.isFinishing }
        // The revert returns all 300: balance back to 800 and reserve 0.
        assertEquals(800.0, WalletTestSetup.customer(customer)["balance"].asDouble, 0.001)
        assertEquals(0.0, WalletTestSetup.customer(customer)["reserve"].asDouble, 0.001)
    }

    @Test
    fun reserveMoneyWithoutAnAmountAsksForOne() {
        val reserve = fromWallet(R.id.reserve_money)
        // Clicked with the amount field empty.
        click(reserve.findViewById(R.id.reserve_money_btn))
        assertEquals("Amount must be greater than 0",
            reserve.findViewById<TextInputLayout>(R.id.amount_input_layout).error.toString())
    }

    @Test
    fun cashPickupForTomorrow() {
        val cash = fromWallet(R.id.cash_recharge_btn)
        cash.findViewById<EditText>(R.id.amount_edittext).setText("1000")
        click(cash.findViewById(R.id.input_start_date))
        val tomorrow = LocalDate.now().plusDays(1)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The month is passed from 0, as in the billing test.
        picker.updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        click(cash.findViewById(R.id.recharge_btn))
        await { WalletApi.get().pickups.any { it["customer_id"].asString == customer } }
        // Takes the last pickup for this customer, since the recorded list may hold earlier ones.
        val pickup = WalletApi.get().pickups.last { it["customer_id"].asString == customer }
        assertEquals(1000, pickup["amount"].asInt)
        // The date is expected in ISO form, the same form LocalDate.toString gives.
        assertEquals(tomorrow.toString(), pickup["date"].asString)
    }

    @Test
    fun autoRechargeEditsTheMinimumShowsItsTransactionsAndCancels() {
        // The awaits below poll this mandate object's fields to see the server's changes.
        val mandate = WalletTestSetup.mandate(customer)
        val auto = fromWallet(R.id.view_auto_recharge)
        val list = auto.findViewById<RecyclerView>(R.id.mandateListRecyclerView)
        // the mandate's header, then the mandate
        await { rows(list).size == 2 }

        click(rows(list)[1].findViewById(R.id.editMinBalanceImageView))
        val amounts = sheet(auto, "MandateAmountBottomSheet")
        (amounts.findViewById<RadioGroup>(R.id.amountSelectorRg).getChildAt(1) as RadioButton).isChecked = true
        click(amounts.findViewById(R.id.confirmButton))
        await { mandate["min_balance_amount"].asInt == 500 }

        click(rows(list)[1].findViewById(R.id.transactionHistoryLayout))
        // The transaction history opens in a new screen, and only auto recharge rows are expected
        // there.
        val transactions = launch(nextStarted(auto)).findViewById<RecyclerView>(R.id.wallet_history_recyclerview)
        await { texts(transactions, R.id.payment_mode).isNotEmpty() }
        assertEquals(listOf("Transaction type: Auto Recharge"), texts(transactions, R.id.payment_mode))

        click(rows(list)[1].findViewById(R.id.cancelBtn))
        // Cancelling asks for confirmation in a sheet, and its positive button revokes the
        // mandate.
        click(sheet(auto, "AutoRechargeDialogFragment").findViewById(R.id.auto_recharge_dialog_positive))
        await { mandate["mandate_status"].asString == "REVOKED" }
    }

    @Test
    fun theAutoRechargeIntroPageComesFromTheWallet() {
        val wallet = wallet()
        click(wallet.findViewById(R.id.automaticRechargeLayout))
        val knowMore = wallet.findViewById<TextView>(R.id.knowMoreTextView)
        (knowMore.text as Spanned).getSpans(0, knowMore.text.length, ClickableSpan::class.java)[0].onClick(knowMore)
        val page = launch(nextStarted(wallet))
        // The intro page must load the local server's intro URL into its WebView.
        assertEquals("http://127.0.0.1:8089/autorecharge/intro", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        click(page.findViewById(R.id.startAutoRechargeBtn))
        // The start button must finish the page with result code 1102.
        assertEquals(1102, shadowOf(page).resultCode)
    }

    @Test
    fun theIntroPageFromALinkOpensNoOutsidePage() {
        // A deep link whose web_url names an outside host.
        val link = Intent(App.context, AutoRechargeFlatPageActivity::class.java).setData(Uri.parse("bbdaily://autorecharge?web_url=https://example.org/"))
        // No URL may be loaded from such a link.
        assertNull(shadowOf(launch(link).findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun theHomeOffersAutoRechargeUntilDismissed() {
        StartFlow.loggedIn(customer, "9000010091", 1)
        val home = launch(Intent(App.context, HomeActivity::class.java)) as FragmentActivity
        await { home.supportFragmentManager.findFragmentByTag("AutoRechargeDialogFragment") != null }
        click(sheet(home, "AutoRechargeDialogFragment").findViewById(R.id.auto_recharge_dialog_negative))
        // Dismissing the offer must set mandate_popup to false on the record; the ?. keeps polling
        // while the field is absent.
        await { WalletTestSetup.customer(customer)["mandate_popup"]?.asBoolean == false }
    }

    @Test
    fun theRatingSheetSendsTheRating() {
        val wallet = wallet()
        val rating = sheet(wallet, "rating")
        rating.findViewById<RatingBar>(R.id.app_ratingbar).rating = 5f
        click(rating.findViewById(R.id.positive_button))
        // Five stars must open an intent with the market scheme.
        assertEquals("market", nextStarted(wallet).data!!.scheme)
        // calls holds each request the server received as "METHOD path".
        await { StubServer.ensureStarted().calls.contains("POST /bbd/ms/members/v2_0_0/apprating") }
    }
}
