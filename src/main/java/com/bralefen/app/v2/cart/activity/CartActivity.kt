/*
 * Drives the basket screen. It receives the cart's product list and splits it into in-stock,
 * quantity-exceeded and out-of-stock sections for CartProductAdapter. It shows totals with the
 * delivery charge of the chosen slot and places the order. Data enters through the cartProducts
 * and updateCartUI overrides and through the CartViewModel observers registered in setLiveData,
 * which write slots, delivery info, customer state and order results into shared fields such as
 * productList, deliveryDate, serviceCharge and timeSlotCapacityForOrder. Checkout runs
 * initiateOrder, executeOrder, the balance and hold checks, then placeFinalOrder; the checkout
 * button is disabled at the start, and the branches that stop or fail re-enable it.
 */
package com.bralefen.app.v2.cart.activity

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.webservices.WebservicesObserverBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.BBTrackerControllerForSDK
import com.bralefen.app.v2.address.activity.AddAddressActivity
import com.bralefen.app.v2.address.activity.ProfileActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.bbdsp.util.SPUtils
import com.bralefen.app.v2.cart.adapter.CartProductAdapter
import com.bralefen.app.v2.cart.callbacks.OnClickAction
import com.bralefen.app.v2.cart.fragments.BasketOosClearCartBottomSheet
import com.bralefen.app.v2.cart.fragments.DateSelectionBottomSheet
import com.bralefen.app.v2.cart.model.CartDetails
import com.bralefen.app.v2.cart.model.TimeSlotCapacity
import com.bralefen.app.v2.cart.model.TimeSlotCapacityRequest
import com.bralefen.app.v2.cart.model.TimeSlotList
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.cart.model.TopupProduct
import com.bralefen.app.v2.cart.model.TopupResponse
import com.bralefen.app.v2.cart.viewmodel.CartViewModel
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.model.ProductOOSData
import com.bralefen.app.v2.product.model.ProductQB
import com.bralefen.app.v2.thankyou.activity.ThankYouActivity
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.TooltipView
import com.bralefen.app.v2.wallet.activity.WalletActivity
import com.bralefen.app.v2.wallet.model.CartRequest

import kotlinx.android.synthetic.main.activity_cart.*

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import javax.net.ssl.HttpsURLConnection

/**
 * The annotation attaches the "Basket_Shown" event name and the basket screen slug and type to
 * this activity for screen tracking. The activity also takes slot picks, removals and quantity
 * changes through its overridden onClickSubmit, onClickRemoveProduct and onClickBuyOnce callbacks.
 */
