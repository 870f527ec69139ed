package com.bralefen.app.v2

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.data.local.db.LocalDatabase
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.model.Product
import com.google.gson.Gson
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import stubs.server.AppApi
import stubs.server.Catalog
import stubs.server.ShopApi
import stubs.server.ShopFixture

/** The shop screens' tests: a customer logged in, the screens opened from the launcher's home, the lists' rows. */
object ShopSession {

    /** The customer logged in, with the email the profile screen would have stored, and the details the home fetches; the basket empty. */
    fun login(customerId: String) {
        ShopFixture.setCustomer(customerId, "email", "customer$customerId@example.com")
        val customer = AppApi.get().customer(customerId)
        StartFlow.loggedIn(customerId, customer["mobile"].asString, customer["customer_address_id"].asLong)
        SharedPrefSettings.getPreferences.storeUserData(Gson().fromJson(customer, User::class.java))
        LocalDatabase.getInMemoryDatabase.getCartDao().clearCart()
        SdkHelper.clearCart()
    }

    /** The screen the launcher's home (the SDK's) opens for its cart icon, search or categories. */
    fun fromHome(event: EventType): Activity {
        StartFlow.launch(StartFlow.app.packageManager.getLaunchIntentForPackage(StartFlow.app.packageName)!!)
        val home = StartFlow.launch(StartFlow.next()!!)
        SdkHelper.handleCtaClick(null, CtaBaseData(event, null, null), home)
        return StartFlow.launch(StartFlow.next()!!)
    }

    /** A Catalog product as the app's lists hold it, with the quantity in the cart. */
    fun product(sku: String, quantity: Int): Product =
        Gson().fromJson(ShopApi.product(Catalog.get(sku)).toString(), Product::class.java).also { it.quantity = quantity }

    /** The names on a product list's rows. */
    fun productNames(list: RecyclerView): List<String>? =
        SessionTestSupport.rows(list).mapNotNull { it.findViewById<TextView>(R.id.product_name)?.text?.toString() }.ifEmpty { null }
}
