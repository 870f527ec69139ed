/*
 * A Robolectric test follows the home's category grid to a listing, then to the SDK's product
 * page, and checks that its add button stores the product in the app's local cart. Each step reads
 * the intent the current screen started with StartFlow.next and starts it with StartFlow.launch,
 * so the steps only work in this order. The lambdas given to StartFlow.await return null until
 * their view or value is there.
 */
package com.bralefen.app.v2.product

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's product page inside the app, from a category's listing: its add puts the product in the app's cart. */
@RunWith(RobolectricTestRunner::class)
class ProductPageTest {

    @Test
    fun addOnTheProductPageFillsTheAppsCart() {
        ShopSession.login("1001")
        val grid = ShopSession.fromHome(EventType.CAT).findViewById<RecyclerView>(R.id.category_recycler)
        SessionTestSupport.click(StartFlow.await { SessionTestSupport.rows(grid).firstOrNull() }!!)
        val list = StartFlow.launch(StartFlow.next()!!).findViewById<RecyclerView>(R.id.homeRecycleView)
        // Only a row holding a txtProductDesc view counts as a product, so rows without one are
        // skipped.
        SessionTestSupport.click(StartFlow.await { SessionTestSupport.rows(list).firstOrNull { it.findViewById<TextView>(R.id.txtProductDesc) != null } }!!)
        val next = StartFlow.next()!!
        // The listing's tap must lead to the SDK's detail activity, not to one of the app's own
        // screens.
        assertEquals(ProductDetailActivityBB2::class.java.name, next.component?.className)
        val page = StartFlow.launch(next)
        SessionTestSupport.click(StartFlow.await { page.findViewById<View>(R.id.view_add_to_basket)?.takeIf { it.isShown } }!!)
        val cart = LocalDatabase.getInMemoryDatabase.getCartDao()
        // ifEmpty turns an empty cart into null, so the await keeps reading until a row is stored;
        // exactly product 40001 with quantity 1 is expected.
        assertEquals(listOf(40001L to 1), StartFlow.await { cart.fetchCartProducts().map { it.id to it.quantity }.ifEmpty { null } })
    }
}
