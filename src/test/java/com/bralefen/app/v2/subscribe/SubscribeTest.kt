/*
 * Robolectric tests subscribe to milk from the Dairy & Bakery listing. subscribePage logs in,
 * opens the listing, taps the first row's subscribe text and waits for the frequency chips; both
 * tests work on the page it returns. The coupon test tries an unknown code, applies an offered one
 * from the sheet, picks a frequency and start date and checks the thank-you intent and the record
 * kept by ShopFixture; the other test picks a sixth monthly date and expects a refusal.
 */
package com.bralefen.app.v2.subscribe

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.product.activity.ProductListingActivity
import com.bralefen.app.v2.subscribe.activity.SubscribeActivity
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.ShopFixture
import java.time.LocalDate

/** Subscribing to milk from its row in a list: a coupon the server doesn't know is refused, one it offers is applied after its terms; daily from the first date the picker offers, in its slot; the thank-you screen; monthly, at most five dates. */
@RunWith(RobolectricTestRunner::class)
class SubscribeTest {

    /** Milk's subscribe page from its row in a list, once its frequencies are in. */
    private fun subscribePage(): SubscribeActivity {
        ShopSession.login("1001")
        // Sub-category 102 is passed straight to the listing, and its first row is taken to be the
        // milk.
        val listing = Intent(StartFlow.app, ProductListingActivity::class.java).putExtra("sub_category_id", 102).putExtra("sub_category_name", "Dairy & Bakery")
        val products = StartFlow.launch(listing).findViewById<RecyclerView>(R.id.products_rv)
        val milk = StartFlow.await { SessionTestSupport.rows(products).firstOrNull() }!!
        click(milk.findViewById<TextView>(R.id.subscribe_text_view))
        // The cast fails at once if the subscribe text started some other screen.
        val subscribe = StartFlow.launch(StartFlow.next()!!) as SubscribeActivity
        // The chips are filled after the page starts, so this wait keeps the tests from checking
        // or clicking chips that do not exist yet.
        StartFlow.await { subscribe.findViewById<ChipGroup>(R.id.chip_group).childCount.takeIf { it > 0 } }
        return subscribe
    }

    @Test
    fun subscribesWithACoupon() {
        val subscribe = subscribePage()
        val frequencies = subscribe.findViewById<ChipGroup>(R.id.chip_group)

        click(subscribe.findViewById<View>(R.id.view_best_offers_layout))
        // The coupon sheet is found by its fragment tag and used once its view exists.
        val offers = StartFlow.await { subscribe.supportFragmentManager.findFragmentByTag("CouponTncBottomSheet")?.view }!!
        offers.findViewById<TextInputEditText>(R.id.promo_code).setText("WELCOME50")
        click(offers.findViewById<TextView>(R.id.promo_apply))
        // A code the server does not know is refused with this message on the sheet, and the
        // coupon stays unapplied.
        assertEquals("This coupon is not valid", StartFlow.await { offers.findViewById<TextView>(R.id.coupon_applied_msg).text.toString().ifEmpty { null } })
        // The first row of the offered coupons is the one applied; its remove_coupon view is
        // tapped and then continue closes the sheet.
        val coupon = StartFlow.await { SessionTestSupport.rows(offers.findViewById<RecyclerView>(R.id.coupons_rv)).firstOrNull() }!!
        click(coupon.findViewById<TextView>(R.id.remove_coupon))
        click(offers.findViewById<TextView>(R.id.dialog_button_continue))
        // The page then shows FIRST5 as applied.
        assertEquals("FIRST5 Applied", StartFlow.await { subscribe.findViewById<TextView>(R.id.coupon_code).text.toString().ifEmpty { null } })

        // Checking the chip whose id is 1 opens a date picker; its positive button takes the date
        // it first offers, which the test expects to be tomorrow.
        frequencies.check(1)
        val start = LocalDate.now().plusDays(1).toString()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the chosen start date to fill in before starting the subscription.
        StartFlow.await { subscribe.findViewById<TextView>(R.id.sub_start_date_text).text.toString().ifEmpty { null } }
        click(subscribe.findViewById<View>(R.id.start_sub_layout))
        val thankYou = StartFlow.next()!!
        assertEquals(ThankYouActivity::class.java.name, thankYou.component?.className)
        // The thank-you intent carries the start date as its subscription extra.
        assertEquals(start, thankYou.getStringExtra("subscription"))
        // ShopFixture's last record for customer 1001 holds product 40002, the start date and
        // FIRST5, in the server's own format.
        assertEquals("40002 x 1, 1, $start, FIRST5", ShopFixture.subscriptions("1001").last())
    }

    @Test
    fun aSixthMonthlyDateIsRefused() {
        val subscribe = subscribePage()
        // The chip with id 6 opens the monthly date sheet, found by its "BottomSheet" tag.
        click(subscribe.findViewById<ChipGroup>(R.id.chip_group).findViewById<View>(6))
        val sheet = StartFlow.await { subscribe.supportFragmentManager.findFragmentByTag("BottomSheet")?.view }!!
        // Six rows are tapped; only the sixth goes past the limit of five, and it must leave this
        // toast.
        SessionTestSupport.rows(sheet.findViewById(R.id.months_recyclerView)).take(6).forEach { click(it) }
        assertEquals("You can select at most 5 dates", ShadowToast.getTextOfLatestToast())
    }
}
