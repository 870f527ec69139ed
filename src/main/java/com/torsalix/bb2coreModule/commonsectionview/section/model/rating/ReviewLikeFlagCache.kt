/*
 * Process-wide singleton state: like and flag booleans per integer key, an integer per string key,
 * and cached RatingEntity values that removeRating drops one at a time.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.model.rating

import com.torsalix.bb2coreModule.commonsectionview.section.model.reviewsrating.RatingEntity

object ReviewLikeFlagCache {
    /**
     * Typed as read-only Map, so callers change these three by assigning a whole new map.
     */
    var reviewLikeMap: Map<Int, Boolean> = HashMap()
    var reviewFlagMap: Map<Int, Boolean> = HashMap()
    var ownReviewRatingMap: Map<String, Int> = HashMap()

    // cached rating data, keyed by solicitation id
    var ratingsMap = HashMap<String, RatingEntity>()

    fun removeRating(solicitationId: String) {
        if (solicitationId in ratingsMap) {
            ratingsMap.remove(solicitationId)
        }
    }
}