@SnowplowEventTrackingAttributes(
    EventName = "Basket_Shown",
    ScreenSlug = "co.basket",
    ScreenType = "basket"
)
class CartActivity : BaseActivity(), OnClickAction,
    CartProductAdapter.ProductRemoveListener {

    /**
     * Assigned in onCreate. onCreateViewModel asks ViewModelProviders for the same class, so both
     * calls get the one activity-scoped instance.
     */
    private lateinit var mCartViewModel: CartViewModel
    /**
     * Created empty in initRecyclerview and refilled with section rows by setUpCartProducts; being
     * lateinit, any use before initRecyclerview throws.
     */
    private lateinit var adapter: CartProductAdapter
    /**
     * Saved in onCreateOptionsMenu; until then setEmptyBasketIconVisibility does nothing because
     * of the safe calls.
     */
    private var optionsMenu: Menu? = null
    /**
     * Chosen slot date in the format from CommonUtils.getYMDDateFormatForOrder. Empty means no
     * slot has been applied yet, and initiateOrder refuses to order in that case.
     */
    private var deliveryDate = ""
    private var allMilkCharge = 0.0
    private var otherAndAllMilkCharge = 0.0
    /**
     * Delivery charge of the selected slot, taken from priceFactor with toInt(). It is added to
     * the shown totals and to getCartValue, and it is passed to the wallet screen.
     */
    private var serviceCharge = 0
    /**
     * Current basket. cartProducts replaces it with a copy, updateCartUI replaces it with the
     * passed list, and removals and clearBasket edit it in place. Most methods dereference it with
     * !!, so they assume a list has already arrived.
     */
    private var productList: ArrayList<Product>? = null
    private var otherCharge = 0.0
    /**
     * Slot whose id and date go into the order. setOrderData sets it to the first slot,
     * onClickSubmit replaces it, and it is null when no slots exist.
     */
    private var timeSlotCapacityForOrder: TimeSlotCapacity? = null
    /**
     * These five parallel lists collect per-product values for order tracking.
     * trackOrderPlacedEvent clears them first, so a second order does not append to the entries of
     * the first.
     */
    private var mContenttype = ArrayList<String>()
    private var mContentID = ArrayList<String>()
    private var mPrices = ArrayList<String>()
    private var mQuantity = ArrayList<String>()
    private var mContent = ArrayList<String>()
    /**
     * Last slot response. The date picker needs it to open, and setOrderData marks its first slot
     * as selected.
     */
    private var timeSlotList: TimeSlotList? = null
    private var minDate: Date?=null
    /**
     * Filled by setUserData from stored preferences. The error popups use its name in their "Dear
     * ..." fallback title.
     */
    private lateinit var mUser: User
    private var topupdate: Date?=null
    /**
     * Section rows last built by setUpCartProducts; the empty-basket menu action passes this list
     * to the bottom sheet.
     */
    private var cartDetails = ArrayList<CartDetails>()
    /**
     * Request codes for the address form and the profile screen. onActivityResult also accepts 3,
     * the code showAddressPage uses for the map address screen.
     */
    private val EDIT_ADDRESS_REQUEST = 111
    private val EDIT_CUSTOMER_INFO_REQUEST = 112
    /**
     * Kept so that a second sheet is not opened while one is showing, and so setUpCartProducts can
     * dismiss it before opening a fresh one.
     */
    private var clearBasketAndOOSBottomSheet: BasketOosClearCartBottomSheet? = null


    private fun bindStyledText(view: TextView, priceStr: String?, input: String?) {
        if (TextUtils.isEmpty(input)) {
            return
        }
        if (TextUtils.isEmpty(priceStr)) {
            bindText(view, input)
        } else {
            bindText(
                view,
                getStyledText(priceStr!!, input!!.replace("\$time", priceStr)) as SpannableString
            )
        }
    }

    private fun bindText(view: TextView, text: SpannableString) {
        view.text = text
    }

    /**
     * Shows the item total, delivery charge and grand total. The saving is calculateTotalAmount
     * minus calculateDiscountedAmount. Example: with a total of 120, a discounted amount of 100
     * and a charge of 10, the views show 100, 10 and 110, plus "SAVED" with the rupee symbol and
     * 20. Called with a charge of 0 when no slot exists.
     */
    private fun calculateCartDetails(list: List<Product>, charge: Int) {
        val totalAmount = calculateTotalAmount(list)
        val discountedAmount = calculateDiscountedAmount(list)
        val totalDiscount = totalAmount - discountedAmount
        findViewById<TextView>(R.id.total_amount_tv).setText(resources.getString(R.string.rupee_symbol)+CommonUtils.getFormattedPriceText(discountedAmount))
        findViewById<TextView>(R.id.service_charge_tv).setText(resources.getString(R.string.rupee_symbol)+CommonUtils.getFormattedPriceText(charge.toDouble()))
        findViewById<TextView>(R.id.total_tv).setText(resources.getString(R.string.rupee_symbol)+CommonUtils.getFormattedPriceText(discountedAmount+charge))

        // Only a positive saving shows the label; zero or a negative difference hides it and
        // empties its text.
        if (totalDiscount > 0) {
            cart.findViewById<TextView>(R.id.savings_tv).visibility = View.VISIBLE
            cart.findViewById<TextView>(R.id.savings_tv).setText("SAVED "+resources.getString(R.string.rupee_symbol)+CommonUtils.getFormattedPriceText(totalDiscount))
        } else {
            cart.findViewById<TextView>(R.id.savings_tv).visibility = View.GONE
            cart.findViewById<TextView>(R.id.savings_tv).setText("")
        }

        // The listener is set again on each call and replaces the previous one. A new TooltipView
        // is built on each click, and nothing is shown while the activity is finishing.
        findViewById<ImageView>(R.id.iv_delivery_charge).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                val message = resources.getString(R.string.delivery_charge_text)
                val tooltipView = TooltipView(this@CartActivity, message, false)

                if (tooltipView.isTooltipShown || isFinishing) {
                    return
                }

                tooltipView.showToolTip(findViewById(R.id.iv_delivery_charge))
            }
        })
    }

    /**
     * Returns true as soon as any product has stock "1". In that case it shows the out-of-stock
     * toast and re-enables checkout so the user can retry after removing those items. With no list
     * it finishes the activity and returns false.
     */
    private fun checkProductAvailability(): Boolean {
        if (productList != null) {
            for (i in productList!!.indices) {
                if (productList!![i].stock.equals("1")) {
                    displayToastWithOffset(
                        "Some of the items in your cart are out of stock, kindly remove them to continue",
                        200
                    )
                    cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                    return true
                }
            }
        } else {
            finish()
        }

        return false
    }

    private fun clearAFValues() {
        mContenttype.clear()
        mContentID.clear()
        mPrices.clear()
        mQuantity.clear()
        mContent.clear()
    }

    /**
     * Dismisses the clear/out-of-stock sheet only when it exists and is visible; setUpCartProducts
     * calls this before opening a new sheet.
     */
    private fun dismissCouponView() {
        if (clearBasketAndOOSBottomSheet != null) {
            if (clearBasketAndOOSBottomSheet!!.isVisible) {
                clearBasketAndOOSBottomSheet!!.dismiss()
            }
        }
    }

    /**
     * Second checkout step, reached from initiateOrder. The address is checked first, then name
     * and email, then stock, then the wallet rule. Example: a balance of 200, a cart value of 130
     * and a minimum of 100 leave 70, which is below 100, so the low-balance alert shows instead of
     * fetchCustomerBalance.
     */
    private fun executeOrder(user: User) {
        val accountBalance = user.balance
        val minimumBalanceAmount = user.MinimumBalanceAmount

        if (validateAddress()) {
            // A trimmed name equal to "Customer", in any letter case, counts as missing. The
            // profile screen then opens with EDIT_CUSTOMER_INFO_REQUEST, and onActivityResult
            // reloads the user afterwards.
            if (TextUtils.isEmpty(user.name) || TextUtils.isEmpty(user.email) || user.name.toString().trim().equals("Customer", ignoreCase = true)) {
                cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                displayToast("Please enter your name/email")
                startActivityForResult(Intent(
                    this,
                    ProfileActivity::class.java
                ).putExtra("edit_customer_info", ""), EDIT_CUSTOMER_INFO_REQUEST
                )

            } else {
                // Continues only when checkProductAvailability found no stock "1" item.
                if (!checkProductAvailability()) {
                    if (accountBalance - getCartValue() < minimumBalanceAmount) {
                        showLowBalanceAlert()
                    } else {
                        // Last step in this method. The order itself is placed from the
                        // customer-on-hold observer in setLiveData.
                        mCartViewModel.fetchCustomerBalance(user.id!!)
                    }
                }
            }
        } else {
            // With an incomplete address the button is re-enabled. The address screen and the
            // toast appear only when getFlatbedStatus returns a value.
            cart.findViewById<Button>(R.id.cart_button).isEnabled = true
            if (getFlatbedStatus() != null) {
                showAddressPage(getFlatbedStatus()!!.isFlatbedEnabled)
                displayToast("Please complete your address")
            }
        }
    }

    /**
     * Sends the ids of all basket products to fetchSlots; the answer is handled by the capacity
     * time-slot observer. A null list sends no request.
     */
    private fun fetchTimeSlots() {
        val timeSlotCapacityRequest = TimeSlotCapacityRequest()
        if (productList!= null) {
            val idList = ArrayList<Long>()
            for (product in productList!!) {
                idList.add(product.id)
            }
            timeSlotCapacityRequest.id = idList
            mCartViewModel.fetchSlots(timeSlotCapacityRequest)
        }
    }

    /**
     * For each product, multiplies the lower of mrp and discountedPrice by the quantity, sums the
     * results, then adds serviceCharge; stock is not checked. Example: mrp 50, price 45 and
     * quantity 2 give 90; mrp 30, price 30 and quantity 1 give 30; with a charge of 10 the value
     * is 130.
     */
    private fun getCartValue(): Double {
        val cartValue = productList!!.size.let {
            val numbers = ArrayList<Double>()

            for (i in 0 until it) {
                if (productList!![i].mrp <= productList!![i].discountedPrice)

                    numbers.add(productList!![i].mrp * productList!![i].quantity)
                else
                    numbers.add(productList!![i].discountedPrice * productList!![i].quantity)
            }

            return@let numbers.fold(0.0) { acc, number -> acc +number }
        }

        return cartValue + serviceCharge
    }

    private fun getInStockProductCount(products:List<Product>): Int {
        var inStockQuantity = 0
        for (i in products.indices){
            if (products[i].stock.equals("0")&&(products[i].quantity)>0){
                inStockQuantity += 1
            }
        }
        return inStockQuantity
    }

    private fun getOOSproductCount(products:List<Product>): Int {
        var inStockQuantity = 0
        for (i in products.indices){
            if (products[i].stock.equals("1")&&(products[i].quantity)>0){
                inStockQuantity += 1
            }
        }
        return inStockQuantity
    }

    private fun getQuantityBreachedproductCount(products:List<Product>): Int {
        var inStockQuantity = 0
        for (i in products.indices){
            if (products[i].stock.equals("0")&&(products[i].quantity)>products[i].maxQuant!!.toInt()){
                inStockQuantity += 1
            }
        }
        return inStockQuantity
    }

    /**
     * Reverse of showEmptyCartLayout, except for the menu icon, which setUpCartProducts sets
     * separately.
     */
    private fun hideEmptyCartLayout() {
        cart.visibility = View.VISIBLE
        cart_info_layout.visibility = View.VISIBLE
        start_shopping_layout.visibility = View.GONE
    }

    /**
     * Starts the adapter with an empty section list; setUpCartProducts fills it later through
     * updateList.
     */
    private fun initRecyclerview() {
        val list = ArrayList<CartDetails>()
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        cart_items_rv.layoutManager = linearLayoutManager
        adapter = CartProductAdapter(this, list, this,this,false)
        cart_items_rv.adapter = adapter
    }

    /**
     * First checkout step, run right after logBasketCheckOutEvent. The button is disabled at once
     * so repeated taps cannot start a second order while requests are running. Without a delivery
     * date or slot, the screen closes with an error toast.
     */
    private fun initiateOrder() {

        cart.findViewById<Button>(R.id.cart_button).isEnabled = false
        val user = SharedPrefSettings.getPreferences.fetchUserData()!!

        if (TextUtils.isEmpty(deliveryDate) || (timeSlotCapacityForOrder == null)) {
            cart.findViewById<Button>(R.id.cart_button).isEnabled = true
            finish()
            val errorMessage = resources.getString(R.string.something_went_wrong)
            displayToast(errorMessage)
            return

        } else {
            // An address id of 999 stops checkout with the service-unavailable dialog and a
            // re-enabled button; any other value, or a null id, goes on to executeOrder.
            if (user.customerAddressId != null && user.customerAddressId!!.toInt() == 999) {
                cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                val title = resources.getString(R.string.service_unavaiable)
                val message = resources.getString(R.string.service_unavaiable_desc)
                val commonDialog = getCommonDialog(this, R.drawable.ui_revamp_service_unavailable, title, message, true)
                commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
                    commonDialog.dismiss()
                }
                commonDialog.show()
            } else {
                executeOrder(user)
            }
        }
    }

    private fun milkProductPresentInCart(): Boolean {
        for (i in 0 until productList!!.size) {
            if (productList!![i].orderType?.toInt() == 0)
                return true
        }
        return false
    }

    /**
     * Used for a status-200 response from observePlaceOrder. It tracks the thank-you screen view
     * with the topup id as ScreenTypeID, closes this screen and opens ThankYouActivity. The
     * delivery date is passed under "buy_once" and the id under "order_id".
     */
    private fun navigateToThankYouPage(data: APIResponseDataProduct<TopupResponse>) {
        val dynamicScreenDetailForThankYouPage = SPUtils.buildDefaultScreenViewEventMap("cothankyoupage",
            "cothankyoupage",
            "basket",
            "basket",null)
        dynamicScreenDetailForThankYouPage?.set("ScreenTypeID",data.results?.mTopupId!!)
        SPUtils.trackScreenViewEventWithCustomAttrs(this, dynamicScreenDetailForThankYouPage, "Checkout_ThankYouPageShown")
        finish()
        startActivity(
            Intent(this, ThankYouActivity::class.java)
                .putExtra("buy_once", deliveryDate)
                .putExtra("order_id", data.results?.mTopupId)
        )
    }

    /**
     * Same steps as navigateToThankYouPage, for the result of placeTopupOrderJavelin. It needs a
     * non-null response and id, because of the !! on the tracking attribute.
     */
    private fun navigateToThankYouPageJavelin(data: TopupResponse?) {
        val dynamicScreenDetailForThankYouPage = SPUtils.buildDefaultScreenViewEventMap("cothankyoupage",
            "cothankyoupage",
            "basket",
            "basket",null)
        dynamicScreenDetailForThankYouPage?.set("ScreenTypeID",data?.mTopupId!!)
        SPUtils.trackScreenViewEventWithCustomAttrs(this, dynamicScreenDetailForThankYouPage, "Checkout_ThankYouPageShown")
        finish()
        startActivity(
            Intent(this, ThankYouActivity::class.java)
                .putExtra("buy_once", deliveryDate)
                .putExtra("order_id", data?.mTopupId)
        )
    }

    private fun nonMilkProductPresentInCart(): Boolean {
        for (i in 0 until productList!!.size) {
            if (productList!![i].orderType?.toInt() == 1)
                return true
        }
        return false
    }

    /**
     * Type 1 is the sheet opened when out-of-stock or over-limit items exist; type 2 comes from
     * the empty-basket menu item. While an earlier sheet's dialog is showing, no new sheet opens,
     * so repeated list updates do not stack sheets.
     */
    private fun openClearorRemoveItemsBottomSheet(type: Int, product: ArrayList<CartDetails>) {
        if (clearBasketAndOOSBottomSheet != null) {
            if (clearBasketAndOOSBottomSheet!!.dialog != null
                && clearBasketAndOOSBottomSheet!!.dialog!!.isShowing
            ) {
                return
            }
        }

        clearBasketAndOOSBottomSheet =
            BasketOosClearCartBottomSheet.getInstance(
                type, product,
                object : BasketOosClearCartBottomSheet.ProductAction {
                    // Clears the SDK cart, then removes each product from the view model without a
                    // refresh. It logs one MINUS basket event per product, tagged "Discount" when
                    // discountedPrice is below mrp and "None" otherwise.
                    override fun clearBasket() {
                        SdkHelper.clearCart()
                            for (i in 0 until productList!!.size) {
                                mCartViewModel.removeProductFromCartWithoutUpdating(productList!![i].id)
                                var discountTag = ""
                                if (productList!![i].discountedPrice < productList!![i].mrp) {
                                    discountTag = "Discount"                                }
                                else
                                    discountTag = "None"
                                BBTrackerControllerForClient.logBasketEvent(1,
                                    productList!![i]!!.id.toString(),
                                    productList!![i].mrp.toString(),
                                    productList!![i].discountedPrice.toString(),
                                    discountTag, productList!![i].sponsoredId,EventType.MINUS )
                            }
                        // Emptied only after the loop, because the loop reads the list.
                        productList!!.clear()
                        displayNewToast("All items in your basket have been removed.")

                    }

                    // Removes the listed products one at a time through onClickRemoveProduct,
                    // which matches them by id.
                    override fun removeOOSProduct(products: ArrayList<Product>) {
                        products.let {
                            for (i in products.indices) {
                               onClickRemoveProduct(products[i])
                            }
                        }

                    }

                    // Sends one MINUS acknowledgement per product through onClickBuyOnce, using
                    // the shared ProductsAdapter.ctaClickHandle.
                    override fun updateQuantity(product: ArrayList<Product>) {
                        product.let {
                            for (i in product.indices) {
                                onClickBuyOnce(null,product[i], ProductsAdapter.ctaClickHandle, ClientAcknowledgementData(EventType.MINUS, product[i].id.toString(),null,true))
                            }
                        }
                    }

                    // Requests fresh data when items remain, then redraws from the already-edited
                    // list before dismissing, so removals made in the sheet show at once.
                    override fun updateViewAndDismissDialog() {
                        if (productList!!.isNotEmpty()) {
                            requestFreshDataForCartJavelin(productList!!, 1, null)
                        }
                        updateCartUI(productList!!)
                        clearBasketAndOOSBottomSheet!!.dismiss()
                    }
                }, this,
                this
            )

        clearBasketAndOOSBottomSheet!!.show(supportFragmentManager, "BasketOosClearCartBottomSheet")
        // Set after show. The type 1 sheet then cannot be dismissed by back press or an outside
        // tap, so the user must act on the listed items.
        if (type==1){
            clearBasketAndOOSBottomSheet!!.isCancelable = false
        }
    }

    /**
     * Builds the order from the basket. Each product carries its id, offer, name, seller,
     * quantity, default slot and subcategory. The chosen slot supplies the order's slot id and
     * date, and the response is handled by the observePlaceOrderJavelin observer.
     */
    private fun placeFinalOrder() {

        val user = SharedPrefSettings.getPreferences.fetchUserData()
        val topup = Topup()

        topup.customerId = user?.id

        val products = ArrayList<TopupProduct>()

        for (i in 0 until productList!!.size) {

            val product = TopupProduct()
            product.productId = productList!![i].id
            product.OfferID = productList!![i].offerID
            product.productName = productList!![i].name
            product.sellerId = productList!![i].sellerId.toString()
            product.quantity = productList!![i].quantity
            product.sellerId = productList!![i].sellerId.toString()
            product.slotId = productList!![i].defaultTimeslotId.toString()
            product.subCategory = productList!![i].subcatName

            // Same pricing rule as getCartValue: the unit price is the lower of mrp and
            // discountedPrice.
            if (productList!![i].mrp <= productList!![i].discountedPrice) {
                product.price = productList!![i].mrp
            } else {
                product.price = productList!![i].discountedPrice
            }

            products.add(product)
        }

        topup.productList = products
        // Concatenation turns the id into text. initiateOrder has already checked that a slot is
        // chosen.
        topup.timeSlotId = "" + timeSlotCapacityForOrder?.id
        topup.today = false
        topup.topupDate = deliveryDate

        mCartViewModel.placeTopupOrderJavelin(topup)
    }

    private fun setAvailabilityText(priceStr: String?, priceFactor: String?) {
        if (TextUtils.isEmpty(priceStr)) {
            changeButtonStatus(cart.findViewById<Button>(R.id.cart_button), false)
        } else {
            val proximaNovaRegular = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)
            val proximaNovaSemiBold = ResourcesCompat.getFont(this, R.font.proximanovasemibold)

            val availText = SpannableStringBuilder(priceStr)
            var servicetext = SpannableStringBuilder(" "+resources.getString(R.string.service_charge_is_text))
            var availPriceText = SpannableStringBuilder(CommonUtils.getFormattedPriceText(priceFactor?.toDouble()))

            availText.setSpan(
                CustomTypefaceSpan("", proximaNovaRegular!!),
                0,
                availText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            availPriceText.setSpan(
                CustomTypefaceSpan("", proximaNovaSemiBold!!),
                0,
                availPriceText.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )

            changeButtonStatus(cart.findViewById<Button>(R.id.cart_button), true)
        }
    }

    /**
     * Wires three taps: the delivery card opens the date picker, the checkout button logs the
     * event and starts the order, and the address row opens the address screen.
     */
    private fun setClickables() {

        findViewById<CardView>(R.id.address_delivery_card).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // The picker receives the slot list under "date_list" and the current deliveryDate
                // as its default. Without a slot list, the screen is closed instead.
                if (timeSlotList != null) {
                    val dateSelectionBottomSheet = DateSelectionBottomSheet(this@CartActivity)
                    val data = Bundle()
                    data.putParcelable("date_list", timeSlotList)
                    data.putString("default_selected_date",deliveryDate)
                    dateSelectionBottomSheet.arguments = data
                    dateSelectionBottomSheet.show(supportFragmentManager, "DateSelection")
                } else {
                    finish()
                }
            }

        })

        cart.findViewById<Button>(R.id.cart_button).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                logBasketCheckOutEvent()
                initiateOrder()
            }
        })

        // Opens the map or form address screen only when getFlatbedStatus returns a value.
        addressSelectionLayout.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                if (getFlatbedStatus() != null) {
                    showAddressPage(getFlatbedStatus()!!.isFlatbedEnabled)
                }
            }

        })
    }

    /**
     * Shows the first slot-info entry as an icon and a styled sentence. The banner is hidden when
     * slot info is off or the list is empty, and it is left unchanged when data is null. Any
     * exception while building it is recorded in Crashlytics instead of crashing the screen.
     */
    private fun setDeliveryInfo(data: DeliveryInfoData?) {
        if (data != null) {
            try {
                if (data.shouldShowSlotInfo) {
                    if (data.slotInfoData.size > 0 && data.slotInfoData[0] != null) {

                        delivery_info.visibility = View.VISIBLE

                        val slotInfo = data.slotInfoData[0]
                        // The placeholder bike icon shows until Glide loads the entry's image, and
                        // it stays if the URL fails.
                        Glide.with(this).load(slotInfo.imageUrl).dontAnimate()
                            .placeholder(R.drawable.ic_delivery_bike)
                            .into(bike_icon)

                        val proximaNovaSemiBold = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
                        val proximaNovaRegular = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)

                        // The variables object is turned into text and parsed by Gson into a map.
                        // A null map makes every placeholder empty.
                        val variablesMap = Gson().fromJson(slotInfo.variables.toString(), HashMap::class.java) as HashMap<String, Any?>?

                        val descList = slotInfo.description.split(" ").toMutableList()
                        val styledWords = arrayOfNulls<CharSequence>(descList.size)

                        // Words starting with "$" are placeholders filled from the variables map
                        for (i in descList.indices) {
                            if (descList[i].contains("$")) {
                                // Only "$" is stripped, so punctuation stays in the key. With
                                // variables {"time":"7 AM"}, "by $time today" becomes "by 7 AM
                                // today " with "7 AM" in semibold, but "$time," looks up "time,"
                                // and yields an empty string.
                                val key = descList[i].replace("$", "")
                                val s: String = if (variablesMap != null && variablesMap[key] != null) variablesMap[key].toString() else ""
                                // Each word gets a trailing space while the span covers only the
                                // word, so the built sentence ends with a single space.
                                val string = SpannableString(s+" ")
                                string.setSpan(CustomTypefaceSpan("", proximaNovaSemiBold!!), 0, s.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                styledWords[i] = string
                            } else {
                                val string = SpannableString(descList[i]+" ")
                                string.setSpan(CustomTypefaceSpan("", proximaNovaRegular!!), 0, descList[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                styledWords[i] = string
                            }
                        }

                        val builder = SpannableStringBuilder()

                        for (i in styledWords.indices){
                            builder.append(styledWords[i])
                        }

                        delivery_info_text.setText(builder)
                    } else {
                        delivery_info.visibility = View.GONE
                    }
                } else {
                    delivery_info.visibility = View.GONE

                }
            }
            catch (e: Exception){
                FirebaseCrashlytics.getInstance()
                    .recordException(e)
            }

        }
    }

    private fun setEmptyBasketIconVisibility(value: Boolean) {
        optionsMenu?.findItem(R.id.action_empty_basket)?.isVisible = value
    }

    /**
     * Registers observers for customer details, hold status, both order results, delivery info and
     * slots. onCreate calls it once with this activity as lifecycle owner, so updates stop when
     * the activity is destroyed.
     */
    private fun setLiveData() {
        mCartViewModel.observeCustomerDetails().observe(this, Observer {
            if (it.statusCode == HttpsURLConnection.HTTP_OK) {
                // A successful details fetch overwrites the stored user; setUserData then reloads
                // mUser and the address line.
                SharedPrefSettings.getPreferences.storeUserData(it.data!!)
                setUserData()
            }
        })

        // A hold flag of "1" (any letter case) stops checkout with the wallet dialog, whose button
        // opens WalletActivity and closes this screen. Any other flag calls placeFinalOrder, so
        // this observer sits between the balance step and the order request. A non-200 response
        // only hides progress and re-enables the button.
        mCartViewModel.observeCustomerOnHold().observe(this, Observer {
            if (it.statusCode == HttpsURLConnection.HTTP_OK) {
                if (it.data!!.customerHold.equals("1", true)) {
                    cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                    mCartViewModel.updateProgress()

                    val commonDialog = getCommonDialog(this, R.drawable.ui_revamp_service_on_hold, "Service is on Hold!", "Your wallet is low on balance. bbdaily service is put on hold. Kindly recharge to resume all services.", true)

                    commonDialog.findViewById<TextView>(R.id.dialog_button_ok).text = "ADD MONEY"
                    commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setBackgroundResource(R.drawable.ui_revamp_update_subscription_btn_pink_background)
                    commonDialog.show()

                    commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
                        commonDialog.dismiss()
                        startActivity(Intent(this, WalletActivity::class.java))
                        finish()
                    }

                } else {
                    placeFinalOrder()
                }
            } else {
                mCartViewModel.updateProgress()
                cart.findViewById<Button>(R.id.cart_button).isEnabled = true
            }
        })

        // Handles the observePlaceOrder result. A body status of 200 tracks the order, clears the
        // cart and opens the thank-you page. A status of 400 keeps the cart and shows the server's
        // title and message. Anything else, including a failed HTTP status, clears the cart and
        // returns home.
        mCartViewModel.observePlaceOrder().observe(this, Observer {
            if (it.statusCode == HttpsURLConnection.HTTP_OK) {
                val response = it.data
                if (response?.status != null && response.status == 200) {
                    mCartViewModel.updateProgress()
                    trackOrderPlacedEvent(it)
                    mCartViewModel.clearCartProducts()
                    navigateToThankYouPage(it.data!!)
                    cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                } else {
                    if (response?.status != null && response.status == 400) {
                        mCartViewModel.updateProgress()
                        cart.findViewById<Button>(R.id.cart_button).isEnabled = true

                        // When the server sends no title, the popup is headed "Dear" plus the
                        // user's name, or "Dear Customer" when the name is empty.
                        val message = if (!TextUtils.isEmpty(it.data!!.title)) {
                            it.data!!.title
                        } else {
                            "Dear ${if (!TextUtils.isEmpty(mUser.name)) mUser.name else "Customer"}"
                        }
                        showInformationPopup(message!!, it.data!!.msg ?: "")

                    } else {
                        mCartViewModel.updateProgress()
                        cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                        mCartViewModel.clearCartProducts()
                        goBackToHomePage()
                    }
                }

            } else {
                mCartViewModel.updateProgress()
                cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                mCartViewModel.clearCartProducts()
                goBackToHomePage()
            }
        })

        // The placeFinalOrder result arrives here. On success the cart is cleared and the
        // thank-you page opens. An errorCode of 4004 keeps the cart and shows the error title and
        // message. Any other error, or missing error data, clears the cart and goes home.
        mCartViewModel.observePlaceOrderJavelin().observe(this, object : WebservicesObserverBB2<TopupResponse>(){
            override fun onApiComplete() {
            }

            override fun onApiFailure(errorData: ErrorData?, errorBundle: Bundle?) {
                errorData?.let {
                    if (errorData.errorCode == 4004) {
                        mCartViewModel.updateProgress()
                        cart.findViewById<Button>(R.id.cart_button).isEnabled = true

                        val message = if (!TextUtils.isEmpty(errorData.errorTitle)) {
                            errorData.errorTitle
                        } else {
                            "Dear ${if (!TextUtils.isEmpty(mUser.name)) mUser.name else "Customer"}"
                        }
                        showInformationPopup(message!!, errorData.errorMsg)

                    }
                    else{
                        mCartViewModel.updateProgress()
                        cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                        mCartViewModel.clearCartProducts()
                        goBackToHomePage()
                    }
                }?:run{
                    mCartViewModel.updateProgress()
                    cart.findViewById<Button>(R.id.cart_button).isEnabled = true
                    mCartViewModel.clearCartProducts()
                    goBackToHomePage()
                }
            }

            override fun onApiLoading(title: String?) {
            }

            override fun onApiSuccess(data: TopupResponse?, headers: Bundle?) {
                mCartViewModel.updateProgress()
                mCartViewModel.clearCartProducts()
                navigateToThankYouPageJavelin(data)
                cart.findViewById<Button>(R.id.cart_button).isEnabled = true
            }

        }.observer)

        // Only a body status of 200 updates the delivery banner; other results leave it as it was.
        mCartViewModel.observeDeliveryInformation().observe(this, Observer {
            if (it.statusCode == HttpsURLConnection.HTTP_OK) {
                val response = it.data
                if (response?.status != null && response.status == 200) {
                    setDeliveryInfo(it.data?.results)
                }
            }
        })

        // A status of 200 stores the slots and selects the first one. A status of 400 still stores
        // the returned list, rebuilds the order data from a newly constructed TimeSlotList and
        // shows the server's message in a popup.
        mCartViewModel.observeCapacityTimeSlots().observe(this, Observer {
            if (it.statusCode == HttpsURLConnection.HTTP_OK) {
                val response = it.data
                if (response?.status != null && response.status == 200) {
                    timeSlotList = it.data!!.results
                    setOrderData(it.data!!.results!!)
                } else {
                    if (response?.status != null && response.status == 400) {
                        timeSlotList = it.data!!.results
                        setOrderData(TimeSlotList())


                        val message = if (!TextUtils.isEmpty(it.data!!.title)) {
                            it.data!!.title
                        } else {
                            "Dear ${if (!TextUtils.isEmpty(mUser.name)) mUser.name else "Customer"}"
                        }

                        showInformationPopup(message!!, it.data!!.msg ?: "")
                    }
                }
            }
        })

    }

    /**
     * With no slots, the selection is cleared, the button disabled, the date card hidden and the
     * totals shown with a zero charge. Otherwise the first slot is the default, and its date,
     * charges and id fill the fields that initiateOrder and placeFinalOrder read. Example: a first
     * slot with priceFactor 10 sets serviceCharge to 10 and the total to the discounted amount
     * plus 10.
     */
    private fun setOrderData(data: TimeSlotList) {
        if (data.slots.size == 0) {
            timeSlotCapacityForOrder = null
            findViewById<TextView>(R.id.delivery_date_text).text = "No dates available"
            changeButtonStatus(cart.findViewById<Button>(R.id.cart_button), false)
            findViewById<CardView>(R.id.address_delivery_card).visibility = View.GONE
            calculateCartDetails(productList!!, 0)
        } else {
            changeButtonStatus(cart.findViewById<Button>(R.id.cart_button), true)
            findViewById<CardView>(R.id.address_delivery_card).visibility = View.VISIBLE
            deliveryDate = CommonUtils.getYMDDateFormatForOrder(data.slots[0].date)
            findViewById<TextView>(R.id.delivery_date_text).text = CommonUtils.getCartDateFormat(data.slots[0].date)
            serviceCharge = data.slots[0].priceFactor!!.toInt()
            allMilkCharge = data.slots[0].milkCharge
            otherCharge = data.slots[0].nonMilkCharge
            otherAndAllMilkCharge = data.slots[0].bothCharge
            calculateCartDetails(productList!!, serviceCharge)

            val proximaNovaSemiBold = ResourcesCompat.getFont(this, R.font.proximanovasemibold)
            val proximaNovaRegular = ResourcesCompat.getFont(this, R.font.proxima_nova_reg)

            val noteTitle = SpannableString("NOTE:")
            noteTitle.setSpan(CustomTypefaceSpan("", proximaNovaSemiBold!!), 0, noteTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val noteText = SpannableString(" " + resources.getString(R.string.delivery_charge_note_for_orders))
            noteText.setSpan(CustomTypefaceSpan("", proximaNovaRegular!!), 0, noteText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            timeSlotCapacityForOrder = data.slots[0]
            // Marks the same first slot in timeSlotList; the 200 branch of the slot observer has
            // just set that field to this same list.
            timeSlotList!!.slots[0].isSelected = true
            // calculateCart runs in addition to calculateCartDetails, with the same charge.
            calculateCart(productList!!, cart, data.slots[0].priceFactor!!.toInt())
        }
    }

    /**
     * Rebuilds the sections from productList in this order. Type 2 holds stock "0" items with a
     * quantity above 0. Type 4 wraps, in a ProductQB, stock "0" items whose quantity exceeds
     * maxQuant. Type 3 wraps stock "1" items in a ProductOOSData. An item with stock "0", quantity
     * 5 and maxQuant "3" appears in both type 2 and type 4.
     */
    private fun setUpCartProducts() {

        if (productList?.isNullOrEmpty()!!) {
            showEmptyCartLayout()
        } else {
            setEmptyBasketIconVisibility(true)

            hideEmptyCartLayout()

            // Slots are fetched again for the current product ids whenever the adapter's item
            // count differs from the number of products.
            if (adapter.getItemCount() > productList!!.size || adapter.getItemCount() < productList!!.size) {
                fetchTimeSlots()
            }

            cartDetails = ArrayList<CartDetails>()

            var productsInStock: ArrayList<Product> = ArrayList()

            for (i in productList!!.indices){
                if (productList!![i].stock.equals("0") && (productList!![i].quantity)>0){
                    productsInStock.add(productList!![i])
                }
            }

            if (productsInStock.size > 0) {
                var cartDetail = CartDetails(2,productsInStock)
                cartDetails.add(cartDetail)
            }

            var oosCount =getOOSproductCount(productList!!)

            var qbBreachedCount =getQuantityBreachedproductCount(productList!!)


            var productsOOS: ArrayList<Product> = ArrayList()

            for (i in productList!!.indices){
                if (productList!![i].stock.equals("1") && (productList!![i].quantity)>0){
                    productsOOS.add(productList!![i])
                }
            }

            var productsQuantityBreached: ArrayList<Product> = ArrayList()

            for (i in productList!!.indices){
                if (productList!![i].stock.equals("0") && (productList!![i].quantity>productList!![i].maxQuant!!.toInt())){
                    productsQuantityBreached.add(productList!![i])
                }
            }

            if (productsQuantityBreached.size > 0) {
                var productQb = ProductQB()
                productQb.product = productsQuantityBreached
                var qbDetails = CartDetails(4,productQb)
                cartDetails.add(qbDetails)
            }

            if (productsOOS.size > 0) {
                var productOOS = ProductOOSData()
                productOOS.product = productsOOS
                var oosDetails = CartDetails(3,productOOS)
                cartDetails.add(oosDetails)
            }

            adapter.updateList(cartDetails)
            calculateCartDetails(productList!!, serviceCharge)

            // Any out-of-stock or over-limit item forces the type 1 sheet. An open sheet is
            // dismissed first so that the new one receives the current sections.
            if (productsOOS.size>0 || productsQuantityBreached.size>0) {
                dismissCouponView()
                openClearorRemoveItemsBottomSheet(1,cartDetails)
            }
        }
    }

    /**
     * Reloads the stored user into mUser. The address line uses getUserAddressV2 when
     * getFlatbedStatus reports it enabled, and getUserAddress otherwise, including when there is
     * no status.
     */
    private fun setUserData() {
        val user = SharedPrefSettings.getPreferences.fetchUserData()!!
        mUser = user
        if (getFlatbedStatus()!=null){
            if (getFlatbedStatus()!!.isFlatbedEnabled){
                cart.findViewById<TextView>(R.id.address_text).text = getUserAddressV2()
            }
            else{
                cart.findViewById<TextView>(R.id.address_text).text = getUserAddress()
            }
        }
        else{
            cart.findViewById<TextView>(R.id.address_text).text = getUserAddress()
        }

    }

    /**
     * Flatbed mode opens the map screen with address_viewtype 2 under request code 3; otherwise
     * the address form opens with EDIT_ADDRESS_REQUEST. On return, onActivityResult reloads the
     * user and the slots for either code.
     */
    private fun showAddressPage(flatbed: Boolean) {

        if (flatbed) {
            var intent = Intent(this, AddAddressMapActivity::class.java)
            intent.putExtra("address_viewtype",2)
            startActivityForResult(intent,3)
        } else {
            startActivityForResult(Intent(
                this,
                AddAddressActivity::class.java
            ).putExtra("edit_address", ""), EDIT_ADDRESS_REQUEST)
        }


    }

    /**
     * Switches to the start-shopping layout and hides the empty-basket menu icon. Its button sets
     * the "Continue Shopping" referrer and opens HomeActivity with the task cleared.
     */
    private fun showEmptyCartLayout() {
        cart.visibility = View.GONE
        cart_info_layout.visibility = View.GONE
        start_shopping_layout.visibility = View.VISIBLE
        setEmptyBasketIconVisibility(false)
        start_shopping_btn.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                BBTrackerControllerForClient.setreffereInPageContext("Continue Shopping")
                redirectToHomePage(
                    this@CartActivity,
                    Intent(this@CartActivity, HomeActivity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                    false,
                )
            }
        })
    }

    /**
     * One-button dialog: the confirm button reads "OK" and only dismisses, and the cancel button
     * is hidden.
     */
    private fun showInformationPopup(title: String, message: String) {
        val commonDialog = getContentDialogForCart(this, title, message, true, true)
        commonDialog.findViewById<Button>(R.id.dialog_button_confirm).text =
            "OK"
        commonDialog.findViewById<Button>(R.id.dialog_button_cancel_cart).visibility = View.GONE
        commonDialog.show()

        commonDialog.findViewById<Button>(R.id.dialog_button_confirm).setOnClickListener {
            commonDialog.dismiss()
        }
    }

    /**
     * Re-enables checkout, then offers add money. That button opens WalletActivity with the
     * service charge and the path "cart", then closes this screen.
     */
    private fun showLowBalanceAlert() {
        cart.findViewById<Button>(R.id.cart_button).isEnabled = true
        val commonDialog = getCommonDialog(this, R.drawable.ui_revamp_insufficient_balance_icon, "Insufficient Balance", "Your wallet is low on balance. Kindly recharge to place order.", true)

        commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setBackgroundResource(R.drawable.ui_revamp_button_bg_red)
        commonDialog.findViewById<TextView>(R.id.dialog_button_ok).text =
            resources.getString(R.string.add_money)

        commonDialog.findViewById<TextView>(R.id.dialog_button_ok).setOnClickListener {
            startActivity(
                Intent(this, WalletActivity::class.java)
                    .putExtra("service_charge", serviceCharge)
                    .putExtra("path","cart")
            )

            // Keep the pending order so it can be placed after the recharge
            val cartRequest = CartRequest()
            cartRequest.productList = productList!!
            cartRequest.deliveryDate = deliveryDate
            // Read with !!, relying on initiateOrder's check that a slot is chosen.
            cartRequest.timeSlotId = timeSlotCapacityForOrder?.id!!
            App.orderBeforeRecharge = cartRequest

            finish()
        }

        commonDialog.show()
    }


    /**
     * Builds the tracked order event. af_revenue comes from getCartValue, so it includes the
     * delivery charge. The per-product lists are read from the request echoed back in the
     * response. A topup count of exactly 1 sends af_first_topup, any other count sends af_topup,
     * and a true first-order flag also sends af_first_order.
     */
    private fun trackOrderPlacedEvent(it: APIResponseData<APIResponseDataProduct<TopupResponse>>) {
        clearAFValues()
        val map = HashMap<String, Any>()
        map.put("af_revenue", getCartValue())
        map.put("af_currency", "INR")

        val request = it.data!!.results?.request!!

        request.productList!!.size.let {
            for (i in 0 until it) {
                mQuantity.add("" + request.productList!![i].quantity)
                mPrices.add("" + request.productList!![i].price)
                mContentID.add("" + request.productList!![i].productId)
                mContent.add(request.productList!![i].productName!!)
                // A null subcategory is stored as an empty string, so all five lists keep the same
                // length.
                mContenttype.add(
                    if (request.productList!![i].subCategory != null)
                        request.productList!![i].subCategory!!
                    else
                        ""
                )

            }
        }
        map.put("af_content_type", mContenttype)
        map.put("af_content_id", mContentID)
        map.put("af_quantity", mQuantity)
        map.put("af_price", mPrices)
        map.put("af_content", mContent)
        map.put("af_order_id", it.data?.results?.mTopupId!!)

        if (it.data?.results?.mTopupCount?.toInt() == 1) {
            trackEventAppsFlyer("af_first_topup", map)
        } else {
            trackEventAppsFlyer("af_topup", map)
        }
        if (it.data?.results?.mFirstOrder!!) {
            trackEventAppsFlyer("af_first_order", null)
        }
    }

    /**
     * Function to call when cart has update any products
     * @param it List<Product>
     */
    override fun cartProducts(it: List<Product>) {
        // Stores a copy of the given list, so the in-place edits made here do not touch the
        // caller's list, then rebuilds the sections.
        super.cartProducts(it)
        this.productList = ArrayList(it)
        setUpCartProducts()
    }

    /**
     * Formats one product as key:value pairs joined by commas, for example
     * "SkuID:12,Quantity:2,UnitMRP:...,UnitSP:...,Offer:true". Offer is true only when
     * discountedPrice is below mrp.
     */
    fun getFormattedStringForBasketContentSP(cartItem: Product): String {
        val basketContentStringBuilder = StringBuilder()
        basketContentStringBuilder.append("SkuID").append(":").append(cartItem.id)
        basketContentStringBuilder.append(",")
        basketContentStringBuilder.append("Quantity").append(":").append(cartItem.quantity)
        basketContentStringBuilder.append(",")
        basketContentStringBuilder.append("UnitMRP").append(":").append(cartItem.mrp)
        basketContentStringBuilder.append(",")
        basketContentStringBuilder.append("UnitSP").append(":")
            .append(cartItem.discountedPrice)
        basketContentStringBuilder.append(",")
        basketContentStringBuilder.append("Offer").append(":")
        if (cartItem.discountedPrice < cartItem.mrp) basketContentStringBuilder.append(true) else basketContentStringBuilder.append(
            false
        )
        return basketContentStringBuilder.toString()
    }

    /**
     * Returns a one-entry set naming this basket page.
     */
    override fun getMoEInAppContext(): MutableSet<String>? {
        val context: MutableSet<String> = HashSet()
        context.add("basket-page_bb-daily")
        return context
    }

    /**
     * Sends one formatted entry per product, out-of-stock ones included, but the value and count
     * come only from stock "0" items, priced at the lower of mrp and discountedPrice. Example: an
     * in-stock item with quantity 2 at mrp 50 and price 45, plus one out-of-stock item, give value
     * 90, count 2 and two entries.
     */
    fun logBasketCheckOutEvent() {
        val skuList: MutableList<String> = java.util.ArrayList()
        var totalValue: Double = 0.0
        var productCount: Int = 0
        productList!!.forEach {product ->
            Log.d("dev_basket", getFormattedStringForBasketContentSP(product))
            skuList.add(getFormattedStringForBasketContentSP(product))
            if (product.stock.equals("0")){
                if (product.mrp<=product.discountedPrice){
                    totalValue += product.quantity * product.mrp
                    productCount += product.quantity
                }
                else {
                    totalValue += product.quantity * product.discountedPrice
                    productCount += product.quantity
                }
            }
        }
        BBTrackerControllerForSDK.logBasketChecOutClicked(skuList,productCount,totalValue)

    }


    /**
     * Runs for the form, map and profile request codes whatever the result code, so coming back
     * without saving also reloads the user, the slots and the delivery info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_ADDRESS_REQUEST || requestCode == 3 || requestCode == EDIT_CUSTOMER_INFO_REQUEST) {
            setUserData()
            fetchTimeSlots()
            mCartViewModel.fetchDeliveryInformationData(2)
        }
    }

    /**
     * Edits only the local list and the view model's cart, without a refresh;
     * updateViewAndDismissDialog in the sheet redraws afterwards. SdkHelper is told of the removal
     * by id. A null list closes the screen.
     */
    override fun onClickRemoveProduct(product: Product) {
        if (productList != null) {
            // by id: an update since the sheet opened may have replaced the list's objects
            this.productList!!.removeAll { it.id == product.id }
            mCartViewModel.removeProductFromCartWithoutUpdating(product.id)
            SdkHelper.removeFromCartInfo(product.id.toString())

        } else {
            finish()
        }
    }

    /**
     * Applies a picked slot the same way setOrderData applies the first one: date text, charges,
     * totals, and the slot that the order will use.
     */
    override fun onClickSubmit(timeSlotCapacity: TimeSlotCapacity, position: Int) {
        deliveryDate = CommonUtils.getYMDDateFormatForOrder(timeSlotCapacity.date)
        findViewById<TextView>(R.id.delivery_date_text).text = CommonUtils.getCartDateFormat(
            timeSlotCapacity.date
        )
        allMilkCharge = timeSlotCapacity.milkCharge
        otherCharge = timeSlotCapacity.nonMilkCharge
        otherAndAllMilkCharge = timeSlotCapacity.bothCharge
        serviceCharge = timeSlotCapacity.priceFactor!!.toInt()
        calculateCartDetails(productList!!, serviceCharge)
        timeSlotCapacityForOrder = timeSlotCapacity
    }

    /**
     * Order matters here. setUserData fills mUser before the customer-details check reads it,
     * initRecyclerview creates the adapter that setUpCartProducts needs, and setLiveData registers
     * the observers before the first requests are made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        mCartViewModel = ViewModelProviders.of(this).get(CartViewModel::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val screenTitle = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, screenTitle, "Basket")
        setProgressBar()
        setNetworkDetector()
        // Cart wiring from the base class is set up only for logged-in users.
        if (checkIfUserHasLoggedIn()) {
            setCart(cart, true, 0);
            setCartUpdater()
        }
        cart.findViewById<Button>(R.id.cart_button).setText(resources.getString(R.string.place_order_label))
        setUserData()
        initRecyclerview()
        setLiveData()
        setClickables()

        // Customer details are requested only when both the id and the mobile number are known.
        if (mUser.id!= null && mUser.mobile!= null) {
            mCartViewModel.fetchCustomerDetails(mUser.id!!, mUser.mobile!!, false)
        }
        mCartViewModel.fetchDeliveryInformationData(2)
    }

    /**
     * Keeps the menu so the empty-basket icon can be shown or hidden later.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.empty_basket, menu)
        if (menu != null) {
            optionsMenu = menu
        }
        return true
    }

    /**
     * The empty-basket item opens the type 2 sheet with the current sections.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_empty_basket -> {
                openClearorRemoveItemsBottomSheet(2,cartDetails)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The cart is requested again each time the screen returns to the foreground.
        mCartViewModel.fetchCartData()

        //Call jv api for cart data when ever onResume is called
        if (productList != null && !productList!!.isEmpty() && checkIfUserHasLoggedIn()) {
            requestFreshDataForCartJavelin(productList!!, 1, null)
        }
    }

    /**
     * Function to call when cart has update any products
     * @param products ArrayList<Product>
     */
    override fun updateCartUI(products: ArrayList<Product>) {
        super.updateCartUI(products)
        this.productList = products
        // Totals are drawn here and again inside setUpCartProducts. Unlike cartProducts, this
        // keeps the passed list by reference rather than copying it.
        calculateCartDetails(productList!!, serviceCharge)

        setUpCartProducts()


    }

    private fun bindText(view: TextView, text: String?) {
        view.text = text
    }

    private fun bindImage(view: ImageView, url: String?) {
        Glide.with(this).load(url).dontAnimate()
            .placeholder(R.drawable.ui_revamp_placeholder)
            .into(view)
    }

    /**
     * Delegates to the base implementation; the sheet's updateQuantity callback reaches the base
     * class through here.
     */
    override fun onClickBuyOnce(
        view: View?,
        product: Product,
        ctaClickHandle: SdkCtaDelegate<Parcelable>?,
        clientData: ClientAcknowledgementData?
    ) {
        super.onClickBuyOnce(view, product, ctaClickHandle, clientData)
    }

    override fun onCreateViewModel(): BaseViewModel? {
        return ViewModelProviders.of(this).get(CartViewModel::class.java);
    }
}
