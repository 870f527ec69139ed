/*
 * Handles cart calls from a Flutter section and keeps the native cart state and analytics in step
 * with them. handleBasketOperations reads the call's argument map and turns the raw response and
 * product into typed objects through a Gson round trip. On success it updates CartInfoService
 * through notifyBasketChanges and then logs the analytics event that matches the event type. On
 * failure it builds an ErrorData and passes it to the hosting activity's handler.
 * getScreenInPageContext builds the analytics screen context for a section, and FlutterSectionView
 * also uses it for navigation clicks.
 */
package com.torsalix.bb2coreModule.flutter.core.product

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext
import com.torsalix.bb2coreModule.cart.CartInfoService
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr
import com.torsalix.bb2coreModule.javelin.entity.SectionItem
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection
import com.torsalix.bb2coreModule.product.Analytics
import com.torsalix.bb2coreModule.product.base.repository.network.model.CartOperationApiResponseBB2
import com.torsalix.bb2coreModule.ui.BaseActivityBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

import io.flutter.plugin.common.MethodCall

/**
 * Holds no state, so a new instance can be made for each call, as FlutterSectionView does.
 */
@Instrumented
class CartOperationHandler {

    /**
     * Copies a successful cart response into CartInfoService. If product info is present, the
     * SKU's quantity is set to the reported total; if it is missing, the SKU is removed from the
     * cart info. A failed response changes nothing. The product must already be set on the
     * response, because the SKU id is read from it.
     */
    private fun notifyBasketChanges(cartOperationResponse: CartOperationApiResponseBB2) {
        if (cartOperationResponse.isSuccess) {
            if (cartOperationResponse.basketOperationResponse != null && cartOperationResponse.basketOperationResponse?.basketResponseProductInfo != null
            ) {
                CartInfoService.getInstance().updateSkuQuantity(
                    cartOperationResponse.product.skuId,
                    cartOperationResponse.basketOperationResponse.basketResponseProductInfo.totalQty
                )
            } else {
                CartInfoService.getInstance()
                    .removeFromCartInfo(cartOperationResponse.product.skuId)
            }
        }
    }

