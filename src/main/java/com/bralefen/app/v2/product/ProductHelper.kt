/*
 * Converts a Parcelable from the core module into the app's Product model. Only ProductBB2 is
 * mapped. It copies names, prices, category and brand from the source and reads the current basket
 * quantity for the SKU from SdkHelper. Several fields get fixed defaults. Any exception during
 * mapping is printed and sent to RemoteLogger instead of being thrown to the caller.
 */
package com.bralefen.app.v2.product

import android.os.Parcelable

import com.torsalix.bb2coreModule.bbd.helper.SdkHelper
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2
import com.bralefen.app.utils.RemoteLogger
import com.bralefen.app.v2.product.model.Product

object ProductHelper {
    /**
     * Null comes back in three cases: the input is null, the input is not a ProductBB2, or mapping
     * throws. Callers cannot tell these cases apart.
     */
    fun getProduct(data: Parcelable?): Product? {
        return if (data == null) {
            null
        } else {
            when (data) {
                is ProductBB2 -> {
                    // Any exception raised inside this block, from SdkHelper or the numeric
                    // conversions, is caught below. A partly filled Product is then discarded,
                    // never returned.
                    try {
                        Product().also {
                            // The basket quantity is read before any field is set. It can be
                            // negative, and that case is clamped to zero further down.
                            val cartQuantity: Int = SdkHelper.totalQuantityInBasket(data.skuId)
                            it.id = data.skuId.toLong()
                            it.orderType
                            it.name = data.description
                            it.packSize = data.packDescAndWeight
                            it.imageUrl = data.imageUrl
                            it.description = data.description
                            it.status = data.availabilityStatus
                            // The prices are stored as Doubles. The listing screen compares mrp
                            // with discountedPrice to choose the price it reports.
                            it.mrp = data.mrp.toDouble()
                            it.discountedPrice = data.sellingPrice.toDouble()
                            it.subPrice = data.subscriptionPrice.toDouble()
                            it.sellerId
                            it.sellerName
                            it.catId = data.categoryBB2.llcId.toLong()
                            it.catName = data.categoryBB2.llcName
                            // These fields are not taken from the source here. The ids become
                            // zero, stock becomes the string "0", and subscription availability is
                            // always the string "true".
                            it.subCatId = 0
                            it.defaultTimeslotId = 0
                            it.stock = "0"
                            it.foodType
                            // The same maxQty value is stored twice: as text in maxQuant and as a
                            // number in maxQuantSubscription.
                            it.maxQuant = data.maxQty.toString()
                            it.maxQuantSubscription = data.maxQty
                            it.availableForSubscription = "true"
                            it.isselected
                            it.timeSlotName
                            it.totalservicecharge
                            it.subcatName
                            it.offerID
                            it.mBrandName = data.brandBB2.name
                            it.brandID = 0
                            it.mCartText = "Cart"
                            it.mIsAddToCartEnabledForStocks
                            // For example, a basket count of -1 becomes 0, while 3 stays 3.
                            it.quantity = when (cartQuantity < 0) {
                                true -> 0
                                false -> cartQuantity
                            }
                            it.sponsoredTag
                            it.sponsoredImageUrl
                            it.sponsored
                            it.sponsoredId
                            it.isProductSeen
                            it.maxQuantSubscription
                            it.discountedPricePerQuantity
                            it.subscriptionPricePerQuantity
                        }
                    } catch (e: Exception) {
                        // The error is logged locally and remotely before null is returned.
                        e.printStackTrace()
                        RemoteLogger.logNegativeFlow(e.toString())
                        null
                    }
                }
                else -> null
            }
        }
    }
}
