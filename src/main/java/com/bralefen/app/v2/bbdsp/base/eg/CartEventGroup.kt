/*
 * Builds the basket-interaction event group. Its Builder adds SKU, ad, offer, quantity, price and
 * screen or referrer context fields to the shared payload under a fixed schema. build hands the
 * checked data and the inherited timestamps to a new CartEventGroup.
 */
package com.bralefen.app.v2.bbdsp.base.eg

import android.text.TextUtils
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

class CartEventGroup(eventData: SelfDescribingJson, deviceCreatedTimestamp: Long, trueTimestamp: Long) : BaseEventGroup(eventData, deviceCreatedTimestamp, trueTimestamp) {

    companion object {
        const val SCHEMA = "iglu:com.torsalix/Basket_Interaction/jsonschema/1-0-0"
        const val EVENT_GROUP_NAME = "CartEventGroup"
        fun builder(): Builder? {
            return Builder()
        }

        class Builder : BaseEventGroup.Builder<CartEventGroup>() {
            fun skuID(skuID: String): Builder {
                // The SKU is added as a Long only when the string is non-empty and all digits. For
                // example, "1024" becomes 1024L, while "A12" is dropped.
                if (!TextUtils.isEmpty(skuID) && TextUtils.isDigitsOnly(skuID)) {
                    payload.add("SkuID", skuID.toLong())
                }
                return this
            }

            fun adID(adId: Int): Builder {
                // Zero or negative ad IDs are omitted, and positive ones are stored as strings, so
                // 7 becomes "7".
                if (adId > 0) {
                    payload.add("AdID", adId.toString())
                }
                return this
            }

            override val schema: String get() {
                return SCHEMA
            }

            fun offer(offer: String): Builder {
                payload.add("Offer", offer)
                return this
            }

            fun quantity(quantity: Int): Builder {
                payload.add("Quantity", quantity)
                return this
            }

            fun unitMrp(unitMrp: Float): Builder {
                payload.add("UnitMrp", unitMrp)
                return this
            }

            fun unitSalePrice(unitSalePrice: Float): Builder {
                payload.add("UnitSalePrice", unitSalePrice)
                return this
            }

            /**
             * Overridden only to return this concrete Builder, so cart setters can be chained
             * after it. A null referrer map passed to referrerContext below is ignored.
             */
            override fun screenContext(screenContextMap: Map<String, Any?>): Builder {
                payload.addMap(screenContextMap)
                return this
            }

            fun referrerContext(referrerContextMap: Map<String, Any?>?): Builder {
                if (referrerContextMap != null) {
                    payload.addMap(referrerContextMap)
                }
                return this
            }


            override fun build(): CartEventGroup {
                return CartEventGroup(createEventData(), deviceCreatedTimestamp, trueTimestamp)
            }
        }
    }

}
