/*
 * Builds the SDK's dispatcher intent for a side-menu click, attaches a NavigationMenuDataBB2 with
 * a destination type and slug, and checks the screen that the dispatcher starts. open launches the
 * dispatcher and expects it to have finished during setup. It reads the started intent from the
 * dispatcher's own shadow, not the application's. One test runs three destination types for a
 * logged-in customer.
 */
package com.bralefen.app.v2

import android.content.Intent
import android.net.Uri
import com.bralefen.app.StartFlow
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.NameValuePair
import com.torsalix.bb2coreModule.entity.menu.NavigationMenuDataBB2
import com.torsalix.bb2coreModule.model.destination.DestinationInfo
import com.torsalix.bb2coreModule.view.searchModule.views.activity.SearchActivityBB2
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The SDK's side menu items, handed to the app's dispatcher as the menu hands them. */
@RunWith(RobolectricTestRunner::class)
class NavigationMenuClickHandlerTest {

    private fun open(type: String, slug: String): Intent {
        // The URI marks a menu click, and the destination itself travels in the "data" extra.
        val intent = BBUtilsBB2.getDeepLinkDispatcherIntent(Uri.parse("bbdaily://navigation_menu_click/"))
        // Between calls, only the DestinationInfo's type and slug change.
        intent.putExtra("data", NavigationMenuDataBB2(DestinationInfo(type, slug), "menu.Fruits", "Shop", "Fruits", 0, 0))
        val dispatcher = StartFlow.launch(intent)
        // The dispatcher finishes during setup(), so the target intent is already queued when it
        // is read below.
        assertTrue(dispatcher.isFinishing)
        return shadowOf(dispatcher).nextStartedActivity
    }

    @Test
    fun menuItemsOpenTheirScreens() {
        SessionTestSupport.freshApp()
        StartFlow.loggedIn("1001", "9000010001", 5001)

        val list = open("product_category", "fruits-vegetables")
        assertEquals(ProductListActivityBB2::class.java.name, list.component!!.className)
        val query = list.getParcelableArrayListExtra<NameValuePair>("productQuery")!!
        // A product_category destination becomes a product query whose values are "pc" followed by
        // the slug, in that order.
        assertEquals(listOf("pc", "fruits-vegetables"), query.map { it.value })

        val page = open("dynamic_page", "fresh-deals")
        assertEquals(DynamicScreenActivityBB2::class.java.name, page.component!!.className)
        assertEquals("fresh-deals", page.getStringExtra("screen"))
        // The extra's default is false, so reading true shows that the dispatcher set it.
        assertTrue(page.getBooleanExtra("showBackButton", false))

        val landing = open("category_landing", "fruits-vegetables")
        assertEquals(SearchActivityBB2::class.java.name, landing.component!!.className)
        // A category_landing destination opens the search screen and passes the slug as
        // top_category_slug.
        assertEquals("fruits-vegetables", landing.getStringExtra("top_category_slug"))
    }
}
