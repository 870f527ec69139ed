/*
 * Builds new-subscription interaction events for the newsubcription_Interaction schema. The
 * Builder adds ad, SKU, offer, price and quantity fields plus screen and referrer context maps to
 * the inherited payload. build() wraps createEventData() and the inherited timestamps in a
 * SubscriptionEventGroup.
 */
package com.bralefen.app.v2.bbdsp.base.eg

import android.text.TextUtils
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

class SubscriptionEventGroup(eventData: SelfDescribingJson,
                             deviceCreatedTimestamp: Long,
                             trueTimestamp: Long) :
    BaseEventGroup(eventData, deviceCreatedTimestamp, trueTimestamp) {

    companion object {

        class Builder : BaseEventGroup.Builder<SubscriptionEventGroup>() {

            fun adID(adId: Int): Builder {
                // Ad IDs of zero or below are left out; positive ones are stored as text, so 7
                // becomes "7", unlike SkuID, which is stored as a number.
                if (adId > 0) {
                    payload.add("AdID", adId.toString())
                }
                return this
            }

            fun skuID(skuID: String): Builder {

                // Only digit-only input is kept, converted to a Long: "205" gives 205, while "" or
                // "SKU1" adds nothing, and a digit string too long for a Long makes parseLong
                // throw.
                if (!TextUtils.isEmpty(skuID) && TextUtils.isDigitsOnly(skuID)) {
                    payload.add("SkuID", java.lang.Long.parseLong(skuID))
                }
                return this
            }

            fun offer(offer: String): Builder {
                payload.add("Offer", offer)
                return this
            }

            /**
             * The prices and quantity are added as given, with no range or sign check.
             */
            fun unitMrp(unitMrp: Float): Builder {
                payload.add("UnitMrp", unitMrp)
                return this
            }

            fun unitSalePrice(unitSalePrice: Float): Builder {
                payload.add("UnitSalePrice", unitSalePrice)
                return this
            }

            fun quantity(quantity: Int): Builder {
                payload.add("Quantity", quantity)
                return this
            }

            fun screenContext_2(screenContextMap: Map<String, Any>): Builder {
                payload.addMap(screenContextMap)
                return this
            }

            /**
             * A null referrer map adds nothing, so a missing referrer can be passed straight
             * through.
             */
            fun referrerContext(referrerContextMap: Map<String, Any>?): Builder {
                referrerContextMap?.let { payload.addMap(it) }
                return this
            }

            override fun build(): SubscriptionEventGroup {
                return SubscriptionEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp)
            }

            /**
             * Every group built here names the newsubcription_Interaction schema.
             */
            override val schema: String
                get() = SCHEMA
        }

        const val EVENT_GROUP_NAME = "SubscriptionEventGroup"

        //SnowPlow Schema for New Subscription Interaction Event
        const val SCHEMA = "iglu:com.torsalix/newsubcription_Interaction/jsonschema/1-0-0"

        fun builder(): Builder? {
            return Builder()
        }
    }
}
