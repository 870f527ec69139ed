/*
 * Opens the product listing with the extras that a home carousel's "View all" passes, for customer
 * 1001. It waits for the recycler to fill and checks the first two product names of the
 * sub-category.
 */
package com.bralefen.app.v2.product

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.product.activity.ProductListingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** "View all" of a home carousel (as HomeActivity.onClickViewAll opens it): the sub-category's products. */
@RunWith(RobolectricTestRunner::class)
class ProductListingTest {

    @Test
    fun listsTheSubCategory() {
        ShopSession.login("1001")
        val intent = Intent(StartFlow.app, ProductListingActivity::class.java)
            .putExtra("sub_category_id", 101).putExtra("ReferrerInPagePosition", 0).putExtra("sub_category_name", "Fruits & Vegetables")
        val list = StartFlow.launch(intent).findViewById<RecyclerView>(R.id.products_rv)
        // await waits until productNames yields a list, and take(2) checks only the first two
        // names, in order.
        assertEquals(listOf("Banana - Robusta", "Tomato - Hybrid"), StartFlow.await { ShopSession.productNames(list) }?.take(2))
    }
}
