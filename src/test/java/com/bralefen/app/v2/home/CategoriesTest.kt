/*
 * Tests that the home's category entry shows the top categories in the grid in order, and that
 * tapping the second one opens ProductListActivityBB2 listing that category's products.
 */
package com.bralefen.app.v2.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.ShopSession
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The categories from the home: the category tree's grid (the listing is on), a category opens its product list. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {

    @Test
    fun aCategoryOpensItsProducts() {
        ShopSession.login("1001")
        val grid = ShopSession.fromHome(EventType.CAT).findViewById<RecyclerView>(R.id.category_recycler)
        // ifEmpty gives null until the grid has rows, so await keeps polling.
        val rows = StartFlow.await { SessionTestSupport.rows(grid).ifEmpty { null } }!!
        assertEquals(listOf("Fruits & Vegetables", "Dairy & Bakery", "Foodgrains, Oil & Masala", "Beverages", "Beauty & Hygiene"),
            rows.map { it.findViewById<TextView>(R.id.category_name_text).text.toString() })
        // Row 1 is Dairy & Bakery, whose products are checked below.
        SessionTestSupport.click(rows[1])
        val next = StartFlow.next()!!
        assertEquals(ProductListActivityBB2::class.java.name, next.component?.className)
        val list = StartFlow.launch(next).findViewById<RecyclerView>(R.id.homeRecycleView)
        assertEquals(listOf("Taaza Toned Milk", "Bread - Brown"), StartFlow.await {
            // mapNotNull keeps only rows that have a product description view.
            SessionTestSupport.rows(list).mapNotNull { it.findViewById<TextView>(R.id.txtProductDesc)?.text?.toString() }.ifEmpty { null }
        })
    }
}
