/*
 * Exercises ViewOrdersActivity against the stub Subscription, Order and App servers, with customer
 * 1001 logged in and the stub order state reset before each test. Orders are created as daily
 * subscriptions or one-day top-ups. The screen is opened on a day through the formatted order_date
 * extra, and the tests read rows, adapter items and visible texts once they appear. Some tests
 * reach into private fields of the adapter, LiveData or the stub server, and step the main looper
 * one task at a time. This lets them check paging, swipe timing, totals, cancellation with a
 * refund and the invoice request.
 */
package com.bralefen.app.v2.orders

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.v2.SessionTestSupport.await
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.layout
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import com.bralefen.app.v2.SessionTestSupport.rows
import com.bralefen.app.v2.cancel.activity.CancelActivity
import com.bralefen.app.v2.orders.adapter.OrdersAdapter
import com.bralefen.app.v2.orders.activity.ViewOrdersActivity
import com.bralefen.app.v2.orders.model.OrdersFullItem
import com.bralefen.app.v2.orders.viewmodel.OrdersViewModel
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import stubs.server.AppApi
import stubs.server.OrderApi
import stubs.server.SubscriptionApi
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/** The orders of a day: the calendar, swiping days, paging, totals, cancelling a delivery, the invoice. */
@RunWith(RobolectricTestRunner::class)
class ViewOrdersTest {

    /**
     * Read once per test instance, so every date a test builds is an offset from the same day.
     */
    private val today = LocalDate.now()

    @Before
    fun setUp() {
        // Resetting both stubs keeps one test's subscriptions and top-ups from showing up in the
        // next test.
        login("1001")
        SubscriptionApi.get().reset()
        OrderApi.get().reset()
    }

    /**
     * Subscribes customer 1001 to one unit of the SKU from the start date, with the frequency_id
     * shown.
     */
    private fun subscribeDaily(sku: String, start: LocalDate) = SubscriptionApi.get().subscribe(JsonObject().apply {
        addProperty("customer_id", "1001")
        addProperty("product_id", sku)
        addProperty("quantity", 1)
        addProperty("frequency_id", 1)
        addProperty("start_date", start.toString())
    })