    /**
     * Expects call.arguments to be a map holding position, cartOperationResponse, product,
     * eventType, screenContext, sectionPosition and qty. A missing or wrongly typed entry makes a
     * cast throw, and the catch at the end logs it and skips the rest. Nothing is sent back to
     * Flutter in any path.
     */
    fun handleBasketOperations(
        call: MethodCall,
        analytics: Analytics?,
        sectionBB2: JavelinSection,
        context: Context
    ) {
        try {
            val javelinAttributes = call.arguments as HashMap<String, Any>
            // The position from Flutter is raised by one before it reaches analytics, so 0 becomes
            // 1.
            val position = javelinAttributes["position"] as Int + 1
            val apiResponse = javelinAttributes["cartOperationResponse"]
            // Writing the decoded map back to JSON and parsing it again turns untyped channel data
            // into a CartOperationApiResponseBB2. The product below is converted the same way.
            val cartOperationResponse: CartOperationApiResponseBB2 =
                Gson().fromJson<CartOperationApiResponseBB2>(
                    Gson().toJson(apiResponse),
                    CartOperationApiResponseBB2::class.java
                )

            val productData = javelinAttributes["product"]

            val product: ProductBB2 =
                Gson().fromJson(
                    Gson().toJson(productData),
                    ProductBB2::class.java
                )
            val eventType = javelinAttributes["eventType"] as String
            val screenContext = javelinAttributes["screenContext"] as String
            val sectionPosition = javelinAttributes["sectionPosition"] as Int
            val qty = javelinAttributes["qty"] as Int
            // The product is attached here because notifyBasketChanges reads the SKU id from it.
            cartOperationResponse.product = product
            if (cartOperationResponse.isSuccess) {
                // When analytics is null, no event is logged, but cart info is still updated on
                // success.
                analytics.also {
                    // An eventType not listed below is ignored, even when the response succeeded.
                    when (eventType) {
                        "increment" -> {
                            // Increment and setCartItem set operation type 1 and decrement sets
                            // type 2, each before the cart info is updated.
                            cartOperationResponse.setBasketOperationType(1)
                            notifyBasketChanges(cartOperationResponse)
                            // Passing -1 as the position to getScreenInPageContext leaves the item
                            // position unset, so only the section position goes into the context.
                            it?.incrementCart(
                                product,
                                position,
                                qty,
                                getScreenInPageContext(
                                    -1,
                                    sectionPosition,
                                    sectionBB2,
                                    null
                                ),
                                null
                            )
                        }
                        "decrement" -> {
                            cartOperationResponse.setBasketOperationType(2)
                            notifyBasketChanges(cartOperationResponse)
                            it?.decrementCart(
                                product,
                                position,
                                qty,
                                getScreenInPageContext(
                                    -1,
                                    sectionPosition,
                                    sectionBB2,
                                    null
                                ),
                                null
                            )
                        }
                        "postNotifyMe" -> {
                            // Notify-me only logs the click and leaves the cart info unchanged.
                            it?.logNotifyMeButtonClicked(product.skuId)
                        }
                        "setCartItem" -> {
                            cartOperationResponse.setBasketOperationType(1)
                            cartOperationResponse.product = product
                            notifyBasketChanges(cartOperationResponse)
                            it?.setCart(
                                product,
                                position,
                                qty,
                                getScreenInPageContext(
                                    -1,
                                    sectionPosition,
                                    sectionBB2,
                                    null
                                ),
                                null
                            )
                        }
                    }

                }

            } else {
                // Uses the response message, or the product message when that is null or empty.
                val errorMessage =
                    if (!TextUtils.isEmpty(cartOperationResponse.message)) cartOperationResponse.message
                    else cartOperationResponse.productMessage
                val errorData: ErrorData = ErrorData(
                    cartOperationResponse.errorTypeAsInt,
                    cartOperationResponse.message,
                    errorMessage
                )
                val errBundle = Bundle().apply {
                    putString("sku_id", product.skuId)
                }
                // The user sees the error only through a BaseActivityBB2 handler; with any other
                // context the failure is dropped.
                if (context is BaseActivityBB2) {
                    // Code 184 sends the ErrorData display message. Every other code sends its own
                    // code with the error message field.
                    if (errorData.errorCode == 184) {
                        context.handlerBB2.sendEmptyMessage(
                            184,
                            errorData.errorDisplayMsg
                        )
                    } else {
                        context.handlerBB2.sendEmptyMessage(
                            errorData.errorCode,
                            errorData.errorMsg
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure, whether from a cast, Gson or an analytics call, is printed and reported
            // through LoggerBB2 instead of being thrown into the channel call.
            e.printStackTrace()
            LoggerBB2.logFirebaseException(e)
        }
    }

    companion object {

        /**
         * Builds the analytics ScreenContext for a section, or returns null when the section is
         * null. The in-page context label is chosen in this order: the section item's
         * sectionTypeAndViewType; then, for the frequently-bought-together and similar-products
         * meta types, the title or a fixed label; then the internal name. If none of these
         * applies, the label stays null.
         */
        fun getScreenInPageContext(
            position: Int,
            sectionPosition: Int,
            sectionBB2: JavelinSection?,
            sectionItemName: String?
        ): ScreenContext? {
            if (sectionBB2 != null) {
                var screenInPageContext: String? = null
                val title = sectionBB2.title
                if (sectionBB2.sectionItemBaseMo != null && !TextUtils.isEmpty(
                        sectionBB2.sectionItemBaseMo!!.sectionTypeAndViewType
                    )
                ) {
                    screenInPageContext =
                        sectionBB2.sectionItemBaseMo!!.sectionTypeAndViewType
                } else if (sectionBB2.meta != null && !TextUtils.isEmpty(sectionBB2.meta!!.type)) {
                    // For example, a frequently-bought-together section with an empty title gets
                    // "frequently_bought", while one titled "Combo" gets "Combo". Similar-products
                    // works the same way.
                    if ("frequently-bought-together" == sectionBB2.meta!!.type) {
                        screenInPageContext = if (TextUtils.isEmpty(title)) {
                            "frequently_bought"
                        } else {
                            title
                        }
                    } else if ("similar-products" == sectionBB2.meta!!.type) {
                        screenInPageContext = if (TextUtils.isEmpty(title)) {
                            "similar_products"
                        } else {
                            title
                        }
                    } else if (!TextUtils.isEmpty(sectionBB2.internalName)) {
                        screenInPageContext = sectionBB2.internalName
                    }
                } else if (!TextUtils.isEmpty(sectionBB2.internalName)) {
                    screenInPageContext = sectionBB2.internalName
                }
                val screenContext = ScreenContext.screenBuilder()
                screenContext.screenInPageContext(screenInPageContext)

                // -1 means no item position. Any other value is stored plus one, so the 999 passed
                // by handleWidgetDestination becomes 1000.
                if (position != -1) {
                    screenContext.screenItemPosition(position + 1)
                }

                if (sectionBB2.meta != null) {
                    screenContext.assetContentProvider(sectionBB2.meta!!.contentProvider)
                }
                if (sectionItemName != null) {
                    screenContext.sectionItemName(sectionItemName)
                }
                // The section position is stored exactly as passed; callers add any offset
                // themselves.
                screenContext.screenInPagePosition(sectionPosition)
                sectionBB2.sectionItemBaseMo?.let { sectionItemBaseMo: SectionItemBaseMo ->

                    sectionItemBaseMo.sectionItems?.let { sectionItems: ArrayList<SectionItem> ->
                        if (sectionItems.size > 0) {
                            // Only the first section item's analytics attributes supply the
                            // page-builder position and the asset ids.
                            val sectionItemAttr = sectionItems[0]
                            sectionItemAttr.analyticsAttr?.let { analyticsAttr: AnalyticsAttr ->
                                screenContext.screenInPagePositionPb(analyticsAttr.sectionPositionPb)
                                // A null asset id stores -1 in both fields. An id that fails to
                                // convert is printed, and the assignments left in this block are
                                // skipped, but the rest of the context is still built and
                                // returned.
                                try {
                                    screenContext.bannerSlideId(
                                        analyticsAttr.assetId?.toLong() ?: -1
                                    )
                                    screenContext.setAssetId(
                                        analyticsAttr.assetId?.toInt() ?: -1
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
                return screenContext.build()
            }
            return null
        }
    }
}
