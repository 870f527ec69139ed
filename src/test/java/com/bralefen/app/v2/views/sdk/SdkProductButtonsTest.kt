/*
 * Robolectric tests run on a tall screen so more rows are laid out, and reach the SDK listing for
 * Dairy & Bakery from the home's categories, where milkRow finds the Taaza Toned Milk row. From
 * the milk's detail page the subscribe button must open the app's subscribe screen for product
 * 40002, and a customer who already subscribes must get a modify button that opens my
 * subscriptions. A tap on the row's offer text must show the SDK offer sheet for that product.
 */
package com.bralefen.app.v2.views.sdk

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.SessionTestSupport.rows
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.subscribe.activity.SubscribeActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity
import com.google.gson.JsonParser
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2
import com.torsalix.productmodule.offer.view.fragment.OfferCommBottomSheetBB2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.AppApi
import stubs.server.SubscriptionApi
import java.time.LocalDate

/** The SDK's product buttons from the launcher's home: Dairy & Bakery's milk, its subscribe and its offer line. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class SdkProductButtonsTest {

    /** Dairy & Bakery's listing, from the home's categories; the milk's row. */
    private fun milkRow(): View {
        val grid = ShopSession.fromHome(EventType.CAT).findViewById<RecyclerView>(R.id.category_recycler)
        // The category is picked by its visible text, not by its position in the grid.
        click(StartFlow.await { rows(grid).firstOrNull { "Dairy & Bakery" in StartFlow.texts(it) } }!!)
        val list = StartFlow.launch(StartFlow.next()!!).findViewById<RecyclerView>(R.id.homeRecycleView)
        // The row is matched on its exact description, so rows without txtProductDesc are skipped.
        return StartFlow.await { rows(list).firstOrNull { it.findViewById<TextView>(R.id.txtProductDesc)?.text?.toString() == "Taaza Toned Milk" } }!!
    }

    @Test
    fun subscribeOnTheMilksPageOpensTheAppsSubscribeScreen() {
        ShopSession.login("1001")
        click(milkRow())
        // Tapping the row starts the product's detail page, which is launched here.
        val page = StartFlow.launch(StartFlow.next()!!)
        click(StartFlow.await { page.findViewById<View>(R.id.btnSubscribe)?.takeIf { it.isShown } }!!)
        val next = StartFlow.next()!!
        assertEquals(SubscribeActivity::class.java.name, next.component?.className)
        // The subscribe screen gets the app's Product parcelable under product_item, carrying id
        // 40002.
        assertEquals(40002L, next.getParcelableExtra<Product>("product_item")!!.id)
    }

    @Test
    fun modifySubscriptionOnTheSubscribedMilksPageOpensMySubscriptions() {
        // the customer logs in on the login screen that the launcher opens: the SDK's visitor becomes their member
        StartFlow.device()
        // The launcher's first screen for a fresh device is taken to be the login screen; next
        // only consumes its intent before StartFlow.logIn finishes the login.
        StartFlow.launch(StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)!!)
        StartFlow.next()
        // The mobile is read from the stub's record of customer 1001, so the login is for that
        // customer.
        StartFlow.logIn(AppApi.get().customer("1001")["mobile"].asString)
        SubscriptionApi.get().reset()
        // One daily subscription to product 40002 starting tomorrow is what makes the page show
        // the modify button instead of subscribe.
        SubscriptionApi.get().subscribe(JsonParser.parseString(
            """{"customer_id":"1001","product_id":"40002","quantity":1,"frequency_id":1,"start_date":"${LocalDate.now().plusDays(1)}"}""").asJsonObject)
        try {
            click(milkRow())
            val page = StartFlow.launch(StartFlow.next()!!)
            click(StartFlow.await { page.findViewById<View>(R.id.btnModifySubscription)?.takeIf { it.isShown } }!!)
            assertEquals(MySubscriptionsActivity::class.java.name, StartFlow.next()!!.component?.className)
        } finally {
            // The reset runs even when an assertion fails, so no later test sees this
            // subscription.
            SubscriptionApi.get().reset()
        }
    }

    @Test
    fun aTapOnARowsOfferTextOpensTheOfferSheet() {
        ShopSession.login("1001")
        // The offer title view is taken from the milk row itself, and the tap goes straight to it.
        val offer = milkRow().findViewById<TextView>(R.id.txtPromoOfferTitle)
        click(offer)
        // the listing's fragment shows the sheet, for the row's product
        val listing = (offer.context as AppCompatActivity).supportFragmentManager
        val sheet = StartFlow.await { listing.fragments.flatMap { it.childFragmentManager.fragments }.firstOrNull { it is OfferCommBottomSheetBB2 } }
        // The sheet must carry the tapped row's product, matched on sku 40002 in its product
        // argument.
        assertEquals("40002", sheet!!.requireArguments().getParcelable<ProductBB2>("product")!!.skuId)
    }
}
