/*
 * Two Robolectric tests cover search. The first drives the home's search screen: typed text brings
 * suggestions, the search action saves the term in the local search table and starts the results
 * screen, and a result row's button adds to the local cart. The second binds one suggestion row
 * directly on a worker thread to check that a term matching the query twice still renders.
 */
package com.bralefen.app.v2.search

import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.search.activity.SearchResultsActivity
import com.bralefen.app.v2.search.adapter.SearchAdapter
import com.bralefen.app.v2.search.dto.SearchSuggestionsDto
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search from the home: the server's suggestions as one types, the search kept among the recent ones, the results, add to cart. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun suggestionsRecentSearchResultsAndAddToCart() {
        ShopSession.login("1001")
        val search = ShopSession.fromHome(EventType.SEARCH)
        val edit = search.findViewById<EditText>(R.id.search_edit)
        // Setting the text is enough to ask for suggestions; no key event is sent.
        edit.setText("milk")
        val list = search.findViewById<RecyclerView>(R.id.search_recyclerview)
        // The texts of every row are flattened into one list, which stays null while the list is
        // empty so the await keeps trying.
        val suggestions = StartFlow.await { SessionTestSupport.rows(list).flatMap { StartFlow.texts(it) }.ifEmpty { null } }!!
        assertTrue(suggestions.toString(), suggestions.any { it.contains("Amul Taaza Toned Milk") })

        // One editor action both stores the term and starts the results screen, which the next two
        // assertions check in turn.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Exactly one recent search is expected, so a term saved twice would fail here.
        assertEquals(listOf("milk"), LocalDatabase.getInMemoryDatabase.getSearchDao().fetchAllData().map { it.mSearchTerm })
        val next = StartFlow.next()!!
        assertEquals(SearchResultsActivity::class.java.name, next.component?.className)

        val products = StartFlow.launch(next).findViewById<RecyclerView>(R.id.search_recyclerview)
        val row = StartFlow.await { SessionTestSupport.rows(products).firstOrNull() }!!
        // The results row shows the product's own name, not the longer suggestion text matched
        // above.
        assertEquals("Taaza Toned Milk", row.findViewById<TextView>(R.id.product_name).text.toString())
        SessionTestSupport.click(row.findViewById<View>(R.id.bottom_action_button_layout))
        // The cart is read once, without await, so the add must already be stored when the click
        // returns; product 40002 with quantity 1 is expected.
        val cart = LocalDatabase.getInMemoryDatabase.getCartDao().fetchCartProducts()
        assertEquals(listOf(40002L to 1), cart.map { it.id to it.quantity })
    }

    @Test
    fun aKoreanSuggestionMatchedTwiceIsShown() {
        val row = SearchAdapter.SearchVH(LayoutInflater.from(StartFlow.app).inflate(R.layout.ui_revamp_search_item_layout, null))
        // The term holds the query "우유" twice, so the row's handling of a second match is
        // exercised.
        val suggestion = SearchSuggestionsDto().apply { mSearchTerm = "우유 우유" }
        // binData runs on a daemon thread joined for at most ten seconds: if it never returns, the
        // test fails on isAlive instead of hanging, and the daemon flag keeps the stuck thread
        // from blocking the JVM's exit.
        val bind = Thread { row.binData(row.itemView, suggestion, "우유") }.apply { isDaemon = true; start(); join(10_000) }
        assertFalse(bind.isAlive)
        assertEquals("우유 우유", row.itemView.findViewById<TextView>(R.id.search_suggestion_text).text.toString())
    }
}