    /** The screen opened on the day (the extra the app's callers give). */
    private fun start(day: LocalDate): ViewOrdersActivity {
        // Taking the start of day in the system zone keeps the formatted day the same as the
        // LocalDate.
        val date = Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant())
        // The pattern gives the short weekday, short month, two-digit day and year in the default
        // locale, the form the screen parses.
        val intent = Intent().putExtra("order_date", SimpleDateFormat("E, MMM dd yyyy", Locale.getDefault()).format(date))
        return Robolectric.buildActivity(ViewOrdersActivity::class.java, intent).setup().get()
    }

    /** The screen opened on the day, once its orders show. */
    private fun open(day: LocalDate): ViewOrdersActivity = start(day).also { activity -> await { products(activity).isNotEmpty() } }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.orders_recyclerview)

    /**
     * Reads only rows that are laid out, so the names follow what is actually on screen.
     */
    private fun products(activity: Activity): List<String> = rows(list(activity))
        .mapNotNull { it.findViewById<TextView>(R.id.product_name)?.text?.toString() }

    /** The product lines the list holds, laid out or not (a layout that shows the list's end asks for the next page). */
    private fun lines(activity: Activity): Int = list(activity).adapter!!.let { adapter ->
        (0 until adapter.itemCount).count { adapter.getItemViewType(it) == OrdersAdapter.VIEW_TYPE_PRODUCT }
    }

    /**
     * Takes the first visible text with that id across the rows. first() throws when no row shows
     * it.
     */
    private fun rowText(activity: Activity, id: Int): String = rows(list(activity))
        .mapNotNull { it.findViewById<TextView>(id)?.takeIf { v -> v.visibility == View.VISIBLE }?.text?.toString() }.first()

    /** A right-to-left fling over the view, as a finger makes it. */
    private fun swipeLeft(view: View) {
        // x moves from 900 to 500 to 100 within 80 ms while y drifts by only 10, so the gesture
        // reads as a fast leftward horizontal fling.
        val listener = shadowOf(view).onTouchListener
        val down = SystemClock.uptimeMillis()
        listener.onTouch(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 900f, 400f, 0))
        listener.onTouch(view, MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, 500f, 405f, 0))
        listener.onTouch(view, MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, 100f, 410f, 0))
    }

    @Test
    fun ordersOfTheDayAndSwipingToTheNext() {
        // Milk runs daily from today, and the tomato top-up is for tomorrow only: today lists one
        // product and tomorrow lists both.
        subscribeDaily("40002", today)
        OrderApi.get().addTopup("1001", today.plusDays(1), "40006", 2)
        // With no order_date extra the screen opens on today.
        val activity = Robolectric.buildActivity(ViewOrdersActivity::class.java).setup().get()
        await { products(activity).isNotEmpty() }
        assertEquals(listOf("Amul - Taaza Toned Milk"), products(activity))
        assertEquals(activity.getString(R.string.today) + "'s Order", rowText(activity, R.id.order_type_header))

        swipeLeft(activity.findViewById(R.id.full_constraint))
        await { products(activity).size == 2 }
        assertEquals(listOf("Amul - Taaza Toned Milk", "Fresho - Tomato - Hybrid"), products(activity))
        assertEquals("Tomorrow's Order", rowText(activity, R.id.order_type_header))
        val tomorrow = Date.from(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())
        // The date label is the short month and the day of month without zero padding.
        assertEquals(SimpleDateFormat("MMM", Locale.getDefault()).format(tomorrow) + " " + today.plusDays(1).dayOfMonth,
            activity.findViewById<TextView>(R.id.date_text).text.toString())
    }

    @Test
    fun aDayWithMoreLinesThanAPageLoadsTheRestAsTheListEnds() {
        // Twelve top-ups cycle through the three SKUs with it % 3, four each, all on the same day.
        repeat(12) { OrderApi.get().addTopup("1001", today.plusDays(2), listOf("40001", "40003", "40004")[it % 3], 1) }
        // the first request's page, on a screen too short to show its end
        val activity = start(today.plusDays(2))
        // The first response holds ten lines.
        await { lines(activity) == 10 }
        // scrolled to the end on a short screen
        layout(list(activity), 400)
        // Scrolling 5000 pixels goes well past the content and brings the list's end into view,
        // which asks for the second page.
        list(activity).scrollBy(0, 5000)
        // Twelve lines means the remaining two arrived in the next page.
        await { lines(activity) == 12 }
    }

    @Test
    fun aPastDayShowsWhatWasDeliveredWithItsTotals() {
        subscribeDaily("40002", today.minusDays(3))
        OrderApi.get().addTopup("1001", today.minusDays(1), "40005", 1)
        // The milk subscription and the top-up both fall on yesterday, so that day has two lines.
        val activity = open(today.minusDays(1))
        assertEquals("Delivered", rowText(activity, R.id.order_status_header))
        assertEquals("₹100", rowText(activity, R.id.sub_total))
        // milk and other products together: the lower charge of both
        assertEquals("₹10", rowText(activity, R.id.delivery_charge))
        // The total is the ₹100 subtotal plus the ₹10 delivery charge.
        assertEquals("₹110", rowText(activity, R.id.total_amount))
        assertEquals("₹9", rowText(activity, R.id.total_savings))
    }

    @Test
    fun aPastDaysLinesHaveTheirStatusControlsOff() {
        subscribeDaily("40002", today.minusDays(5))
        val activity = open(today.minusDays(3))
        @Suppress("UNCHECKED_CAST")
        val items = OrdersAdapter::class.java.getDeclaredField("ordersFullItemList").apply { isAccessible = true }
            .get(list(activity).adapter) as List<OrdersFullItem>
        // Three days back, only the subscription that began five days back delivers, so there is a
        // single product line and its statusEnabled is false.
        assertEquals(listOf(false), items.filter { it.viewType == OrdersAdapter.VIEW_TYPE_PRODUCT }.map { it.orderItem.statusEnabled })
    }

    @Test
    fun aDaysOrdersHandedOverAsTheNextDayIsChosenStayOffTheNextDay() {
        OrderApi.get().addTopup("1001", today.plusDays(1), "40006", 2)
        // the day's request is held at the server until the screen has settled
        val activity = synchronized(OrderApi.get()) {
            // Waits until the repository holds the orders call, meaning the request has gone out
            // while the server is still blocked. Leaving the block lets the server answer.
            start(today.plusDays(1)).also { activity -> await { (activity.onCreateViewModel() as OrdersViewModel).mAPIRepository.callOrders != null } }
        }
        val answers = (activity.onCreateViewModel() as OrdersViewModel).mApiOrderHistoryLiveData
        // LiveData keeps a posted value in mPendingData until the main thread dispatches it.
        // NOT_SET there, with no value, means nothing has been posted yet.
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        // the day's answer is handed to the screen's model, and a swipe to the next day comes before the screen takes it
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (pending.get(answers) === notSet && answers.value == null) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // One main-looper task at a time makes the loop stop right after the answer is posted,
            // before the screen can take it.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
        swipeLeft(activity.findViewById(R.id.full_constraint))
        // The swipe targets the day after, which has no top-up. The wait ends once that day shows
        // either no orders or any products.
        await { activity.findViewById<View>(R.id.no_orders_layout).visibility == View.VISIBLE || products(activity).isNotEmpty() }
        // Half a second more lets a late delivery of the earlier day's answer land if it was going
        // to.
        looper.idleFor(Duration.ofMillis(500))
        // The earlier day's tomato line must not appear on the day the swipe opened.
        assertEquals(emptyList<String>(), products(activity))
    }

    @Test
    fun cancellingADeliveryWithAReasonRefundsIt() {
        // The balance is read first, so the refund can be measured as a change.
        val balance = AppApi.get().customer("1001")["balance"].asDouble
        OrderApi.get().addTopup("1001", today.plusDays(1), "40006", 2)
        val activity = open(today.plusDays(1))
        // The first row with a visible action icon is the cancellable delivery.
        click(rows(list(activity)).first { it.findViewById<View>(R.id.action_icon)?.visibility == View.VISIBLE }
            .findViewById(R.id.action_icon))
        val intent = nextStarted(activity)
        assertEquals(CancelActivity::class.java.name, intent.component!!.className)
        val cancel = Robolectric.buildActivity(CancelActivity::class.java, intent).setup().get()
        val reasons = cancel.findViewById<RecyclerView>(R.id.reasons_recyclerview)
        // The stub returns three reasons.
        await { reasons.adapter!!.itemCount == 3 }
        // Without a chosen reason the screen only shows a toast.
        click(cancel.findViewById(R.id.cancel_button))
        assertEquals("Please choose valid reason", ShadowToast.getTextOfLatestToast())
        // The last reason opens a free-text field, which must also be filled.
        click(rows(reasons).last())
        assertEquals(View.VISIBLE, cancel.findViewById<View>(R.id.other_layout).visibility)
        click(cancel.findViewById(R.id.cancel_button))
        assertEquals("Please write valid reason", ShadowToast.getTextOfLatestToast())
        cancel.findViewById<EditText>(R.id.cancel_reason_edittext).setText("Away that week")
        click(cancel.findViewById(R.id.cancel_button))
        await { cancel.isFinishing }
        assertEquals("Delivery cancelled; Rs 48 is back in your wallet", ShadowToast.getTextOfLatestToast())
        // The wallet balance grows by exactly the refunded 48, compared with a tolerance for the
        // double.
        assertEquals(balance + 48, AppApi.get().customer("1001")["balance"].asDouble, 0.001)

        assertEquals(Activity.RESULT_OK, shadowOf(cancel).resultCode)
        // The result carries the cancelled day as an ISO date string.
        assertEquals(today.plusDays(1).toString(), shadowOf(cancel).resultIntent.getStringExtra("date"))

        // Reopening the day shows the refunded status, and the cancel icon is gone.
        val again = open(today.plusDays(1))
        assertEquals("Refunded", rowText(again, R.id.order_status_header))
        assertEquals(View.GONE, rows(list(again)).first { it.findViewById<View>(R.id.action_icon) != null }
            .findViewById<View>(R.id.action_icon).visibility)
    }

    @Test
    fun theInvoiceGoesToTheCustomersEmail() {
        @Suppress("UNCHECKED_CAST")
        val customers = AppApi::class.java.getDeclaredField("customers").apply { isAccessible = true }
            .get(AppApi.get()) as Map<String, JsonObject>
        customers.getValue("1001").addProperty("email", "asha@example.com")
        try {
            subscribeDaily("40002", today)
            val activity = open(today)
            activity.onOptionsItemSelected(RoboMenuItem(R.id.invoice))
            await { ShadowToast.getTextOfLatestToast()?.contains("is sent to asha@example.com") == true }
            // The first seven characters of the ISO date are the year and month, so each invoice
            // entry reads as customer id, month and email.
            assertEquals(listOf("1001, " + today.toString().substring(0, 7) + ", asha@example.com"), OrderApi.get().invoices)
        } finally {
            // Removing the email in finally keeps other tests from seeing it, even if an assertion
            // fails.
            customers.getValue("1001").remove("email")
        }
    }
}
