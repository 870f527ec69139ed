/*
 * Builds a search-ad impression event from the screen fields and the shared finalImpressions map,
 * and sends it through BBDEventTracker only when the map has entries.
 */
package com.bralefen.app.v2.bbdsp.util

import android.text.TextUtils

import com.bralefen.app.v2.bbdsp.base.eg.SearchAdImpressionEventGroup
import com.bralefen.app.v2.bbdsp.bbdtracker.BBDEventTracker

class ImpressionsTrackingHelper {
    companion object {
        /**
         * Shared across callers and never cleared here, so repeated calls resend the same entries.
         */
        var finalImpressions = HashMap<Long, Int>()

        // SearchAd Impressions Event
        fun trackSearchAdImpressions(
            screenType: String,
            screenTypeId: Long = 0,
            screenSlug: String,
            searchQuery: String = "",
            searchTerm: String= "",
            searchScope: String= ""
        ) {
            val eventGroupBuilder = SearchAdImpressionEventGroup.builder()
            eventGroupBuilder.screenType(screenType)
            eventGroupBuilder.screenSlug(screenSlug)
            // A zero screenTypeId is treated as absent.
            if(screenTypeId != 0L){
                eventGroupBuilder.screenTypeId(screenTypeId.toString())
            }
            // Empty strings, including the defaults, leave the field unset on the builder.
            if (!TextUtils.isEmpty(searchQuery)) {
                eventGroupBuilder.searchQuery(searchQuery)
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                eventGroupBuilder.searchTerm(searchTerm)
            }
            if (!TextUtils.isEmpty(searchScope)) {
                eventGroupBuilder.searchScope(searchScope)
            }
            with(eventGroupBuilder) {
                val productAdImpressionList = arrayListOf<String>()
                // Each entry becomes "key:value", e.g. 42 → 3 gives "42:3"; HashMap iteration
                // fixes no order.
                for (map in finalImpressions) {
                    productAdImpressionList.add("${map.key}:${map.value}")
                }
                eventName("SearchAd_Impressions")
                // With an empty map, no event is built or tracked.
                if (productAdImpressionList.size > 0) {
                    productAdImpressions(productAdImpressionList.toTypedArray())
                    BBDEventTracker.trackScreenViewEvent(build())
                }
            }
        }
    }
}
