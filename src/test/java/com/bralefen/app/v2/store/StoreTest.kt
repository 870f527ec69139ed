package com.bralefen.app.v2.store

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.ShopSession
import com.bralefen.app.v2.store.activity.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A store opened by the app's link: its products, a page at a time as the list reaches its end, until a page comes back empty. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Test
    fun pagesThroughTheStore() {
        ShopSession.login("1001")
        StartFlow.launch(Intent(Intent.ACTION_VIEW, Uri.parse("bbdaily://store?store_id=4&store_name=Beverages")))
        val intent = StartFlow.next()!!
        assertEquals(StoreActivity::class.java.name, intent.component?.className)
        val list = StartFlow.launch(intent).findViewById<RecyclerView>(R.id.store_products_rv)
        val names = StartFlow.await { ShopSession.productNames(list)?.takeIf { it.size == 3 } }
        assertEquals(listOf("Classic Coffee", "Premium Tea", "Premium Tea"), names)
    }
}
