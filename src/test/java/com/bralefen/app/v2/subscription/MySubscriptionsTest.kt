/*
 * Robolectric tests of the my-subscriptions screen against the stub SubscriptionApi, which every
 * test resets after logging in as customer 1001. Subscriptions are created straight on the stub,
 * then the screen is built and each test taps a row action. runOpened drives the screen that
 * action starts to RESULT_OK and hands the result back, and the tests then check both the stub's
 * record and the reloaded row. The paging tests also check that pages load twenty at a time and
 * that a reload after a change pages on again.
 */
package com.bralefen.app.v2.subscription

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.v2.SessionTestSupport.await
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.layout
import com.bralefen.app.v2.SessionTestSupport.login
import com.bralefen.app.v2.SessionTestSupport.nextStarted
import com.bralefen.app.v2.SessionTestSupport.rows
import com.bralefen.app.v2.cancel.activity.CancelActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.bralefen.app.v2.subscription.activity.SubscriptionModifyPauseActivity
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.SubscriptionApi
import java.time.LocalDate

/** My subscriptions: the list and its paging, and each change made from it, shown after. */
@RunWith(RobolectricTestRunner::class)
class MySubscriptionsTest {

    /**
     * ISO date string for the day after the test runs; used as the start date of every
     * subscription and as the expected end of a date-range change.
     */
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    @Before
    fun setUp() {
        login("1001")
        // Without the reset, subscriptions left by earlier tests would change the list counts and
        // the first row.
        SubscriptionApi.get().reset()
    }

    /**
     * Every subscription is daily-id 1, quantity 1, starting tomorrow; the coupon field is only
     * added when one is given, and the id the stub returns is handed back.
     */
    private fun subscribe(sku: String, coupon: String? = null): String = SubscriptionApi.get().subscribe(JsonObject().apply {
        addProperty("customer_id", "1001")
        addProperty("product_id", sku)
        addProperty("quantity", 1)
        addProperty("frequency_id", 1)
        addProperty("start_date", tomorrow)
        coupon?.let { addProperty("coupon_id", it) }
    })

    private fun open(): MySubscriptionsActivity {
        // setup drives create, start and resume, so the list's first load has begun when the wait
        // starts.
        val activity = Robolectric.buildActivity(MySubscriptionsActivity::class.java).setup().get()
        // Returns only once the adapter holds at least one subscription.
        await { list(activity).adapter!!.itemCount > 0 }
        return activity
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.subscription_recyclerview)

    /**
     * Throws if the list shows no row; firstText below returns null instead, so it can be used
     * inside await.
     */
    private fun firstRow(activity: Activity): View = rows(list(activity))[0]

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /** A text of the first row, once the list shows one. */
    private fun firstText(activity: Activity, id: Int) = rows(list(activity)).firstOrNull()?.let { text(it, id) }

