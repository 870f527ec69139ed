/*
 * A Robolectric test starts the special-categories screen directly with a category name and two
 * sub-categories, then checks that the tab strip has one tab per sub-category, in order, and that
 * each pager page lists that sub-category's products. names reads a page's product list through
 * the pager's adapter and returns null until that page has a view, so it is always read through
 * StartFlow.await.
 */
package com.bralefen.app.v2.topup

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.topup.activity.TopUpActivity
import com.bralefen.app.v2.topup.model.SubCategory
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A category's special-categories screen (as the home's category opens it): one tab a sub-category, each listing its own products. */
@RunWith(RobolectricTestRunner::class)
class TopUpTest {

    @Test
    fun oneTabPerSubCategory() {
        ShopSession.login("1001")
        // Ids 101 and 102 are the stub's Fruits & Vegetables and Dairy & Bakery sub-categories;
        // only the id and name are set.
        val subCategories = arrayListOf(subCategory(101, "Fruits & Vegetables"), subCategory(102, "Dairy & Bakery"))
        // The sub-categories travel as a parcelable list under TOPUP_SUBCATEGORY, along with the
        // category name.
        val intent = Intent(StartFlow.app, TopUpActivity::class.java)
            .putExtra("Category", "Fresh").putParcelableArrayListExtra("TOPUP_SUBCATEGORY", subCategories)
        val topUp = StartFlow.launch(intent)
        val tabs = topUp.findViewById<TabLayout>(R.id.tab_layout)
        // Each tab's name is read from its custom view, so a tab without one fails on the !!
        // there.
        assertEquals(listOf("Fruits & Vegetables", "Dairy & Bakery"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_name).text.toString() })

        val pager = topUp.findViewById<ViewPager>(R.id.view_pager)
        // Only the first two names of the first page are compared, so that page may list more
        // products.
        assertEquals(listOf("Banana - Robusta", "Tomato - Hybrid"), StartFlow.await { names(pager, 0) }?.take(2))
        // Moving to page 1 lets the pager create that page's view, which names needs before it
        // returns anything.
        pager.currentItem = 1
        // Unlike page 0, the second page's list is compared in full.
        assertEquals(listOf("Taaza Toned Milk", "Bread - Brown"), StartFlow.await { names(pager, 1) })
    }

    private fun names(pager: ViewPager, tab: Int): List<String>? {
        // The fragment is taken from the adapter's getItem for that index, and its view is null
        // until the pager has created it.
        val list = (pager.adapter as FragmentStatePagerAdapter).getItem(tab).view?.findViewById<RecyclerView>(R.id.products_rv)
        return list?.let { ShopSession.productNames(it) }
    }

    private fun subCategory(id: Long, name: String) = SubCategory().apply { this.id = id; this.name = name }
}
