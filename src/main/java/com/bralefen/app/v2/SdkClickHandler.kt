/*
 * Routes call-to-action events coming back from the SDK into the app. Navigation events open the
 * cart, search, categories or subscription screens. Buy-once, plus and minus events change a
 * Product's quantity in place and then pass through processBuyOnceEvents. That shared step updates
 * the cart repository, reports quantity and price to SdkHelper, logs a basket event, and finally
 * answers the delegate with a ClientAcknowledgementData. Apart from search and categories, every
 * action checks for a login first and sends the user to the login page otherwise.
 */
package com.bralefen.app.v2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.torsalix.bb2coreModule.bbd.helper.BBTrackerControllerForClient
import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.bbd.interfaces.SdkCtaDelegate
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.cart.activity.CartActivity
import com.bralefen.app.v2.home.activity.CategoriesActivity
import com.bralefen.app.v2.product.ProductHelper
import com.bralefen.app.v2.product.model.Product
import com.bralefen.app.v2.product.repository.CartRepository
import com.bralefen.app.v2.search.activity.SearchActivity
import com.bralefen.app.v2.subscribe.activity.SubscribeActivity
import com.bralefen.app.v2.subscription.activity.MySubscriptionsActivity

object SdkClickHandler {
    /**
     * One repository serves every call, since the object is a process-wide singleton, and every
     * cart add and remove in this file goes through it.
     */
    private var cartRepository: CartRepository = CartRepository()

    /**
     * Lowers the quantity on the same Product instance it was given, so the object parsed in
     * handleCallbackFromSdk carries the new value.
     */
    private fun onMinusButtonClicked(product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, context: Context) {
        val clientData = ClientAcknowledgementData(EventType.MINUS, product.id.toString(), null, false)
        when (product.quantity) {
            // A quantity of 1 drops to 0, which makes processBuyOnceEvents remove the item from
            // the cart instead of writing it back.
            1 -> {
                product.quantity = 0
                processBuyOnceEvents(product = product, ctaClickHandle = ctaClickHandle, clientData = clientData, context = context)
            }

            // If the quantity is already zero, nothing changes and no acknowledgement reaches the
            // delegate.
            0 -> {
            }

            else -> {
                product.quantity--
                processBuyOnceEvents(product = product, ctaClickHandle = ctaClickHandle, clientData = clientData, context = context)
            }
        }
    }

    private fun onPlusButtonClicked(product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, context: Context) {
        product.quantity++

        if (product.quantity >= product.maxQuant!!.toInt()) {
            product.quantity = product.maxQuant!!.toInt()
        }

        val clientAcknowledgementData = ClientAcknowledgementData(EventType.PlUS, product.id.toString(), null, false)
        processBuyOnceEvents(product = product, ctaClickHandle = ctaClickHandle, clientData = clientAcknowledgementData, context = context)
    }

    /**
     * Handles the first add of a product. It needs a login and increments only from a quantity of
     * 0 under the stock check below; otherwise the delegate gets no answer.
     */
    private fun processBuyOnceClick(context: Context, product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?) {
        val clientData = ClientAcknowledgementData(EventType.BUY_ONCE, product.id.toString(), null, false)
        if (BaseActivity.checkIfUserHasLoggedIn()) {
            if (product.stock.equals("0") && (product.quantity == 0 && product.quantity < product.maxQuant?.toInt()!!)) {
                product.quantity++
                processBuyOnceEvents(product = product, ctaClickHandle = ctaClickHandle, clientData = clientData, context = context)
            }
        } else {
            BaseActivity.redirectToLoginPage(context, null)
        }
    }

    /**
     * Shared step after any quantity change: it sets the acknowledgement's success flag, syncs the
     * cart and SdkHelper, and logs the event. It calls the delegate last, after the cart and SDK
     * already hold the new quantity.
     */
    private fun processBuyOnceEvents(product: Product, ctaClickHandle: SdkCtaDelegate<Parcelable>?, clientData: ClientAcknowledgementData?, context: Context) {
        // Being below the limit counts as success, while being exactly at the limit is a failure
        // that carries error 184 with the limit in its message.
        if (product.quantity < product.maxQuant!!.toInt()) {
            clientData?.isSuccess = true
        } else if (product.quantity == product.maxQuant!!.toInt()) {
            clientData?.isSuccess = false
            clientData?.errorData = ErrorData(184, "You can add upto ${product.maxQuant} quantities.", "You can add upto ${product.maxQuant} quantities.")
        }

        // A quantity of zero overrides the flag above to success and removes the item by id; any
        // other quantity is written back through addProductToCart.
        if (product.quantity == 0) {
            clientData?.isSuccess = true
            removeProductFromCart(product.id)
        } else {
            addProductToCart(product)
        }

        // Sends the lower of the two prices: mrp 50 with discountedPrice 45 sends 45, and equal
        // prices send mrp.
        if (product.mrp <= product.discountedPrice) {
            SdkHelper.updateSkuQuantity(product.id.toString(), product.quantity, product.mrp)
        } else {
            SdkHelper.updateSkuQuantity(product.id.toString(), product.quantity, product.discountedPrice)
        }
        clientData?.let {
            // The Discount strategy is logged only when the discounted price is strictly below
            // mrp.
            val strategy = if (product.discountedPrice < product.mrp) {
                "Discount"
            } else {
                "None"
            }
            BBTrackerControllerForClient.logBasketEvent(1, product.id.toString(), product.mrp.toString(), product.discountedPrice.toString(), strategy, product.sponsoredId, it.eventType)
        }

        clientData?.let { ctaClickHandle?.callback(it) }
    }