    /** The screen the list opened, run to its result, which goes back to the list. */
    private fun <T : Activity> runOpened(list: Activity, type: Class<T>, steps: (T) -> Unit) {
        // The list starts the screen from a click handler, so the test waits until a started
        // intent is queued.
        await { shadowOf(list).peekNextStartedActivity() != null }
        val intent = nextStarted(list)
        assertEquals(type.name, intent.component!!.className)
        // The screen is built from that exact intent, so its extras are the ones the list sent.
        val screen = Robolectric.buildActivity(type, intent).setup().get()
        steps(screen)
        // steps must lead the screen to finish; until then the wait keeps going.
        await { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The screen's result is delivered back to the list as if it had returned, which is what
        // makes the list reload; an empty Intent stands in when the screen set no data.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, shadowOf(screen).resultIntent ?: Intent())
    }

    /** The success dialog of a change, confirmed. */
    private fun confirmSuccess(title: Int, screen: Activity) {
        // Waits until the latest dialog's title equals the given string resource, so a dialog left
        // from an earlier step does not count.
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_title)?.text == screen.getString(title) }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok))
    }

    @Test
    fun listsSubscriptionsTwentyAPageAndLoadsTheNextAtTheEnd() {
        // 25 subscriptions cycle through three products: index 0 gives 40001, index 1 40002, index
        // 2 40005, and index 24 again 40001.
        repeat(25) { subscribe(listOf("40001", "40002", "40005")[it % 3]) }
        val activity = open()
        // Only the first page of 20 is loaded at first.
        assertEquals(20, list(activity).adapter!!.itemCount)
        assertEquals("Banana - Robusta", text(firstRow(activity), R.id.product_name))
        assertEquals("Daily", text(firstRow(activity), R.id.frequency_name))
        // Scrolling to the twentieth row and laying the list out is what asks for the next page;
        // 20 plus the remaining 5 gives 25.
        list(activity).scrollToPosition(19)
        layout(list(activity))
        await { list(activity).adapter!!.itemCount == 25 }
    }

    @Test
    fun afterAChangeTheReloadedListPagesOnFromItsEnd() {
        repeat(25) { subscribe(listOf("40001", "40002", "40005")[it % 3]) }
        val activity = open()
        list(activity).scrollToPosition(19)
        layout(list(activity))
        await { list(activity).adapter!!.itemCount == 25 }
        list(activity).scrollToPosition(0)
        layout(list(activity))
        click(firstRow(activity).findViewById(R.id.modify_layout))
        // The temporary option opens the modify screen for a date range.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update_temporarily_btn))
        runOpened(activity, SubscriptionModifyPauseActivity::class.java) { screen ->
            await { screen.findViewById<TextView>(R.id.start_date_text).text.isNotEmpty() }
            click(screen.findViewById(R.id.plus))
            click(screen.findViewById(R.id.update_subscriotion_btn))
            confirmSuccess(R.string.update_success, screen)
        }
        await { firstText(activity, R.id.modified_description)?.startsWith("Your subscription has been modified from") == true }
        // After the reload only the first page of 20 is loaded again, and scrolling to its end
        // must still bring in the last 5.
        assertEquals(20, list(activity).adapter!!.itemCount)
        list(activity).scrollToPosition(19)
        layout(list(activity))
        await { list(activity).adapter!!.itemCount == 25 }
    }

    @Test
    fun modifyForADateRangeIsShownAsModified() {
        val id = subscribe("40002")
        val activity = open()
        click(firstRow(activity).findViewById(R.id.modify_layout))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update_temporarily_btn))
        runOpened(activity, SubscriptionModifyPauseActivity::class.java) { screen ->
            await { screen.findViewById<TextView>(R.id.start_date_text).text.isNotEmpty() }
            click(screen.findViewById(R.id.plus))
            // One plus tap takes the quantity from 1 to 2 and shows the update control.
            assertEquals("2", screen.findViewById<TextView>(R.id.quantity_text).text.toString())
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.updateSubscription_mod).visibility)
            click(screen.findViewById(R.id.update_subscriotion_btn))
            confirmSuccess(R.string.update_success, screen)
        }
        val shown = SubscriptionApi.get().subscription(id)
        assertEquals(2, shown["quantity"].asInt)
        // The stub's record ends on tomorrow, the same day the subscription starts.
        assertEquals(tomorrow, shown["end_date"].asString)
        await { firstText(activity, R.id.modified_description)?.startsWith("Your subscription has been modified from") == true }
        assertEquals("Qty : 2", text(firstRow(activity), R.id.product_quantity))
    }

    @Test
    fun changeFromTheStartDateKeepsTheNewQuantity() {
        val id = subscribe("40002")
        val activity = open()
        click(firstRow(activity).findViewById(R.id.modify_layout))
        // The permanent option hides the date-range fields and changes the subscription from its
        // start date.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.update_permenently_btn))
        runOpened(activity, SubscriptionModifyPauseActivity::class.java) { screen ->
            await { screen.findViewById<TextView>(R.id.sub_start_date_bottom).text.isNotEmpty() }
            assertEquals(View.GONE, screen.findViewById<View>(R.id.start_end_date_layout).visibility)
            click(screen.findViewById(R.id.plus))
            // Two plus taps take the quantity from 1 to 3.
            click(screen.findViewById(R.id.plus))
            click(screen.findViewById(R.id.update_subscriotion_btn))
            confirmSuccess(R.string.update_success, screen)
        }
        assertEquals(3, SubscriptionApi.get().subscription(id)["quantity"].asInt)
        await { firstText(activity, R.id.product_quantity) == "Qty : 3" }
        // A permanent change is not described as modified on the row.
        assertEquals(View.GONE, firstRow(activity).findViewById<View>(R.id.modified_description).visibility)
    }

    @Test
    fun pauseIsShownAsPausedAndResumeEndsIt() {
        val id = subscribe("40005")
        val activity = open()
        click(firstRow(activity).findViewById(R.id.pause_layout))
        runOpened(activity, SubscriptionModifyPauseActivity::class.java) { screen ->
            await { screen.findViewById<TextView>(R.id.start_date_text).text.isNotEmpty() }
            // A pause hides the quantity field; the stub stores quantity 0 for the paused
            // subscription.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.product_quantity_layout).visibility)
            click(screen.findViewById(R.id.update_subscription_button))
            confirmSuccess(R.string.pause_success, screen)
        }
        assertEquals(0, SubscriptionApi.get().subscription(id)["quantity"].asInt)
        await { firstText(activity, R.id.modified_description)?.startsWith("Your subscription has been paused from") == true }
        assertEquals("Resume", text(firstRow(activity), R.id.pause_layout_text))

        // On a paused row the same view reads Resume; tapping it resumes in place, without
        // starting another screen.
        click(firstRow(activity).findViewById(R.id.pause_layout))
        await { firstText(activity, R.id.pause_layout_text) == "Pause" }
        assertEquals(activity.getString(R.string.subscription_resume), ShadowToast.getTextOfLatestToast())
        assertEquals(false, SubscriptionApi.get().subscription(id)["is_paused"].asBoolean)
        // After resuming, the stub shows the subscription unpaused at its former quantity of 1.
        assertEquals(1, SubscriptionApi.get().subscription(id)["quantity"].asInt)
    }

    @Test
    fun aCouponWarnsBeforeThePause() {
        // A subscription with coupon FREE5 makes the pause tap show a warning first.
        subscribe("40002", coupon = "FREE5")
        val activity = open()
        click(firstRow(activity).findViewById(R.id.pause_layout))
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val warning: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(warning.findViewById<TextView>(R.id.dialog_description).text.startsWith("Taaza Toned Milk has a coupon applied"))
        // While the warning is showing, no screen has been started.
        assertNull(shadowOf(activity).nextStartedActivity)
        click(warning.findViewById(R.id.dialog_button_confirm))
        // Confirming starts the change screen with subscription_type set to subscription_pause.
        assertEquals("subscription_pause", nextStarted(activity).getStringExtra("subscription_type"))
    }

    @Test
    fun deleteWithAReasonRemovesIt() {
        val id = subscribe("40001")
        val activity = open()
        click(firstRow(activity).findViewById(R.id.delete_layout))
        // The delete tap first shows a confirmation dialog with the delete_sub title.
        await { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_title)?.text == activity.getString(R.string.delete_sub) }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok))
        runOpened(activity, CancelActivity::class.java) { screen ->
            val reasons = screen.findViewById<RecyclerView>(R.id.reasons_recyclerview)
            await { reasons.adapter!!.itemCount > 0 }
            // The first reason in the list is chosen; the stub records its text.
            click(rows(reasons)[0])
            click(screen.findViewById(R.id.cancel_button))
        }
        assertNull(SubscriptionApi.get().subscription(id))
        assertEquals(listOf("Going out of town"), SubscriptionApi.get().deleteReasons)
        // With the only subscription gone, the list gives way to the empty-state layout.
        await { activity.findViewById<View>(R.id.no_subscription_layout).visibility == View.VISIBLE }
    }
}
