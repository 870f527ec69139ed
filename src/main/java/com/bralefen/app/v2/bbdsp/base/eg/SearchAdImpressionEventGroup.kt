/*
 * Builds search-ad impression events for the searchad_impressions schema. Builder setters add
 * search strings, three impression arrays and screen identifiers to the inherited payload and
 * return the builder for chaining. build() wraps createEventData() and the inherited timestamps in
 * a SearchAdImpressionEventGroup. Callers start from builder(); nothing in this file sends the
 * event.
 */
package com.bralefen.app.v2.bbdsp.base.eg

import android.text.TextUtils
import com.snowplowanalytics.snowplow.tracker.payload.SelfDescribingJson

class SearchAdImpressionEventGroup(eventData: SelfDescribingJson,
                                   deviceCreatedTimestamp: Long,
                                   trueTimestamp: Long) :
    BaseEventGroup(eventData, deviceCreatedTimestamp, trueTimestamp) {

    companion object {

        /**
         * Unlike ScreenViewEventGroup's builder, the search setters here run no empty check, so
         * null or empty strings reach payload.add exactly as given.
         */
        class Builder : BaseEventGroup.Builder<SearchAdImpressionEventGroup>() {

            override val schema: String
                get() = SCHEMA

            fun searchQuery(searchQuery: String?): Builder {
                payload.add("SearchQuery", searchQuery)
                return this
            }

            fun searchTerm(searchTerm: String?): Builder {
                payload.add("SearchTerm", searchTerm)
                return this
            }

            fun searchScope(searchScope: String?): Builder {
                payload.add("SearchScope", searchScope)
                return this
            }

            /**
             * Each impression setter stores its whole array under a single key (SearchAdImps,
             * ProductAdImps or PromoImps), passing a null array through as given.
             */
            fun searchAdImpressions(imps: Array<String?>?): Builder {
                payload.add("SearchAdImps", imps)
                return this
            }

            fun productAdImpressions(imps: Array<String?>?): Builder {
                payload.add("ProductAdImps", imps)
                return this
            }

            fun promoImpressions(imps: Array<String?>?): Builder {
                payload.add("PromoImps", imps)
                return this
            }

            /**
             * Hands the screen context map to payload.addMap; its type rules out both a null map
             * and null values.
             */
            fun screenContext_2(screenContextMap: Map<String, Any>): Builder {
                payload.addMap(screenContextMap)
                return this
            }

            fun screenType(screenType: String): Builder {
                payload.add("ScreenType", screenType)
                return this
            }

            /**
             * Adds the screenTypeId when it is a non-empty string of digits
             */
            fun screenTypeId(screenTypeId: String): Builder {
                // The check admits no sign or decimal point, so "-5" and "1.0" are dropped and
                // "1042" is stored as the Long 1042; a digit string too long for a Long still
                // reaches parseLong, which throws NumberFormatException.
                if (!TextUtils.isEmpty(screenTypeId) && TextUtils.isDigitsOnly(screenTypeId)) {
                    payload.add("ScreenTypeID", java.lang.Long.parseLong(screenTypeId))
                }

                return this
            }

            fun screenSlug(screenSlug: String): Builder {
                payload.add("ScreenSlug", screenSlug)
                return this
            }

            fun screenUrl(screenUrl: String): Builder {
                payload.add("ScreenURL", screenUrl)
                return this
            }


            override fun build(): SearchAdImpressionEventGroup {
                return SearchAdImpressionEventGroup(createEventData(), deviceCreatedTimestamp,
                    trueTimestamp)
            }
        }

        const val EVENT_GROUP_NAME = "SearchAdImpressionsEventGroup"
        const val SEARCH_AD_IMPRESSION_EVENT = "SearchAd_Impressions"

        //SnowPlow Schema for SearchAd Impressions Event
        const val SCHEMA = "iglu:com.torsalix/searchad_impressions/jsonschema/1-0-0"

        /**
         * Returns a fresh Builder, the same as calling its constructor.
         */
        fun builder(): Builder {
            return Builder()
        }
    }
}