    /**
     * The context is cast to Activity for startActivityForResult, so the result returns to that
     * activity under request code 567.
     */
    private fun processModifySubscriptionClick(context: Context) {
        val intent = Intent(context, MySubscriptionsActivity::class.java)
        intent.putExtra("ReferrerType", "hp")
        intent.putExtra("ReferrerSlug", "home")
        (context as Activity).startActivityForResult(intent, 567)
    }

    /**
     * Needs a login, and sends the product as the product_item extra with the same 567 request
     * code.
     */
    private fun processSubscribeProductClick(context: Context, product: Product) {
        if (BaseActivity.checkIfUserHasLoggedIn()) {
            val intent = Intent(context, SubscribeActivity::class.java)
            intent.putExtra("product_item", product)
            (context as Activity).startActivityForResult(intent, 567)
        } else BaseActivity.redirectToLoginPage(context, null)
    }

    /**
     * Entry point for SDK events, where null data is ignored. Every event other than cart, search
     * and categories needs a skuId, a login, and a product parsed from the payload. It is dropped
     * silently if parsing yields null or the event type is unhandled.
     */
    fun handleCallbackFromSdk(ctaClickHandle: SdkCtaDelegate<Parcelable>?, ctaBaseData: CtaBaseData<Parcelable>?, context: Context) {
        if (ctaBaseData == null) return
        val eventType = ctaBaseData.eventType
        val skuId = ctaBaseData.skuId
        if (eventType == EventType.CART) {
            // The cart event reacts only to an Activity context; otherwise nothing happens, not
            // even the acknowledgement.
            if (context is Activity) {
                // This success acknowledgement goes out before the login check, so it is sent even
                // when the user is redirected to log in.
                ctaClickHandle?.callback(ClientAcknowledgementData(eventType, skuId, null, true))
                if (BaseActivity.checkIfUserHasLoggedIn()) {
                    context.startActivityForResult(Intent(context, CartActivity::class.java), 500)
                } else {
                    BaseActivity.redirectToLoginPage(context, null)
                }
            }
        } else if (eventType == EventType.SEARCH) {
            // Search and categories open with no acknowledgement and no login check.
            context.startActivity(Intent(context, SearchActivity::class.java))
        } else if (eventType == EventType.CAT) {
            context.startActivity(Intent(context, CategoriesActivity::class.java))
        } else if (skuId != null) {
            if (!BaseActivity.checkIfUserHasLoggedIn()) {
                BaseActivity.redirectToLoginPage(context, null)
            } else {
                when (val product = ProductHelper.getProduct(ctaBaseData.data)) {
                    null -> {}
                    else -> {
                        when (eventType) {
                            // Subscription events acknowledge success right after launching the
                            // screen, and a non-Activity context skips both steps.
                            EventType.SUBSCRIBE -> {
                                if (context is Activity) {
                                    processSubscribeProductClick(context, product)
                                    ctaClickHandle?.callback(ClientAcknowledgementData(eventType, skuId, null, true))
                                }
                            }
                            // Buy-once, minus and plus acknowledge through processBuyOnceEvents,
                            // whose success flag reflects the quantity limit.
                            EventType.BUY_ONCE -> {
                                processBuyOnceClick(context, product, ctaClickHandle)
                            }
                            EventType.MODIFY_SUBSCRIPTION -> {
                                if (context is Activity) {
                                    processModifySubscriptionClick(context)
                                    ctaClickHandle?.callback(ClientAcknowledgementData(eventType, skuId, null, true))
                                }
                            }
                            EventType.MINUS -> {
                                onMinusButtonClicked(product, ctaClickHandle, context)
                            }
                            EventType.PlUS -> {
                                onPlusButtonClicked(product, ctaClickHandle, context)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Public wrappers around the shared repository, also called from processBuyOnceEvents.
     */
    fun addProductToCart(product: Product) {
        cartRepository.addProductToCart(product)
    }

    fun removeProductFromCart(id: Long) {
        cartRepository.removeProductFromCart(id)
    }

}
