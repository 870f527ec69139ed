/*
 * Cart summary strip for BaseActivityBB2 screens that shows the item count and total price of the
 * cart held in SdkHelper's shared maps, and opens the cart when tapped. After inflation it builds
 * its own layout, gets the activity-scoped CartViewModel, observes its cart products and triggers
 * a fetch. Each product list received is written into SdkHelper's quantity and price maps, after
 * which the bar is shown or hidden and its text recomputed. Because it also recomputes on every
 * draw, changes made to those maps elsewhere appear on the next redraw.
 */
package com.bralefen.app.v2.views.sdk

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.cart.viewmodel.CartViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.login.activity.LoginActivity
import com.bralefen.app.v2.product.model.Product

class SdkCartBar(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs) {
    lateinit var bbActivity: BaseActivityBB2
    var layoutInflater: LayoutInflater
    lateinit var parentLayout: RelativeLayout

    private lateinit var mCartViewModel: CartViewModel


    /**
     * Multiplies price by count for each SKU in skuCountMap and sums the results, e.g. 2 at 40.0
     * plus 1 at 25.0 gives 105.0, then adds serviceCharge. Every SKU in the count map must have a
     * price, or the !! throws.
     */
    fun calculateCart(serviceCharge: Int) {
        val itemCount: Int = SdkHelper.getTotalItemsInCart()
        var total = 0.0

        for (key in SdkHelper.skuCountMap.keys) {
            total += SdkHelper.skuPriceMap.get(key)!! * (SdkHelper.skuCountMap.get(key)!!).toDouble()
        }
        parentLayout!!.findViewById<TextView>(R.id.cart_amount).text =
            resources.getString(R.string.rupee_symbol) + CommonUtils.getFormattedPriceText((total + serviceCharge))
        // Only exactly one item uses the singular label; zero and several items use the plural
        // label.
        if (itemCount == 1)
            findViewById<TextView>(R.id.cart_items).setText(itemCount.toString() + " " + resources.getString(R.string.cart_item_text))
        else
            findViewById<TextView>(R.id.cart_items).setText(itemCount.toString() + " " + resources.getString(R.string.cart_items_text))
    }

    fun checkIfUserHasLoggedIn(): Boolean {
        return BaseActivity.checkIfUserHasLoggedIn()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Rebinding on each attach replaces the listener set in init rather than adding a second
        // one.
        setClickListners()

    }

    init {
        layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun init() {
        removeAllViews()
        parentLayout = layoutInflater.inflate(R.layout.ui_revamp_bottom_cart, this, false) as RelativeLayout
        addView(parentLayout)
        // A ViewGroup skips onDraw unless willNotDraw is cleared, and onDraw is what keeps the
        // summary current.
        setWillNotDraw(false)
        setClickListners()
        // Scoped to the activity, so any other ViewModelProviders.of call on the same activity
        // gets this same CartViewModel instance.
        mCartViewModel= ViewModelProviders.of(bbActivity).get(CartViewModel::class.java)
        setObserver()
        mCartViewModel.fetchAllCartProducts()

    }

    // Refreshes the cart summary on every draw
    override fun onDraw(canvas: Canvas) {
        setCart()
        super.onDraw(canvas)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // bbActivity must be set before init, which uses it as the ViewModel scope and as the
        // observer's lifecycle owner.
        bbActivity= context as BaseActivityBB2
        init()

    }

    fun redirectToLoginPage(redirectionUrl: Uri?) {
        BaseActivity.redirectToLoginPage(context, redirectionUrl)
    }

    fun setCart() {
        // An empty count map hides the whole inflated layout. No service charge is added to this
        // total.
        if (!SdkHelper.skuCountMap.isEmpty()){
            parentLayout!!.visibility = View.VISIBLE
        }else{
            parentLayout!!.visibility = View.GONE
        }
        calculateCart(0)
    }

    fun setSdkData(list: List<Product>) {
        val productsqtyMap = HashMap<String, Int>()
        val productspriceMap = HashMap<String, Double>()
        for (product in list) {
            productsqtyMap[product.id.toString()] = product.quantity
            // Stores the lower of MRP and discounted price, e.g. MRP 50 with discounted 45 gives
            // 45, and MRP 40 with discounted 45 gives 40. A repeated product id overwrites the
            // earlier entry in both maps.
            if (product.mrp.toDouble() <= product.discountedPrice)
                productspriceMap[product.id.toString()] = product.mrp.toDouble()
            else  productspriceMap[product.id.toString()] = product.discountedPrice
        }
        SdkHelper.updateCartInfo(productsqtyMap)
        SdkHelper.updatePriceInfo(productspriceMap)
        setCart()
    }


    fun setClickListners(){
        // The login check runs on each tap, not once at binding. A signed-out user is sent to the
        // login page with a null redirection URL.
        parentLayout!!.findViewById<TextView>(R.id.cart_button).setOnClickListener {
            if (BaseActivity.checkIfUserHasLoggedIn()) {
                BBTrackerControllerForClient.setreffereInPageContext("bottomNav")
                context.startActivity(
                    Intent(
                        context,
                        CartActivity::class.java
                    )
                )
            } else BaseActivity.redirectToLoginPage(
                context,
                null
            )
        }

    }

    fun setObserver(){
        // A null list is ignored, so the SDK maps and the bar keep their previous
        // contents.
        mCartViewModel.observeCartProductsLiveData().observe(bbActivity, Observer { productList ->
                if (productList != null) {
                    setSdkData(productList)
                }
            })

    }

}
